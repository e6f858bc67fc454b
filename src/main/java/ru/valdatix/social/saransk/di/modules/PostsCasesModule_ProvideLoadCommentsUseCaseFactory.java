/*
 * Supplies the comment-loading use case, which maps a LoadCommentsRequest to a UseCaseResponse
 * holding a list of Post. The factory stores a PostsCasesModule plus providers for the network
 * service and the two executors. On each get() it resolves those three providers and forwards them
 * to the static provideLoadCommentsUseCase. That method calls the module and throws if the module
 * hands back null. Nothing is cached here, so repeated get() calls reach the module each time.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LoadCommentsRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class PostsCasesModule_ProvideLoadCommentsUseCaseFactory
    implements Provider<UseCase<LoadCommentsRequest, UseCaseResponse<List<Post>>>> {
  /**
   * Used only as the target of provideLoadCommentsUseCase; a null module surfaces as an exception
   * on the first get(), not at construction.
   */
  private final PostsCasesModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public PostsCasesModule_ProvideLoadCommentsUseCaseFactory(
      PostsCasesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public UseCase<LoadCommentsRequest, UseCaseResponse<List<Post>>> get() {
    // Provider values are fetched fresh on every call, in argument order, so whether instances
    // repeat depends on the providers passed in.
    return provideLoadCommentsUseCase(
        module, networkServiceProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  /**
   * Does the same as the constructor and does not touch the providers, so wiring can be built
   * before any dependency exists.
   */
  public static PostsCasesModule_ProvideLoadCommentsUseCaseFactory create(
      PostsCasesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new PostsCasesModule_ProvideLoadCommentsUseCaseFactory(
        module, networkServiceProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  public static UseCase<LoadCommentsRequest, UseCaseResponse<List<Post>>> provideLoadCommentsUseCase(
      PostsCasesModule module,
      NetworkService networkService,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    // A null from the module becomes a NullPointerException here rather than a null use case
    // reaching the caller.
    return Preconditions.checkNotNullFromProvides(
        module.provideLoadCommentsUseCase(networkService, threadExecutor, postExecutionThread));
  }
}
