/*
 * Reposts a post, given by post id and owner id, with the request's text through the network
 * service and reduces the reply to the repost count.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.RepostRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class RepostUseCase extends UseCase<RepostRequest, UseCaseResponse<Integer>> {
    private final NetworkService mNetworkService;

    public RepostUseCase(NetworkService networkService,
                         ThreadExecutor threadExecutor,
                         PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.mNetworkService = networkService;
    }

    @Override
    protected Observable<UseCaseResponse<Integer>> buildUseCaseObservable(RepostRequest request) {
        // Transport failures still reach the observer as onError. Only a reply whose isSuccess is
        // false becomes an error response, and that response carries an empty message, so callers
        // cannot tell failure reasons apart from it.
        return mNetworkService.repost(request.getPostId(), request.getOwnerId(), request.getRepostText())
                .map(repostResponse -> {
                    if (repostResponse.isSuccess()) {
                        return UseCaseResponse.buildSuccessResponse(repostResponse.getReposts());
                    }
                    return UseCaseResponse.buildErrorResponse("");
                });
    }
}
