/*
 * Presenter toggles a loading indicator and hands the screen the loaded sources.
 */
package ru.valdatix.social.saransk.views;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.Source;

public interface SourcesFilterView extends BaseView {

    void showLoading();

    void hideLoading();

    void onSourcesLoaded(List<Source> sources);
}
