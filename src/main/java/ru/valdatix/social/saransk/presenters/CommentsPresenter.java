/*
 * Drives a paged comment list for one post. loadNext sends a page request through the comments use
 * case, and onCommentsLoaded or onError update the view and the paging state that the paginator
 * reads through isLoading and hasLoadedAllItems. Each page request carries a page-based offset
 * plus the id of the last comment received. A page shorter than 10, or any failure, stops further
 * paging until resetLoading or retryLoadMore. setView and initialize must run before any load,
 * since requests and callbacks read the post ids and the view. Thread replies go through a second
 * use case with a caller-supplied subscriber and leave the paging state alone.
 */
package ru.valdatix.social.saransk.presenters;

import com.paginate.Paginate;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.List;

import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.interactor.DefaultSubscriber;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.requests.LoadCommentsRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.utils.Logger;
import ru.valdatix.social.saransk.views.CommentsView;

public class CommentsPresenter implements Presenter<CommentsView>, Paginate.Callbacks {
    private final UseCase<LoadCommentsRequest, UseCaseResponse<List<Post>>> mLoadCommentsUseCase;
    private final UseCase<LoadCommentsRequest, UseCaseResponse<List<Post>>> mLoadThreadUseCase;

    private CommentsView mCommentsView;

    private int mInternalPostId;
    private int mOwnerId;
    private int mPostId;
    private boolean mIsPeep;

    /**
     * Blocks loadNext while a page request is in flight; both result callbacks clear it.
     */
    private boolean mIsLoading = false;
    private boolean mCanLoadMore = true;
    /**
     * Counts pages requested, not pages received: loadNext increments it as soon as the request is
     * sent, and both failure paths step it back.
     */
    private int mCurrentPage = 0;
    /**
     * Id of the last comment received, sent with every page request; it stays 0 until the first
     * non-empty page and is reset to 0 by resetLoading.
     */
    private long mOffsetPostId = 0;

    private DisposableObserver<UseCaseResponse<List<Post>>> createSubscriber() {
        // A new observer is built for every execute or subscribe call, since an RxJava
        // DisposableObserver is meant to be subscribed only once.
        return new DefaultSubscriber<>(this::onCommentsLoaded, this::onError);
    }

    /**
     * Thread loads get their own use case, because a use case runs one request at a time and a
     * thread load would otherwise cancel the page being loaded.
     */
    public CommentsPresenter(UseCase<LoadCommentsRequest, UseCaseResponse<List<Post>>> loadCommentsUseCase,
                             UseCase<LoadCommentsRequest, UseCaseResponse<List<Post>>> loadThreadUseCase) {
        mLoadCommentsUseCase = loadCommentsUseCase;
        mLoadThreadUseCase = loadThreadUseCase;
    }

    public void setView(CommentsView commentsView) {
        mCommentsView = commentsView;
    }

    public void initialize(int internalPostId, int ownerId, int postId, boolean isPeep) {
        mInternalPostId = internalPostId;
        mOwnerId = ownerId;
        mPostId = postId;
        mIsPeep = isPeep;
    }

    @Override
    public void start() {
        // Only the comments use case gets a fresh subscriber here; thread loads pass their own
        // subscriber into loadThread and loadThreadOne.
        mLoadCommentsUseCase.subscribe(createSubscriber());
    }

    @Override
    public void stop() {
        mLoadCommentsUseCase.unsubscribe();
        mLoadThreadUseCase.unsubscribe();
    }

    private void onCommentsLoaded(UseCaseResponse<List<Post>> result) {
        // consume() runs first on this path and in onError, so every finished page load calls it
        // once before any status check.
        mLoadCommentsUseCase.consume();

        mCommentsView.hideLoading();

        // Cleared before the status check so that a failed page does not leave loadNext, and with
        // it retryLoadMore, returning early.
        mIsLoading = false;

        if (!result.isStatusOk() || result.getEntity() == null) {
            pageLoadError();
            return;
        }

        List<Post> posts = result.getEntity();

        // A page shorter than the requested 10 ends paging: 7 comments clear mCanLoadMore, so
        // hasLoadedAllItems becomes true. An empty list ends it too.
        if (posts.size() < 10) {
            mCanLoadMore = false;
        }

        mCommentsView.onCommentsLoaded(posts);

        // The anchor only moves on a non-empty page; with 0 comments it keeps the previous id.
        if (posts.size() > 0) {
            mOffsetPostId = posts.get(posts.size() - 1).getId();
        }
    }

