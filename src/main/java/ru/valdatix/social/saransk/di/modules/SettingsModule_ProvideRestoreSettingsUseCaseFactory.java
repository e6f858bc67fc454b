/*
 * Supplies the settings-restore use case, a UseCase from LoadSettingsRequest to a list of Setting,
 * through the Provider interface. It stores a SettingsModule and providers for storage and both
 * executors. Each get() resolves the three providers and passes them to the static
 * provideRestoreSettingsUseCase. Since SettingsModule always constructs a new
 * RestoreSettingsUseCase, every get() yields a distinct object.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.Setting;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.requests.LoadSettingsRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class SettingsModule_ProvideRestoreSettingsUseCaseFactory implements Provider<UseCase<LoadSettingsRequest, UseCaseResponse<List<Setting>>>> {
  /**
   * Receives the provideRestoreSettingsUseCase call; the module is not null-checked, so a null one
   * fails on the first get().
   */
  private final SettingsModule module;

  private final Provider<AppStorage> appStorageProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public SettingsModule_ProvideRestoreSettingsUseCaseFactory(
      SettingsModule module,
      Provider<AppStorage> appStorageProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.module = module;
    this.appStorageProvider = appStorageProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public UseCase<LoadSettingsRequest, UseCaseResponse<List<Setting>>> get() {
    // The providers are resolved left to right (storage, thread executor, post execution thread)
    // on every call.
    return provideRestoreSettingsUseCase(
        module, appStorageProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  /**
   * Stores the module and providers just as the constructor does, without calling any provider.
   */
  public static SettingsModule_ProvideRestoreSettingsUseCaseFactory create(
      SettingsModule module,
      Provider<AppStorage> appStorageProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new SettingsModule_ProvideRestoreSettingsUseCaseFactory(
        module, appStorageProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  public static UseCase<LoadSettingsRequest, UseCaseResponse<List<Setting>>>
      provideRestoreSettingsUseCase(
          SettingsModule module,
          AppStorage appStorage,
          ThreadExecutor threadExecutor,
          PostExecutionThread postExecutionThread) {
    // The module's method returns the result of new, which is never null, so this check passes in
    // practice and returns the object as is.
    return Preconditions.checkNotNullFromProvides(
        module.provideRestoreSettingsUseCase(appStorage, threadExecutor, postExecutionThread));
  }
}
