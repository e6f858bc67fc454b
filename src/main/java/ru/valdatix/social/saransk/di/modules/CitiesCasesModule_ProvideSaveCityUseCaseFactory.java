/*
 * Supplies the save-city use case to the dependency graph. It resolves storage, a thread executor
 * and a post-execution thread from their own providers and passes them to
 * CitiesCasesModule.provideSaveCityUseCase. The instance get method and the static create and
 * provideSaveCityUseCase methods all lead to that same module call, so a caller that already holds
 * the three dependencies can skip the providers.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.requests.SaveCityRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class CitiesCasesModule_ProvideSaveCityUseCaseFactory implements Provider<UseCase<SaveCityRequest, UseCaseResponse>> {
  /**
   * The module whose provideSaveCityUseCase builds the result; it is held for the factory's
   * lifetime and used by every get call.
   */
  private final CitiesCasesModule module;
  private final Provider<AppStorage> appStorageProvider;
  private final Provider<ThreadExecutor> threadExecutorProvider;
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public CitiesCasesModule_ProvideSaveCityUseCaseFactory(
      CitiesCasesModule module,
      Provider<AppStorage> appStorageProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.module = module;
    this.appStorageProvider = appStorageProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  /**
   * Each call asks the three providers for values in argument order, then calls the module.
   * Nothing is cached here, so repeated calls return whatever the module returns each time.
   */
  @Override
  public UseCase<SaveCityRequest, UseCaseResponse> get() {
    return provideSaveCityUseCase(module, appStorageProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  public static CitiesCasesModule_ProvideSaveCityUseCaseFactory create(
      CitiesCasesModule module,
      Provider<AppStorage> appStorageProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new CitiesCasesModule_ProvideSaveCityUseCaseFactory(module, appStorageProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  public static UseCase<SaveCityRequest, UseCaseResponse> provideSaveCityUseCase(
      CitiesCasesModule instance, AppStorage appStorage, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
    // Throws NullPointerException if the module method returns null, so get never hands out null.
    return Preconditions.checkNotNullFromProvides(instance.provideSaveCityUseCase(appStorage, threadExecutor, postExecutionThread));
  }
}
