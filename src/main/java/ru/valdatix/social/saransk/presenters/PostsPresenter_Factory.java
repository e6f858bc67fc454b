/*
 * Dagger provider for PostsPresenter. get() takes a use case from the wrapped provider and builds
 * a presenter through newInstance(), while create() only wraps a provider.
 */
package ru.valdatix.social.saransk.presenters;

import dagger.internal.Provider;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.LoadPostsRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class PostsPresenter_Factory implements Provider {
  private final Provider<UseCase<LoadPostsRequest, UseCaseResponse<List<Post>>>> loadPostsUseCaseProvider;

  public PostsPresenter_Factory(Provider<UseCase<LoadPostsRequest, UseCaseResponse<List<Post>>>> loadPostsUseCaseProvider) {
    this.loadPostsUseCaseProvider = loadPostsUseCaseProvider;
  }

  @Override
  public PostsPresenter get() {
    // Each call returns a separate presenter with its own paging state.
    return newInstance(loadPostsUseCaseProvider.get());
  }

  public static PostsPresenter_Factory create(Provider<UseCase<LoadPostsRequest, UseCaseResponse<List<Post>>>> loadPostsUseCaseProvider) {
    return new PostsPresenter_Factory(loadPostsUseCaseProvider);
  }

  /**
   * Builds a presenter straight from a use case, without a provider.
   */
  public static PostsPresenter newInstance(UseCase<LoadPostsRequest, UseCaseResponse<List<Post>>> loadPostsUseCase) {
    return new PostsPresenter(loadPostsUseCase);
  }
}
