/*
 * The presenter toggles loading, then delivers categories with the city, or asks the screen to
 * restart the app.
 */
package ru.valdatix.social.saransk.views;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.entities.CategoryEntity;

public interface MainView extends BaseView {

    void showLoading();

    void hideLoading();

    void dataLoaded(List<CategoryEntity> categories, City city);

    void restartApp();
}
