/*
 * Presenter callback telling the screen that the chosen city was saved.
 */
package ru.valdatix.social.saransk.views;

public interface CitiesView extends BaseView {

    void onCitySaved();
}
