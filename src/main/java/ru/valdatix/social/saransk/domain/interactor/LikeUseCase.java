/*
 * Likes or unlikes a post through NetworkService, passing both post ids, the owner and the post
 * type. The likes response is reduced to its count and wrapped as a success response.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LikeRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class LikeUseCase extends UseCase<LikeRequest, UseCaseResponse<Integer>> {
    private final NetworkService mNetworkService;

    public LikeUseCase(NetworkService networkService,
                       ThreadExecutor threadExecutor,
                       PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        mNetworkService = networkService;
    }

    @Override
    protected Observable<UseCaseResponse<Integer>> buildUseCaseObservable(LikeRequest request) {
        // The isUnlike flag is forwarded to the same network call rather than choosing a different
        // call here. Only getLikesCount survives the map, so other response fields are dropped.
        return mNetworkService
                .like(request.getVkPostId(),
                        request.getInternalPostId(),
                        request.getOwnerId(),
                        request.getPostType(),
                        request.isUnlike())
                .map(likesResponse -> UseCaseResponse.buildSuccessResponse(likesResponse.getLikesCount()));
    }
}
