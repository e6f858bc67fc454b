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

/**
 * Loads a fixed set of posts by their ids in one request, with no paging.
 */
public class FavoritesPresenter implements Presenter<PostsView> {
    private final UseCase<LoadFavoritesRequest, UseCaseResponse<List<Post>>> mLoadPostsUseCase;
    /**
     * One observer is shared by start() and by every loadPosts call.
     */
    private final DisposableObserver<UseCaseResponse<List<Post>>> mLoadPostsSubscriber =
            new DefaultSubscriber<>(this::onPostsLoaded, this::onError);

    private PostsView mPostsView;

    private boolean mIsLoading = false;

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
        mLoadPostsUseCase.subscribe(mLoadPostsSubscriber);
    }

    @Override
    public void stop() {
        mLoadPostsUseCase.unsubscribe();
    }

    /**
     * An empty id collection is still sent. If nothing comes back, the result ends in
     * pageLoadError.
     */
    public void loadPosts(Collection<Integer> postIds) {
        mPostsView.showLoading();

        LoadFavoritesRequest request = new LoadFavoritesRequest(postIds);

        mLoadPostsUseCase.execute(request, mLoadPostsSubscriber);
    }

    private void onPostsLoaded(UseCaseResponse<List<Post>> result) {
        mPostsView.hideLoading();

        mIsLoading = false;

        // An empty, failed or null result only shows the page error. onError shows the full error
        // view instead.
        if (!result.isStatusOk() || result.getEntity() == null || result.getEntity().size() <= 0) {
            pageLoadError();
            return;
        }

        List<Post> posts = result.getEntity();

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
        mPostsView.onPageLoadError();
    }
}
