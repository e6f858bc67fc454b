/*
 * Supplies the use case typed UseCase<UseCaseRequest, UseCaseResponse<Boolean>>, which
 * ApplicationModule.provideRefreshFcmTokenUseCase builds. The factory holds one provider for each
 * of its five dependencies: network service, storage, identifier service, thread executor and
 * post-execution thread. Each get() resolves all five in that argument order and forwards them,
 * with the module, to the static provideRefreshFcmTokenUseCase, which null-checks the module's
 * result. The constructor and create() are interchangeable ways to wire the providers.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.identifier.IdentifierService;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class ApplicationModule_ProvideRefreshFcmTokenUseCaseFactory implements Provider<UseCase<UseCaseRequest, UseCaseResponse<Boolean>>> {
  private final ApplicationModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<AppStorage> appStorageProvider;

  private final Provider<IdentifierService> identifierServiceProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  /**
   * Providers are stored instead of their values, so no dependency is resolved until get() runs;
   * wiring the factory does not require the executor or the services to exist yet.
   */
  public ApplicationModule_ProvideRefreshFcmTokenUseCaseFactory(ApplicationModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AppStorage> appStorageProvider,
      Provider<IdentifierService> identifierServiceProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.appStorageProvider = appStorageProvider;
    this.identifierServiceProvider = identifierServiceProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public UseCase<UseCaseRequest, UseCaseResponse<Boolean>> get() {
    // The five dependencies are resolved on every call. If the module or any provider returns a
    // new object each time, each get() yields a separate use case with its own collaborators.
    return provideRefreshFcmTokenUseCase(module, networkServiceProvider.get(), appStorageProvider.get(), identifierServiceProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  public static ApplicationModule_ProvideRefreshFcmTokenUseCaseFactory create(
      ApplicationModule module, Provider<NetworkService> networkServiceProvider,
      Provider<AppStorage> appStorageProvider,
      Provider<IdentifierService> identifierServiceProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new ApplicationModule_ProvideRefreshFcmTokenUseCaseFactory(module, networkServiceProvider, appStorageProvider, identifierServiceProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  /**
   * Static entry point that builds the use case from values that are already resolved, without
   * creating a factory instance.
   */
  public static UseCase<UseCaseRequest, UseCaseResponse<Boolean>> provideRefreshFcmTokenUseCase(
      ApplicationModule instance, NetworkService mNetworkService, AppStorage mAppStorage,
      IdentifierService mIdentifierService, ThreadExecutor mThreadExecutor,
      PostExecutionThread mPostExecutionThread) {
    // Only the module's return value is checked; a null result throws a NullPointerException,
    // while the arguments are passed through unchecked.
    return Preconditions.checkNotNullFromProvides(instance.provideRefreshFcmTokenUseCase(mNetworkService, mAppStorage, mIdentifierService, mThreadExecutor, mPostExecutionThread));
  }
}
