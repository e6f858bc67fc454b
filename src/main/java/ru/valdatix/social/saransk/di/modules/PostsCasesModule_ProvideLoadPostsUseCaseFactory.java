/*
 * Supplies the post-loading use case, which maps a LoadPostsRequest to a UseCaseResponse holding a
 * list of Post. It draws on six inputs: the module, the network service, AppStorage, the ad loader
 * chain and the two executors. Providers are stored at construction and queried only inside get().
 * Their values go to the static provideLoadPostsUseCase, which calls the module and rejects a null
 * result. Because the factory does not memoise, each get() reaches the module afresh.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

import ru.valdatix.social.saransk.domain.ads.AdLoaderManagerChain;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LoadPostsRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class PostsCasesModule_ProvideLoadPostsUseCaseFactory implements Provider<UseCase<LoadPostsRequest, UseCaseResponse<List<Post>>>> {
  /**
   * The module that actually builds the use case; it is not checked for null until its method is
   * invoked from get().
   */
  private final PostsCasesModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<AppStorage> appStorageProvider;

  private final Provider<AdLoaderManagerChain> adLoaderManagerChainProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public PostsCasesModule_ProvideLoadPostsUseCaseFactory(
      PostsCasesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AppStorage> appStorageProvider,
      Provider<AdLoaderManagerChain> adLoaderManagerChainProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.appStorageProvider = appStorageProvider;
    this.adLoaderManagerChainProvider = adLoaderManagerChainProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public UseCase<LoadPostsRequest, UseCaseResponse<List<Post>>> get() {
    // Five provider lookups happen per call, in the order written. An exception from, say, the
    // storage provider stops the ad loader chain and both executors from being resolved, and the
    // module is never reached.
    return provideLoadPostsUseCase(
        module,
        networkServiceProvider.get(),
        appStorageProvider.get(),
        adLoaderManagerChainProvider.get(),
        threadExecutorProvider.get(),
        postExecutionThreadProvider.get());
  }

  /**
   * Mirrors the constructor's argument order exactly, so swapping two providers of differing types
   * here fails to compile. No provider is called at this point.
   */
  public static PostsCasesModule_ProvideLoadPostsUseCaseFactory create(
      PostsCasesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AppStorage> appStorageProvider,
      Provider<AdLoaderManagerChain> adLoaderManagerChainProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new PostsCasesModule_ProvideLoadPostsUseCaseFactory(
        module,
        networkServiceProvider,
        appStorageProvider,
        adLoaderManagerChainProvider,
        threadExecutorProvider,
        postExecutionThreadProvider);
  }

  public static UseCase<LoadPostsRequest, UseCaseResponse<List<Post>>> provideLoadPostsUseCase(
      PostsCasesModule module,
      NetworkService networkService,
      AppStorage appStorage,
      AdLoaderManagerChain adLoaderManagerChain,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    // The dependencies go to the module in the same order they were resolved. A null from the
    // module is raised as a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(
        module.provideLoadPostsUseCase(
            networkService,
            appStorage,
            adLoaderManagerChain,
            threadExecutor,
            postExecutionThread));
  }
}
