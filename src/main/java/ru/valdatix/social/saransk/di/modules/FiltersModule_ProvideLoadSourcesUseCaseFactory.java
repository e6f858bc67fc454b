/*
 * Resolves the source-loading use case for the graph. It holds a FiltersModule and four dependency
 * providers, pulls one value from each on get, and hands them to
 * FiltersModule.provideLoadSourcesUseCase, which constructs a new LoadSourcesUseCase. The static
 * provideLoadSourcesUseCase lets a caller pass the values directly, and create only wraps the
 * constructor.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.Source;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LoadSourcesRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class FiltersModule_ProvideLoadSourcesUseCaseFactory implements Provider<UseCase<LoadSourcesRequest, UseCaseResponse<List<Source>>>> {
  private final FiltersModule module;
  /**
   * The four providers are stored unresolved, so their values are fetched on each get call rather
   * than when the factory is constructed.
   */
  private final Provider<AppStorage> appStorageProvider;
  private final Provider<NetworkService> networkServiceProvider;
  private final Provider<ThreadExecutor> threadExecutorProvider;
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public FiltersModule_ProvideLoadSourcesUseCaseFactory(
      FiltersModule module,
      Provider<AppStorage> appStorageProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.module = module;
    this.appStorageProvider = appStorageProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  /**
   * Providers are queried left to right: storage, network, executor, then thread. If one of them
   * throws, the later ones are not asked and no use case is built.
   */
  @Override
  public UseCase<LoadSourcesRequest, UseCaseResponse<List<Source>>> get() {
    return provideLoadSourcesUseCase(module, appStorageProvider.get(), networkServiceProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  public static FiltersModule_ProvideLoadSourcesUseCaseFactory create(
      FiltersModule module,
      Provider<AppStorage> appStorageProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new FiltersModule_ProvideLoadSourcesUseCaseFactory(module, appStorageProvider, networkServiceProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  public static UseCase<LoadSourcesRequest, UseCaseResponse<List<Source>>> provideLoadSourcesUseCase(
      FiltersModule instance, AppStorage appStorage, NetworkService networkService, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
    // Throws NullPointerException on a null result. The shown FiltersModule method always returns
    // a new object, so with that module the check passes.
    return Preconditions.checkNotNullFromProvides(instance.provideLoadSourcesUseCase(appStorage, networkService, threadExecutor, postExecutionThread));
  }
}
