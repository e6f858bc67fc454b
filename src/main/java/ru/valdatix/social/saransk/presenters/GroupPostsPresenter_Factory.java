/*
 * Supplies GroupPostsPresenter objects for dependency injection: it keeps a provider of the
 * posts-loading use case, and get() passes a value from it to newInstance, which calls the
 * constructor.
 */
package ru.valdatix.social.saransk.presenters;

import dagger.internal.Provider;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.LoadPostsRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class GroupPostsPresenter_Factory implements Provider<GroupPostsPresenter> {
    private final Provider<UseCase<LoadPostsRequest, UseCaseResponse<List<Post>>>> loadPostsUseCaseProvider;

    public GroupPostsPresenter_Factory(Provider<UseCase<LoadPostsRequest, UseCaseResponse<List<Post>>>> loadPostsUseCaseProvider) {
        this.loadPostsUseCaseProvider = loadPostsUseCaseProvider;
    }

    @Override
    public GroupPostsPresenter get() {
        // The provider is asked on every get(), so each presenter receives whatever use case the
        // provider returns at that time.
        return newInstance(loadPostsUseCaseProvider.get());
    }

    public static GroupPostsPresenter_Factory create(Provider<UseCase<LoadPostsRequest, UseCaseResponse<List<Post>>>> loadPostsUseCaseProvider) {
        return new GroupPostsPresenter_Factory(loadPostsUseCaseProvider);
    }

    public static GroupPostsPresenter newInstance(UseCase<LoadPostsRequest, UseCaseResponse<List<Post>>> loadPostsUseCase) {
        return new GroupPostsPresenter(loadPostsUseCase);
    }
}
