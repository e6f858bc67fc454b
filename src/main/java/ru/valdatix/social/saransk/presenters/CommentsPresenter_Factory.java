package ru.valdatix.social.saransk.presenters;

import dagger.internal.Provider;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.LoadCommentsRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

/**
 * Dagger provider for CommentsPresenter. Each get() builds a new presenter from whatever use case
 * the wrapped provider returns.
 */
public final class CommentsPresenter_Factory implements Provider<CommentsPresenter> {
    private final Provider<UseCase<LoadCommentsRequest, UseCaseResponse<List<Post>>>> loadCommentsUseCaseProvider;

    public CommentsPresenter_Factory(Provider<UseCase<LoadCommentsRequest, UseCaseResponse<List<Post>>>> loadCommentsUseCaseProvider) {
        this.loadCommentsUseCaseProvider = loadCommentsUseCaseProvider;
    }

    @Override
    public CommentsPresenter get() {
        return newInstance(loadCommentsUseCaseProvider.get());
    }

    public static CommentsPresenter_Factory create(Provider<UseCase<LoadCommentsRequest, UseCaseResponse<List<Post>>>> loadCommentsUseCaseProvider) {
        return new CommentsPresenter_Factory(loadCommentsUseCaseProvider);
    }

    /**
     * Builds a presenter from a use case already in hand, bypassing the provider.
     */
    public static CommentsPresenter newInstance(UseCase<LoadCommentsRequest, UseCaseResponse<List<Post>>> loadCommentsUseCase) {
        return new CommentsPresenter(loadCommentsUseCase);
    }
}
