package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;

import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LoadPostFromUrlRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class LoadPostFromUrlUseCase extends UseCase<LoadPostFromUrlRequest, UseCaseResponse<Post>> {

    private final NetworkService mNetworkService;

    public LoadPostFromUrlUseCase(NetworkService networkService, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        mNetworkService = networkService;
    }

    @Override
    protected Observable<UseCaseResponse<Post>> buildUseCaseObservable(LoadPostFromUrlRequest params) {
        // Errors become an error response that carries the message, so subscribers get onNext, not
        // onError. The message may be null. No post comes as an error response that says so.
        return mNetworkService.fetchPost(params.getPostId())
                .map(UseCaseResponse::buildSuccessResponse)
                .defaultIfEmpty(UseCaseResponse.buildErrorResponse("Запись не найдена"))
                .onErrorReturn(err -> UseCaseResponse.buildErrorResponse(err.getMessage()));
    }
}
