/*
 * Supplies the ad-loading use case through the Provider interface. This use case is a UseCase that
 * maps a UseCaseRequest to a UseCaseResponse holding one Post. The constructor, or the static
 * create, stores a PostsCasesModule and four dependency providers. Each get() takes one value from
 * every provider and passes them to the static provideLoadAdUseCase, which delegates to the module
 * and rejects a null result. The factory keeps no instance of its own, so every get() asks the
 * module again.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.ads.AdLoaderManagerChain;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class PostsCasesModule_ProvideLoadAdUseCaseFactory implements Provider<UseCase<UseCaseRequest, UseCaseResponse<Post>>> {
  /**
   * The module is not null-checked when stored, so a null module fails only when get() first calls
   * provideLoadAdUseCase on it.
   */
  private final PostsCasesModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<AdLoaderManagerChain> adLoaderManagerChainProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public PostsCasesModule_ProvideLoadAdUseCaseFactory(
      PostsCasesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AdLoaderManagerChain> adLoaderManagerChainProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.adLoaderManagerChainProvider = adLoaderManagerChainProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public UseCase<UseCaseRequest, UseCaseResponse<Post>> get() {
    // Java evaluates arguments left to right, so the providers are queried in this order: network
    // service, ad loader chain, thread executor, post execution thread. An exception from any of
    // them ends the call before the module runs.
    return provideLoadAdUseCase(
        module,
        networkServiceProvider.get(),
        adLoaderManagerChainProvider.get(),
        threadExecutorProvider.get(),
        postExecutionThreadProvider.get());
  }

  /**
   * Stores the same references the constructor does and calls none of the providers, so no
   * dependency is resolved until get() runs.
   */
  public static PostsCasesModule_ProvideLoadAdUseCaseFactory create(
      PostsCasesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AdLoaderManagerChain> adLoaderManagerChainProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new PostsCasesModule_ProvideLoadAdUseCaseFactory(
        module,
        networkServiceProvider,
        adLoaderManagerChainProvider,
        threadExecutorProvider,
        postExecutionThreadProvider);
  }

  public static UseCase<UseCaseRequest, UseCaseResponse<Post>> provideLoadAdUseCase(
      PostsCasesModule module,
      NetworkService networkService,
      AdLoaderManagerChain adLoaderManagerChain,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    // checkNotNullFromProvides returns the module's value unchanged, or throws
    // NullPointerException if it is null, so callers of get() never receive a null use case.
    return Preconditions.checkNotNullFromProvides(
        module.provideLoadAdUseCase(
            networkService, adLoaderManagerChain, threadExecutor, postExecutionThread));
  }
}
