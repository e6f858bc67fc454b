/*
 * Creates PostPresenter objects from a post-loading use-case provider and an ad-loading one. get
 * resolves both providers on each call and builds a new presenter. create wraps the providers, and
 * newInstance accepts use cases that are already resolved.
 */
package ru.valdatix.social.saransk.presenters;

import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.LoadPostFromUrlRequest;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class PostPresenter_Factory implements Provider<PostPresenter> {
  private final Provider<UseCase<LoadPostFromUrlRequest, UseCaseResponse<Post>>>
      loadPostUseCaseProvider;

  private final Provider<UseCase<UseCaseRequest, UseCaseResponse<Post>>> loadAdUseCaseProvider;

  public PostPresenter_Factory(
      Provider<UseCase<LoadPostFromUrlRequest, UseCaseResponse<Post>>> loadPostUseCaseProvider,
      Provider<UseCase<UseCaseRequest, UseCaseResponse<Post>>> loadAdUseCaseProvider) {
    this.loadPostUseCaseProvider = loadPostUseCaseProvider;
    this.loadAdUseCaseProvider = loadAdUseCaseProvider;
  }

  @Override
  public PostPresenter get() {
    // Post use case first, ad use case second, matching the presenter constructor; a new presenter
    // results each time.
    return newInstance(loadPostUseCaseProvider.get(), loadAdUseCaseProvider.get());
  }

  public static PostPresenter_Factory create(
      Provider<UseCase<LoadPostFromUrlRequest, UseCaseResponse<Post>>> loadPostUseCaseProvider,
      Provider<UseCase<UseCaseRequest, UseCaseResponse<Post>>> loadAdUseCaseProvider) {
    // Only stores the providers; they are read when get is called.
    return new PostPresenter_Factory(loadPostUseCaseProvider, loadAdUseCaseProvider);
  }

  public static PostPresenter newInstance(
      UseCase<LoadPostFromUrlRequest, UseCaseResponse<Post>> loadPostUseCase,
      UseCase<UseCaseRequest, UseCaseResponse<Post>> loadAdUseCase) {
    return new PostPresenter(loadPostUseCase, loadAdUseCase);
  }
}
