/*
 * Pages through the posts of one group in one city. loadNext sends a request with a page-based
 * start, the page size LIMIT and the offset time of the last ordinary post seen. onPostsLoaded or
 * onError then update the view and the paging state that the paginator reads. A short page ends
 * paging, while an empty page or a failure steps the page counter back and stops paging until
 * retryLoadMore or resetLoading. setView and initialize must be called before the first load,
 * because the request reads the city and group ids.
 */
package ru.valdatix.social.saransk.presenters;

import com.paginate.Paginate;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.interactor.DefaultSubscriber;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.LoadPostsRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.entities.CityEntity;
import ru.valdatix.social.saransk.entities.GroupEntity;
import ru.valdatix.social.saransk.utils.Logger;
import ru.valdatix.social.saransk.views.PostsView;

public class GroupPostsPresenter implements Presenter<PostsView>, Paginate.Callbacks {
    private final UseCase<LoadPostsRequest, UseCaseResponse<List<Post>>> mLoadPostsUseCase;

    private PostsView mPostsView;

    private CityEntity mCity;
    private GroupEntity mGroup;


    /**
     * Page size, 10 unless initialize receives a positive limit; it is used both as the request
     * size and as the short-page threshold.
     */
    public int LIMIT = 10;
    private boolean mIsLoading = false;
    private boolean mCanLoadMore = true;
    private int mCurrentPage = 0;

    /**
     * Offset time of the last ordinary post received; it is 0 before the first page and after
     * resetLoading.
     */
    private long mOffsetDate = 0;

    private DisposableObserver<UseCaseResponse<List<Post>>> createSubscriber() {
        return new DefaultSubscriber<>(this::onPostsLoaded, this::onError);
    }

    public GroupPostsPresenter(UseCase<LoadPostsRequest, UseCaseResponse<List<Post>>> loadPostsUseCase) {
        mLoadPostsUseCase = loadPostsUseCase;
    }

    public void setView(PostsView postsView) {
        mPostsView = postsView;
    }

    public void initialize(CityEntity city, GroupEntity group, int limit) {
        mCity = city;
        mGroup = group;

        // A zero or negative limit keeps the current LIMIT.
        if (limit > 0) {
            LIMIT = limit;
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        mLoadPostsUseCase.unsubscribe();
    }

    private void onPostsLoaded(UseCaseResponse<List<Post>> posts) {
        mPostsView.hideLoading();

        mIsLoading = false;

        // Unlike a short page, a missing or empty list is handled as a failed page: the counter
        // steps back, paging stops and the page error is shown.
        if (!posts.isStatusOk() || posts.getEntity() == null || posts.getEntity().size() <= 0) {
            pageLoadError();
            return;
        }

        List<Post> postsEntity = posts.getEntity();

        // With LIMIT 10, a page of 6 posts ends paging.
        if (postsEntity.size() < LIMIT) {
            mCanLoadMore = false;
        }

        mPostsView.onPostsLoaded(postsEntity);

        mOffsetDate = this.getLastPostOffsetTime(postsEntity);
    }

    /**
     * Walks backwards from the end and returns the offset time of the last post whose getSpecial()
     * is null, skipping special entries. For [a, b, special] it returns b's time. If every post is
     * special it returns 0, which resets the anchor.
     */
    private long getLastPostOffsetTime(List<Post> posts) {
        if (posts == null || posts.size() == 0) {
            return 0;
        }

        for (int i = posts.size() - 1; i >= 0; i--) {
            Post post = posts.get(i);
            if (post.getSpecial() == null) {
                return post.getOffsetTime();
            }
        }

        return 0;
    }

    private void onError(Throwable error) {
        Logger.logException(error);

        mPostsView.hideLoading();
        mIsLoading = false;
        mCurrentPage--;
        mLoadPostsUseCase.consume();

        mCanLoadMore = false;

        // After the step back the counter is 0 only if the first page failed, so the full error
        // view replaces an empty list. A failure on a later page shows only the page error.
        if (mCurrentPage > 0) {
            mPostsView.onPageLoadError();
        } else {
            mPostsView.showErrorView();
        }
    }

    private void pageLoadError() {
        mCurrentPage--;

        mCanLoadMore = false;

        mPostsView.onPageLoadError();
    }

    @Override
    public synchronized void onLoadMore() {
        loadNext();
    }

    @Override
    public synchronized boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean hasLoadedAllItems() {
        return !mCanLoadMore;
    }

    public void resetLoading() {
        mPostsView.showLoading();
        mCanLoadMore = true;
        mCurrentPage = 0;
        mOffsetDate = 0;
    }

    public void loadNext() {
        // The flag is set without being checked first, so in this class the caller is responsible
        // for avoiding overlapping requests.
        mIsLoading = true;

        // Load the data
        LoadPostsRequest request = new LoadPostsRequest(mCity.getId(), mGroup.getId(), 0, null,
                LIMIT * mCurrentPage, LIMIT, mOffsetDate);

        mLoadPostsUseCase.execute(request, createSubscriber());

        // Increment the offset for next requests
        mCurrentPage++;
    }

    public void retryLoadMore() {
        // Reopens paging after a failure closed it, then requests the page whose counter that
        // failure stepped back.
        mCanLoadMore = true;
        loadNext();
    }
}