    private void pageLoadError() {
        // Undoes the increment made in loadNext, so a retry asks for the same page again: the
        // first request sends offset 0 and sets the counter to 1, a failure brings it back to 0,
        // and the retry sends 0 again.
        mCurrentPage--;

        mCanLoadMore = false;

        mCommentsView.onPageLoadError();
    }

    private void onError(Throwable error) {
        Logger.logException(error);

        mCommentsView.hideLoading();
        mCurrentPage--;

        mIsLoading = false;

        mLoadCommentsUseCase.consume();

        mCanLoadMore = false;

        // After the step back the counter is 0 only when the first page failed, so with nothing on
        // screen the full error view appears. Failing the third request takes it from 3 to 2, and
        // only the page error is shown.
        if (mCurrentPage > 0) {
            mCommentsView.onPageLoadError();
        } else {
            mCommentsView.showErrorView();
        }
    }

    @Override
    public synchronized void onLoadMore() {
        // Called by the paginator when the list nears its end; loadNext returns at once while a
        // page is still in flight.
        loadNext();
    }

    @Override
    public synchronized boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean hasLoadedAllItems() {
        // Paging stops once a short page, an empty page or a failure has cleared mCanLoadMore.
        return !mCanLoadMore;
    }

    /**
     * Resets paging to the first page and clears the anchor id, but sends no request, so loadNext
     * must follow. mIsLoading is not touched, so a request still in flight makes the next loadNext
     * return without doing anything.
     */
    public void resetLoading() {
        mCommentsView.showLoading();
        mCanLoadMore = true;
        mCurrentPage = 0;
        mOffsetPostId = 0;
    }

    public void loadNext() {
        if (mIsLoading) {
            return;
        }

        // Load the data
        AppStorage storage = PubApplication.app.getLocalStorage();
        // Reverse order is used when the view asks for it or when the stored comment sort is
        // "desc"; either one is enough.
        boolean isReverseOrder = mCommentsView.isReverseOrder() || storage.getCommentsSort().equals("desc");

        mIsLoading = true;

        // mCurrentPage * 10 and 10 go in the positions where loadThread passes 1 and 5, so the
        // third call (counter 2) sends 20 and 10. The anchor id, the order flag, 0, the fixed 2
        // and mIsPeep follow.
        mLoadCommentsUseCase.execute(new LoadCommentsRequest(
                mInternalPostId,
                mPostId,
                mOwnerId,
                mCurrentPage * 10,
                10,
                mOffsetPostId,
                isReverseOrder,
                0,
                2,
                mIsPeep), createSubscriber());

        // Incremented right after sending, before any result arrives; onError and pageLoadError
        // decrement it again.
        mCurrentPage++;
    }

    /**
     * Runs on the thread use case and reports only to the caller's subscriber, so mIsLoading,
     * mCurrentPage and mCanLoadMore are untouched. It passes 1 and 5 where page loads pass offset
     * and size, threadReplyId in place of the anchor id, and threadItem where page loads pass 0.
     * The reverse flag is always false.
     */
    public void loadThread(long threadItem, long threadReplyId,
                           DisposableObserver<UseCaseResponse<List<Post>>> subscriber) {
        mLoadThreadUseCase.execute(new LoadCommentsRequest(
                mInternalPostId,
                mPostId,
                mOwnerId,
                1,
                5,
                threadReplyId,
                false,
                threadItem,
                2,
                mIsPeep), subscriber);
    }

    /**
     * Same request as loadThread except that 0 and 1 replace 1 and 5; both methods share the
     * thread use case.
     */
    public void loadThreadOne(long threadItem, long threadReplyId,
                              DisposableObserver<UseCaseResponse<List<Post>>> subscriber) {
        mLoadThreadUseCase.execute(new LoadCommentsRequest(
                mInternalPostId,
                mPostId,
                mOwnerId,
                0,
                1,
                threadReplyId,
                false,
                threadItem,
                2,
                mIsPeep), subscriber);
    }

    public void retryLoadMore() {
        // Reopens paging after a failure closed it, then requests the page whose counter that
        // failure stepped back.
        mCanLoadMore = true;
        loadNext();
    }
}
