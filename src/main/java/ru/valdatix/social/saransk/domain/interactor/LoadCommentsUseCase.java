/*
 * Loads a page of comments for a post, choosing between two NetworkService calls by the request's
 * peep flag. The returned post list is wrapped as a success response. Both branches pass paging by
 * offset, limit, start comment id and reverse order, and errors from either call reach the
 * subscriber unchanged.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LoadCommentsRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class LoadCommentsUseCase extends UseCase<LoadCommentsRequest, UseCaseResponse<List<Post>>> {
    private final NetworkService mNetworkService;

    public LoadCommentsUseCase(NetworkService networkService,
                               ThreadExecutor threadExecutor,
                               PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        mNetworkService = networkService;
    }

    @Override
    protected Observable<UseCaseResponse<List<Post>>> buildUseCaseObservable(LoadCommentsRequest request) {
        // The peep branch uses only the internal post id and the paging values. Owner id, post id,
        // comment id and thread item count are not passed on this path.
        if(request.isPeep()) {
            return this.mNetworkService.fetchInternalComments(
                    request.getInternalPostId(),
                    request.getOffset(),
                    request.getStartCommentId(),
                    request.getLimit(),
                    request.isReverseOrder())
                    .map(UseCaseResponse::buildSuccessResponse);
        }
        // This branch also sends the owner and post ids plus the comment id and thread item count.
        // The argument order differs from the peep call: here the start comment id comes after the
        // limit, not before it.
        return mNetworkService.fetchComments(request.getInternalPostId(),
                request.getOwnerId(),
                request.getPostId(),
                request.getOffset(),
                request.getLimit(),
                request.getStartCommentId(),
                request.isReverseOrder(),
                request.getCommentId(),
                request.getThreadItemsCount())
                .map(UseCaseResponse::buildSuccessResponse);
    }
}
