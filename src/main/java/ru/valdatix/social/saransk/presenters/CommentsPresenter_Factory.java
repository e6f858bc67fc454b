/*
 * Supplies CommentsPresenter objects for dependency injection from two providers, one for the
 * page-loading use case and one for the thread-loading use case. get() asks each provider for an
 * instance and passes both to newInstance, which calls the constructor. create() and newInstance()
 * let callers build the factory or a presenter without holding a factory instance.
 */
package ru.valdatix.social.saransk.presenters;

import dagger.internal.Provider;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.LoadCommentsRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class CommentsPresenter_Factory implements Provider<CommentsPresenter> {
    private final Provider<UseCase<LoadCommentsRequest, UseCaseResponse<List<Post>>>> loadCommentsUseCaseProvider;

    private final Provider<UseCase<LoadCommentsRequest, UseCaseResponse<List<Post>>>> loadThreadUseCaseProvider;

    public CommentsPresenter_Factory(Provider<UseCase<LoadCommentsRequest, UseCaseResponse<List<Post>>>> loadCommentsUseCaseProvider,
                                     Provider<UseCase<LoadCommentsRequest, UseCaseResponse<List<Post>>>> loadThreadUseCaseProvider) {
        // Both providers have the same type, so only their order decides which use case loads
        // pages and which loads threads. The constructor, create(), get() and newInstance all keep
        // the comments provider first.
        this.loadCommentsUseCaseProvider = loadCommentsUseCaseProvider;
        this.loadThreadUseCaseProvider = loadThreadUseCaseProvider;
    }

    @Override
    public CommentsPresenter get() {
        // Both providers are queried again on every call, and nothing is cached here.
        return newInstance(loadCommentsUseCaseProvider.get(), loadThreadUseCaseProvider.get());
    }

    public static CommentsPresenter_Factory create(Provider<UseCase<LoadCommentsRequest, UseCaseResponse<List<Post>>>> loadCommentsUseCaseProvider,
                                                   Provider<UseCase<LoadCommentsRequest, UseCaseResponse<List<Post>>>> loadThreadUseCaseProvider) {
        return new CommentsPresenter_Factory(loadCommentsUseCaseProvider, loadThreadUseCaseProvider);
    }

    public static CommentsPresenter newInstance(UseCase<LoadCommentsRequest, UseCaseResponse<List<Post>>> loadCommentsUseCase,
                                                UseCase<LoadCommentsRequest, UseCaseResponse<List<Post>>> loadThreadUseCase) {
        return new CommentsPresenter(loadCommentsUseCase, loadThreadUseCase);
    }
}
