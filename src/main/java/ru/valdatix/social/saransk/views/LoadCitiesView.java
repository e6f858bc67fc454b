package ru.valdatix.social.saransk.views;

import java.util.List;

import ru.valdatix.social.saransk.entities.CityEntity;

public interface LoadCitiesView extends BaseView {

    void onCitiesLoaded(List<CityEntity> cities);

    /**
     * The city nearest to the user, or null when none could be found.
     */
    void onCityLoaded(CityEntity city);

    void onCitySaved();

    void showConnectionErrorDialog(Throwable e);
}
