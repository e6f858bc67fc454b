/*
 * Supplies FavoritesPresenter objects for dependency injection: it holds a provider of the
 * favorites-loading use case, and get() takes a value from that provider and hands it to
 * newInstance, which calls the constructor.
 */
package ru.valdatix.social.saransk.presenters;

import dagger.internal.Provider;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.LoadFavoritesRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class FavoritesPresenter_Factory implements Provider<FavoritesPresenter> {
    private final Provider<UseCase<LoadFavoritesRequest, UseCaseResponse<List<Post>>>> loadPostsUseCaseProvider;

    public FavoritesPresenter_Factory(Provider<UseCase<LoadFavoritesRequest, UseCaseResponse<List<Post>>>> loadPostsUseCaseProvider) {
        this.loadPostsUseCaseProvider = loadPostsUseCaseProvider;
    }

    @Override
    public FavoritesPresenter get() {
        // The provider is queried on each get(), so two presenters share a use case only if the
        // provider returns the same one.
        return newInstance(loadPostsUseCaseProvider.get());
    }

    public static FavoritesPresenter_Factory create(Provider<UseCase<LoadFavoritesRequest, UseCaseResponse<List<Post>>>> loadPostsUseCaseProvider) {
        return new FavoritesPresenter_Factory(loadPostsUseCaseProvider);
    }

    public static FavoritesPresenter newInstance(UseCase<LoadFavoritesRequest, UseCaseResponse<List<Post>>> loadPostsUseCase) {
        return new FavoritesPresenter(loadPostsUseCase);
    }
}
