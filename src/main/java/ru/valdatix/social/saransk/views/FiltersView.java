/*
 * Presenter callback telling the screen that its filters were saved.
 */
package ru.valdatix.social.saransk.views;

public interface FiltersView extends BaseView {

    void onFiltersSaved();
}
