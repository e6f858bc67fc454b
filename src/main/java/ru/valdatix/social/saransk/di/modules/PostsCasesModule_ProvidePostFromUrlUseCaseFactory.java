/*
 * Supplies the use case that loads a post from a URL, mapping a LoadPostFromUrlRequest to a
 * UseCaseResponse holding a single Post. It keeps a PostsCasesModule and providers for the network
 * service and both executors. get() resolves the three providers and hands them to the static
 * providePostFromUrlUseCase, which calls the module's method and throws if it yields null. The
 * factory caches nothing, so each get() triggers a new module call.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LoadPostFromUrlRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class PostsCasesModule_ProvidePostFromUrlUseCaseFactory
    implements Provider<UseCase<LoadPostFromUrlRequest, UseCaseResponse<Post>>> {
  /**
   * Target of providePostFromUrlUseCase; a null module is not caught here and fails on the first
   * get().
   */
  private final PostsCasesModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public PostsCasesModule_ProvidePostFromUrlUseCaseFactory(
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
  public UseCase<LoadPostFromUrlRequest, UseCaseResponse<Post>> get() {
    // The network service, thread executor and post execution thread are requested in that order
    // on each call. Their identity across calls depends entirely on the providers supplied.
    return providePostFromUrlUseCase(
        module, networkServiceProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  /**
   * Equivalent to the constructor; building the factory through it resolves no dependencies.
   */
  public static PostsCasesModule_ProvidePostFromUrlUseCaseFactory create(
      PostsCasesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new PostsCasesModule_ProvidePostFromUrlUseCaseFactory(
        module, networkServiceProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  public static UseCase<LoadPostFromUrlRequest, UseCaseResponse<Post>> providePostFromUrlUseCase(
      PostsCasesModule module,
      NetworkService networkService,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    // Ensures a non-null result by throwing NullPointerException when the module method returns
    // null.
    return Preconditions.checkNotNullFromProvides(
        module.providePostFromUrlUseCase(networkService, threadExecutor, postExecutionThread));
  }
}
