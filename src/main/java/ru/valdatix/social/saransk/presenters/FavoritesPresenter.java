/*
 * Loads a set of favorite posts by id in one request and shows them, with no paging. loadPosts
 * shows the spinner and runs the use case. onPostsLoaded either passes the list to the view or, on
 * a bad status or an empty result, falls back to the full error view; onError does the same after
 * logging. start subscribes a fresh observer to the use case, and stop unsubscribes it.
 */
package ru.valdatix.social.saransk.presenters;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.Collection;
import java.util.List;

import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.interactor.DefaultSubscriber;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.LoadFavoritesRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.utils.Logger;
import ru.valdatix.social.saransk.views.PostsView;

public class FavoritesPresenter implements Presenter<PostsView> {
    private final UseCase<LoadFavoritesRequest, UseCaseResponse<List<Post>>> mLoadPostsUseCase;

    private PostsView mPostsView;

    private boolean mIsLoading = false;

    private DisposableObserver<UseCaseResponse<List<Post>>> createSubscriber() {
        return new DefaultSubscriber<>(this::onPostsLoaded, this::onError);
    }

    public FavoritesPresenter(UseCase<LoadFavoritesRequest, UseCaseResponse<List<Post>>> loadPostsUseCase) {
        mLoadPostsUseCase = loadPostsUseCase;
    }

    public void setView(PostsView postsView) {
        mPostsView = postsView;
    }

    public void initialize() {
    }

    @Override
    public void start() {
        mLoadPostsUseCase.subscribe(createSubscriber());
    }

    @Override
    public void stop() {
        mLoadPostsUseCase.unsubscribe();
    }

    /**
     * An empty id collection is still sent. If nothing comes back, the error view is shown.
     */
    public void loadPosts(Collection<Integer> postIds) {
        mPostsView.showLoading();

        LoadFavoritesRequest request = new LoadFavoritesRequest(postIds);

        mLoadPostsUseCase.execute(request, createSubscriber());
    }

    private void onPostsLoaded(UseCaseResponse<List<Post>> result) {
        mPostsView.hideLoading();

        mIsLoading = false;

        // A bad status, a null list and an empty list all count as failure. pageLoadError consumes
        // the result and shows the full error view, since there is no earlier page to keep on
        // screen.
        if (!result.isStatusOk() || result.getEntity() == null || result.getEntity().size() <= 0) {
            pageLoadError();
            return;
        }

        List<Post> posts = result.getEntity();

        // consume() comes after the checks here, but each exit path still calls it once: this line
        // on success, and pageLoadError or onError otherwise.
        mLoadPostsUseCase.consume();

        mPostsView.onPostsLoaded(posts);
    }

    private void onError(Throwable ex) {
        Logger.logException(ex);

        mPostsView.hideLoading();

        mLoadPostsUseCase.consume();

        mPostsView.showErrorView();
    }

    private void pageLoadError() {
        mLoadPostsUseCase.consume();

        mPostsView.showErrorView();
    }
}
