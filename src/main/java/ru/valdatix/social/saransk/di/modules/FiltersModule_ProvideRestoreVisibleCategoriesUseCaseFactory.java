/*
 * Resolves the visible-category-restoring use case. On each get it pulls storage, an executor and
 * a post-execution thread from its providers and passes them to
 * FiltersModule.provideRestoreVisibleCategoriesUseCase, which builds a new
 * RestoreVisibleCategoriesUseCase. No network provider is involved, and the static method lets
 * callers with ready values bypass the providers.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class FiltersModule_ProvideRestoreVisibleCategoriesUseCaseFactory implements Provider<UseCase<UseCaseRequest, UseCaseResponse<List<Category>>>> {
  /**
   * Same module instance on every call; it holds no per-call state in the shown code.
   */
  private final FiltersModule module;
  private final Provider<AppStorage> appStorageProvider;
  private final Provider<ThreadExecutor> threadExecutorProvider;
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public FiltersModule_ProvideRestoreVisibleCategoriesUseCaseFactory(
      FiltersModule module,
      Provider<AppStorage> appStorageProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.module = module;
    this.appStorageProvider = appStorageProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  /**
   * Values are fetched fresh from each provider per call. Each call therefore yields a distinct
   * use case object, because the module constructs one every time.
   */
  @Override
  public UseCase<UseCaseRequest, UseCaseResponse<List<Category>>> get() {
    return provideRestoreVisibleCategoriesUseCase(module, appStorageProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  public static FiltersModule_ProvideRestoreVisibleCategoriesUseCaseFactory create(
      FiltersModule module,
      Provider<AppStorage> appStorageProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new FiltersModule_ProvideRestoreVisibleCategoriesUseCaseFactory(module, appStorageProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  public static UseCase<UseCaseRequest, UseCaseResponse<List<Category>>> provideRestoreVisibleCategoriesUseCase(
      FiltersModule instance, AppStorage appStorage, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
    // A null from the module would raise NullPointerException here instead of reaching injection
    // sites.
    return Preconditions.checkNotNullFromProvides(instance.provideRestoreVisibleCategoriesUseCase(appStorage, threadExecutor, postExecutionThread));
  }
}
