/*
 * Searches sources by query and shows the result in a SourcesFilterView. loadSources() shows the
 * spinner and runs the load use case. Either handler hides the spinner, and only OK responses
 * reach the view. start() subscribes the same use case and stop() unsubscribes it.
 */
package ru.valdatix.social.saransk.presenters;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.Source;
import ru.valdatix.social.saransk.domain.interactor.DefaultSubscriber;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.LoadSourcesRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.utils.Logger;
import ru.valdatix.social.saransk.views.SourcesFilterView;

public class SourcesFilterPresenter implements Presenter<SourcesFilterView> {
    private final UseCase<LoadSourcesRequest, UseCaseResponse<List<Source>>> mLoadSourcesUseCase;
    /**
     * start() and every loadSources() call get a new subscriber with the same handlers, so results
     * of any query go to onSourcesLoaded.
     */
    private DisposableObserver<UseCaseResponse<List<Source>>> createLoadSourcesSubscriber() {
        return new DefaultSubscriber<>(this::onSourcesLoaded, this::onSourcesError);
    }
    private SourcesFilterView mFiltersView;

    public SourcesFilterPresenter(UseCase<LoadSourcesRequest, UseCaseResponse<List<Source>>> loadSourcesUseCase) {
        mLoadSourcesUseCase = loadSourcesUseCase;
    }

    @Override
    public void start() {
        mLoadSourcesUseCase.subscribe(createLoadSourcesSubscriber());
    }

    @Override
    public void stop() {
        mLoadSourcesUseCase.unsubscribe();
    }

    public void setView(SourcesFilterView view) {
        mFiltersView = view;
    }

    public void loadSources(String query) {
        // setView() must come first, since the spinner is shown before the request starts.
        mFiltersView.showLoading();
        mLoadSourcesUseCase.execute(new LoadSourcesRequest(query), createLoadSourcesSubscriber());
    }

    private void onSourcesError(Throwable error) {
        // Failures are only logged; the view is not told of the error, and only the spinner is
        // hidden.
        Logger.logException(error);
        mFiltersView.hideLoading();
    }

    private void onSourcesLoaded(UseCaseResponse<List<Source>> sourcesResponse) {
        mFiltersView.hideLoading();
        // A non-OK response hides the spinner and passes nothing to the view.
        if (sourcesResponse.isStatusOk()) {
            mFiltersView.onSourcesLoaded(sourcesResponse.getEntity());
        }
    }
}
