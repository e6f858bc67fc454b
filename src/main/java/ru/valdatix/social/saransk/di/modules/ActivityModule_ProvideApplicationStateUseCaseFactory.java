/*
 * Supplies the application-state use case from an ActivityModule. The constructor only stores the
 * module and three providers. get() then resolves storage, thread executor and post-execution
 * thread and forwards them to the static provideApplicationStateUseCase, which calls the module
 * and throws NullPointerException on a null result. Nothing is cached, so each get() returns
 * whatever new use case the module builds.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.requests.ApplicationStateRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class ActivityModule_ProvideApplicationStateUseCaseFactory
    implements Provider<UseCase<ApplicationStateRequest, UseCaseResponse<Boolean>>> {
  private final ActivityModule module;

  /**
   * Stored, not called, so storage and executors are created only when get() runs, not when the
   * factory is built.
   */
  private final Provider<AppStorage> appStorageProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public ActivityModule_ProvideApplicationStateUseCaseFactory(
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
  public UseCase<ApplicationStateRequest, UseCaseResponse<Boolean>> get() {
    // All three providers are asked again on every call, and if any of them throws, no use case is
    // built and the exception leaves get().
    return provideApplicationStateUseCase(
        module,
        appStorageProvider.get(),
        threadExecutorProvider.get(),
        postExecutionThreadProvider.get());
  }

  public static ActivityModule_ProvideApplicationStateUseCaseFactory create(
      ActivityModule module,
      Provider<AppStorage> appStorageProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new ActivityModule_ProvideApplicationStateUseCaseFactory(
        module, appStorageProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  /**
   * Static so that code already holding the dependencies can build the use case without a factory
   * instance; the argument order must match ActivityModule.provideApplicationStateUseCase.
   */
  public static UseCase<ApplicationStateRequest, UseCaseResponse<Boolean>>
      provideApplicationStateUseCase(
          ActivityModule instance,
          AppStorage appStorage,
          ThreadExecutor threadExecutor,
          PostExecutionThread postExecutionThread) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideApplicationStateUseCase(appStorage, threadExecutor, postExecutionThread));
  }
}
