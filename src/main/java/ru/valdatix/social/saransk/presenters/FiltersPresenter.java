/*
 * Saves the user's filter choice (categories, remote sources grouped by key, and groups) through
 * one use case. Once that save succeeds, it runs a second use case that refreshes the push token.
 * Success and failure of the save both tell the view that the filters are saved, so the screen
 * moves on either way; only success triggers the token refresh. start does nothing, and stop
 * unsubscribes the save use case but not the refresh.
 */
package ru.valdatix.social.saransk.presenters;

import java.util.List;
import java.util.Map;

import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.entities.Source;
import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.domain.interactor.DefaultSubscriber;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.SaveFiltersRequest;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.utils.Logger;
import ru.valdatix.social.saransk.views.FiltersView;

public class FiltersPresenter implements Presenter<FiltersView> {
    private final UseCase<SaveFiltersRequest, UseCaseResponse<Boolean>> mSaveFiltersUseCase;
    private final UseCase<UseCaseRequest, UseCaseResponse<Boolean>> mRefreshFcmTokenUseCase;
    private DefaultSubscriber<UseCaseResponse<Boolean>> createSaveFiltersSubscriber() {
        return new DefaultSubscriber<>(this::onFiltersSaved, this::onFiltersSaveError);
    }

    private FiltersView mFiltersView;

    public FiltersPresenter(UseCase<SaveFiltersRequest, UseCaseResponse<Boolean>> saveFiltersUseCase,
                            UseCase<UseCaseRequest, UseCaseResponse<Boolean>> refreshFcmTokenUseCase) {
        mSaveFiltersUseCase = saveFiltersUseCase;
        mRefreshFcmTokenUseCase = refreshFcmTokenUseCase;
    }

    public void setView(FiltersView filtersView) {
        mFiltersView = filtersView;
    }

    @Override
    public void start() {

    }

    public void saveFilters(
            List<Category> categories,
            Map<String, List<Source>> remoteSources,
            List<Group> vkGroups) {
        // The arguments are reordered for the request: sources and groups come first, categories
        // last.
        mSaveFiltersUseCase.execute(
                new SaveFiltersRequest(remoteSources, vkGroups, categories),
                createSaveFiltersSubscriber());
    }

    private void onFiltersSaved(UseCaseResponse<Boolean> ignore) {
        mFiltersView.onFiltersSaved();
        refreshFcmToken();
    }

    private void onFiltersSaveError(Throwable error) {
        Logger.logException(error);

        // The error is only logged, and no token refresh follows.
        mFiltersView.onFiltersSaved();
    }

    public void refreshFcmToken() {
        // Runs with a null request and a subscriber that carries none of this presenter's
        // callbacks, so its outcome never reaches the view.
        mRefreshFcmTokenUseCase.execute(null, new DefaultSubscriber<>());
    }

    @Override
    public void stop() {
        mSaveFiltersUseCase.unsubscribe();
    }
}
