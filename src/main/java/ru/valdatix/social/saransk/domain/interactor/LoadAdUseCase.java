/*
 * Fetches an ad post from the AdLoaderManagerChain and turns the outcome into responses. Each post
 * becomes a success response. Any error becomes a single error response carrying the throwable's
 * message, after which the stream completes.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;

import ru.valdatix.social.saransk.domain.ads.AdLoaderManagerChain;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class LoadAdUseCase extends UseCase<UseCaseRequest, UseCaseResponse<Post>> {
    private final AdLoaderManagerChain mAdLoaderManagerChain;
    private final NetworkService mNetworkService;

    public LoadAdUseCase(AdLoaderManagerChain adLoaderManagerChain,
                         NetworkService networkService,
                         ThreadExecutor threadExecutor,
                         PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        mAdLoaderManagerChain = adLoaderManagerChain;
        mNetworkService = networkService;
    }

    @Override
    protected Observable<UseCaseResponse<Post>> buildUseCaseObservable(UseCaseRequest request) {
        // Because of onErrorReturn, the subscriber never sees onError from the chain and has to
        // inspect the response instead. A throwable with no message produces an error response
        // built with a null message.
        return mAdLoaderManagerChain.getAdPost()
                .map(UseCaseResponse::buildSuccessResponse)
                .onErrorReturn(t -> UseCaseResponse.buildErrorResponse(t.getMessage()));
    }
}
