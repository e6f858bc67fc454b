/*
 * Builds the post-related use cases: the post feed, comments, a single post from a URL, an ad, and
 * favorites, each as a new object on every call. All of them take a ThreadExecutor and a
 * PostExecutionThread. Only the feed and the ad cases also take the AdLoaderManagerChain, and only
 * the feed and the favorites cases take AppStorage.
 */
package ru.valdatix.social.saransk.di.modules;

import java.util.List;

import ru.valdatix.social.saransk.domain.ads.AdLoaderManagerChain;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.LoadAdUseCase;
import ru.valdatix.social.saransk.domain.interactor.LoadCommentsUseCase;
import ru.valdatix.social.saransk.domain.interactor.LoadFavoritesUseCase;
import ru.valdatix.social.saransk.domain.interactor.LoadPostFromUrlUseCase;
import ru.valdatix.social.saransk.domain.interactor.LoadPostsUseCase;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LoadCommentsRequest;
import ru.valdatix.social.saransk.domain.requests.LoadFavoritesRequest;
import ru.valdatix.social.saransk.domain.requests.LoadPostFromUrlRequest;
import ru.valdatix.social.saransk.domain.requests.LoadPostsRequest;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class PostsCasesModule {

    /**
     * Takes the most dependencies of any method here: network, storage and the ad loader chain,
     * forwarded to the constructor in parameter order.
     */
    UseCase<LoadPostsRequest, UseCaseResponse<List<Post>>> provideLoadPostsUseCase(
            NetworkService service,
            AppStorage storage,
            AdLoaderManagerChain chain,
            ThreadExecutor executor,
            PostExecutionThread thread) {
        return new LoadPostsUseCase(service, storage, chain, executor, thread);
    }

    /**
     * Comments come back as a list of Post, the same element type the feed uses, and only the
     * network service is needed.
     */
    UseCase<LoadCommentsRequest, UseCaseResponse<List<Post>>> provideLoadCommentsUseCase(
            NetworkService service,
            ThreadExecutor executor,
            PostExecutionThread thread) {
        return new LoadCommentsUseCase(service, executor, thread);
    }

    /**
     * Returns a single Post rather than a list, built with only the network service.
     */
    UseCase<LoadPostFromUrlRequest, UseCaseResponse<Post>> providePostFromUrlUseCase(
            NetworkService service,
            ThreadExecutor executor,
            PostExecutionThread thread) {
        return new LoadPostFromUrlUseCase(service, executor, thread);
    }

    /**
     * LoadAdUseCase receives the chain before the service, which is the reverse of this method's
     * parameter order. The request type is the base UseCaseRequest.
     */
    UseCase<UseCaseRequest, UseCaseResponse<Post>> provideLoadAdUseCase(
            NetworkService service,
            AdLoaderManagerChain chain,
            ThreadExecutor executor,
            PostExecutionThread thread) {
        return new LoadAdUseCase(chain, service, executor, thread);
    }

    /**
     * Favorites combine the network service and storage like the feed, but without the ad chain.
     */
    UseCase<LoadFavoritesRequest, UseCaseResponse<List<Post>>> provideLoadFavoritesUseCase(
            NetworkService service,
            AppStorage storage,
            ThreadExecutor executor,
            PostExecutionThread thread) {
        return new LoadFavoritesUseCase(service, storage, executor, thread);
    }

}
