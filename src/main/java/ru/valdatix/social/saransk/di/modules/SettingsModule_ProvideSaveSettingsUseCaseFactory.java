/*
 * Supplies the settings-save use case, a UseCase from SaveSettingsRequest to a Boolean response.
 * It stores a SettingsModule and three providers. get() resolves storage and both executors and
 * passes them to the static provideSaveSettingsUseCase, which calls the module. SettingsModule
 * builds a new SaveSettingsUseCase on each call, so no two get() calls return the same instance.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.requests.SaveSettingsRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class SettingsModule_ProvideSaveSettingsUseCaseFactory
    implements Provider<UseCase<SaveSettingsRequest, UseCaseResponse<Boolean>>> {
  /**
   * Used only inside provideSaveSettingsUseCase; a null value here surfaces as an exception on the
   * first get().
   */
  private final SettingsModule module;

  private final Provider<AppStorage> appStorageProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public SettingsModule_ProvideSaveSettingsUseCaseFactory(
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
  public UseCase<SaveSettingsRequest, UseCaseResponse<Boolean>> get() {
    // Each call asks every provider again, in the order storage, thread executor, post execution
    // thread.
    return provideSaveSettingsUseCase(
        module, appStorageProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  /**
   * Has the same effect as the constructor; no dependency is resolved until get() is called.
   */
  public static SettingsModule_ProvideSaveSettingsUseCaseFactory create(
      SettingsModule module,
      Provider<AppStorage> appStorageProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new SettingsModule_ProvideSaveSettingsUseCaseFactory(
        module, appStorageProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  public static UseCase<SaveSettingsRequest, UseCaseResponse<Boolean>> provideSaveSettingsUseCase(
      SettingsModule module,
      AppStorage appStorage,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    // Because SettingsModule returns a freshly constructed object, the null check never triggers
    // and the value passes through unchanged.
    return Preconditions.checkNotNullFromProvides(
        module.provideSaveSettingsUseCase(appStorage, threadExecutor, postExecutionThread));
  }
}
