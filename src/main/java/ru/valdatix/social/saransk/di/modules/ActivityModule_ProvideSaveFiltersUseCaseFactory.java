/*
 * Supplies the filter-saving use case from an ActivityModule. The module and the providers for
 * storage, thread executor and post-execution thread are stored at construction. Each get()
 * resolves those three in order and passes them to the static provideSaveFiltersUseCase, which
 * calls the module and throws NullPointerException on a null result. There is no caching, so every
 * call yields a new use case from the module.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.requests.SaveFiltersRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class ActivityModule_ProvideSaveFiltersUseCaseFactory
    implements Provider<UseCase<SaveFiltersRequest, UseCaseResponse<Boolean>>> {
  private final ActivityModule module;

  /**
   * Only the provider is kept; the storage object itself is obtained on each get().
   */
  private final Provider<AppStorage> appStorageProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public ActivityModule_ProvideSaveFiltersUseCaseFactory(
      ActivityModule module,
      Provider<AppStorage> appStorageProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.module = module;
    this.appStorageProvider = appStorageProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public UseCase<SaveFiltersRequest, UseCaseResponse<Boolean>> get() {
    // Dependencies are fetched in the same order as the module method's parameters; an exception
    // from any provider ends the call before the module runs.
    return provideSaveFiltersUseCase(
        module,
        appStorageProvider.get(),
        threadExecutorProvider.get(),
        postExecutionThreadProvider.get());
  }

  public static ActivityModule_ProvideSaveFiltersUseCaseFactory create(
      ActivityModule module,
      Provider<AppStorage> appStorageProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new ActivityModule_ProvideSaveFiltersUseCaseFactory(
        module, appStorageProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  /**
   * Static entry point for code that already holds the three dependencies; the null check turns a
   * null from the module into an immediate NullPointerException.
   */
  public static UseCase<SaveFiltersRequest, UseCaseResponse<Boolean>> provideSaveFiltersUseCase(
      ActivityModule instance,
      AppStorage appStorage,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideSaveFiltersUseCase(appStorage, threadExecutor, postExecutionThread));
  }
}
