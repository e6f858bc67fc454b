/*
 * Supplies the favorites-loading use case, which maps a LoadFavoritesRequest to a UseCaseResponse
 * holding a list of Post. It depends on both the network service and AppStorage, as well as the
 * thread executor and the post execution thread. A PostsCasesModule and four providers are kept
 * from construction. Each get() reads all four providers and passes the values to the static
 * provideLoadFavoritesUseCase, which delegates to the module. That method fails fast on a null
 * result. No result is held between calls.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LoadFavoritesRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class PostsCasesModule_ProvideLoadFavoritesUseCaseFactory
    implements Provider<UseCase<LoadFavoritesRequest, UseCaseResponse<List<Post>>>> {
  /**
   * Receives every provideLoadFavoritesUseCase call; it is stored without a null check, so a null
   * here fails only once get() runs.
   */
  private final PostsCasesModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<AppStorage> appStorageProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public PostsCasesModule_ProvideLoadFavoritesUseCaseFactory(
      PostsCasesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AppStorage> appStorageProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.appStorageProvider = appStorageProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public UseCase<LoadFavoritesRequest, UseCaseResponse<List<Post>>> get() {
    // The arguments resolve left to right: network service, storage, thread executor, post
    // execution thread. If one provider throws, the later ones are not queried and the module is
    // not called.
    return provideLoadFavoritesUseCase(
        module,
        networkServiceProvider.get(),
        appStorageProvider.get(),
        threadExecutorProvider.get(),
        postExecutionThreadProvider.get());
  }

  /**
   * Only stores its arguments, exactly as the constructor does; the providers are not invoked
   * until get().
   */
  public static PostsCasesModule_ProvideLoadFavoritesUseCaseFactory create(
      PostsCasesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AppStorage> appStorageProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new PostsCasesModule_ProvideLoadFavoritesUseCaseFactory(
        module,
        networkServiceProvider,
        appStorageProvider,
        threadExecutorProvider,
        postExecutionThreadProvider);
  }

  public static UseCase<LoadFavoritesRequest, UseCaseResponse<List<Post>>>
      provideLoadFavoritesUseCase(
          PostsCasesModule module,
          NetworkService networkService,
          AppStorage appStorage,
          ThreadExecutor threadExecutor,
          PostExecutionThread postExecutionThread) {
    // The parameter order here must match the module method's signature: network, storage, thread
    // executor, post thread. checkNotNullFromProvides turns a null return into a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        module.provideLoadFavoritesUseCase(
            networkService, appStorage, threadExecutor, postExecutionThread));
  }
}
