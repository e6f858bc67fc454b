/*
 * Pages one category's posts for a city into a PostsView, driven by Paginate callbacks.
 * initialize() must set the city and category before loadNext(), and setView() must come before
 * any response arrives. loadNext() builds each request from the page counter, and the handlers
 * then update the loading, can-load-more and page state that Paginate reads back. A short, empty
 * or failed page ends paging until retryLoadMore() or resetLoading() turns it back on.
 */
package ru.valdatix.social.saransk.presenters;

import com.paginate.Paginate;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.List;

import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.interactor.DefaultSubscriber;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.LoadPostsRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.entities.CityEntity;
import ru.valdatix.social.saransk.utils.Logger;
import ru.valdatix.social.saransk.views.PostsView;

public class PostsPresenter implements Presenter<PostsView>, Paginate.Callbacks {
    /**
     * Sets both the request size and the short-page threshold; initialize() replaces it only with
     * a positive value.
     */
    public int LIMIT = 10;

    private final UseCase<LoadPostsRequest, UseCaseResponse<List<Post>>> mLoadPostsUseCase;
    private PostsView mPostsView;
    private boolean mIsLoading = false;
    private boolean mCanLoadMore = true;
    private int mCurrentPage = 0;
    private CategoryEntity mCategory;
    private CityEntity mCity;

    /**
     * Offset time of the last regular post received, sent with the next request; it is 0 before
     * the first page and after resetLoading().
     */
    private long mOffsetDate = 0;

    public PostsPresenter(
            UseCase<LoadPostsRequest, UseCaseResponse<List<Post>>> useCase) {
        mLoadPostsUseCase = useCase;
    }

    @Override
    public void start() {
    }

    private DisposableObserver<UseCaseResponse<List<Post>>> createSubscriber() {
        return new DefaultSubscriber<>(this::onPostsLoaded, this::onError);
    }

    public void setView(PostsView view) {
        mPostsView = view;
    }

    public void initialize(CityEntity city, CategoryEntity category, int pageSize) {
        mCity = city;
        mCategory = category;
        if (pageSize > 0) {
            LIMIT = pageSize;
        }
    }

    @Override
    public void stop() {
        if (mCategory != null) {
            PubApplication.app.sendViewPage(mCategory.getName(), mCurrentPage);
        }
        mLoadPostsUseCase.unsubscribe();
    }

    private void onPostsLoaded(UseCaseResponse<List<Post>> postsResponse) {
        mPostsView.hideLoading();
        mIsLoading = false;
        if (postsResponse.isStatusOk()) {
            List<Post> entity = postsResponse.getEntity();
            if (entity != null && entity.size() > 0) {
                // A short page ends the list: with LIMIT 10, a page of 7 posts stops further
                // loading, while a page of 10 keeps it on.
                if (entity.size() < LIMIT) {
                    mCanLoadMore = false;
                }
                mPostsView.onPostsLoaded(entity);
                mOffsetDate = getLastPostOffsetTime(entity);
                return;
            }
        }

        pageLoadError();
    }

    /**
     * Scans from the end for the last post whose getSpecial() is null, so special entries never
     * move the cursor; for [a, b, special] it returns b's time, and 0 when the list is empty or
     * all special.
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
        // Undoes the increment made by loadNext(), so a retry asks for the same page.
        mCurrentPage--;
        mLoadPostsUseCase.consume();
        mCanLoadMore = false;
        // After the decrement, a value above 0 means earlier pages are shown: a failed first page
        // (1 to 0) shows the full error view, and a failed third page (3 to 2) only the page
        // error.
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

    //region Pagination callback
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
    //endregion

    public void resetLoading() {
        // Rewinds to the first page without fetching; call loadNext() afterwards.
        mPostsView.showLoading();
        mCanLoadMore = true;
        mCurrentPage = 0;
        mOffsetDate = 0;
    }

    public void loadNext() {
        mIsLoading = true;
        // The offset is LIMIT times the pages counted so far: with LIMIT 10, the first call asks
        // for offset 0 and the second for 10.
        mLoadPostsUseCase.execute(
                new LoadPostsRequest(mCity.getId(),
                        0, mCategory.getId(), mCategory.getType(), LIMIT * mCurrentPage, LIMIT, mOffsetDate),
                createSubscriber());
        mCurrentPage++;
    }

    public void retryLoadMore() {
        // Turns paging back on after an error; the page counter already points at the failed page.
        mCanLoadMore = true;
        loadNext();
    }
}
