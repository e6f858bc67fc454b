/*
 * Supplies the parameter-loading use case, the activity factory with the most dependencies:
 * network, storage, identifier, analytics, thread executor and post-execution thread. The
 * constructor and create() only store providers. get() resolves all six in that fixed order and
 * forwards them to the static provideLoadParametersUseCase, which calls ActivityModule and throws
 * NullPointerException on a null result. A new use case results from each get(), because the
 * module constructs one per call.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.analytics.AnalyticsService;
import ru.valdatix.social.saransk.domain.entities.CityAndCategories;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.identifier.IdentifierService;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LoadParametersRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class ActivityModule_ProvideLoadParametersUseCaseFactory
    implements Provider<UseCase<LoadParametersRequest, UseCaseResponse<CityAndCategories>>> {
  private final ActivityModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<AppStorage> appStorageProvider;

  /**
   * Fills the module parameter named identifierLoader; the two names refer to the same
   * IdentifierService argument.
   */
  private final Provider<IdentifierService> identifierServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  /**
   * Takes providers rather than instances, so building the factory never creates the network,
   * analytics or other services itself.
   */
  public ActivityModule_ProvideLoadParametersUseCaseFactory(
      ActivityModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AppStorage> appStorageProvider,
      Provider<IdentifierService> identifierServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.appStorageProvider = appStorageProvider;
    this.identifierServiceProvider = identifierServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public UseCase<LoadParametersRequest, UseCaseResponse<CityAndCategories>> get() {
    // Each provider's get() runs before the module is called; if any of them throws, no use case
    // is built and the exception propagates out of this method.
    return provideLoadParametersUseCase(
        module,
        networkServiceProvider.get(),
        appStorageProvider.get(),
        identifierServiceProvider.get(),
        analyticsServiceProvider.get(),
        threadExecutorProvider.get(),
        postExecutionThreadProvider.get());
  }

  /**
   * Takes the same arguments, in the same order, as the constructor.
   */
  public static ActivityModule_ProvideLoadParametersUseCaseFactory create(
      ActivityModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AppStorage> appStorageProvider,
      Provider<IdentifierService> identifierServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new ActivityModule_ProvideLoadParametersUseCaseFactory(
        module,
        networkServiceProvider,
        appStorageProvider,
        identifierServiceProvider,
        analyticsServiceProvider,
        threadExecutorProvider,
        postExecutionThreadProvider);
  }

  /**
   * Usable without a factory instance when the six dependencies are already at hand. The argument
   * order follows ActivityModule.provideLoadParametersUseCase, so a change to that signature has
   * to be made here as well.
   */
  public static UseCase<LoadParametersRequest, UseCaseResponse<CityAndCategories>>
      provideLoadParametersUseCase(
          ActivityModule instance,
          NetworkService networkService,
          AppStorage appStorage,
          IdentifierService identifierService,
          AnalyticsService analyticsService,
          ThreadExecutor threadExecutor,
          PostExecutionThread postExecutionThread) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideLoadParametersUseCase(
            networkService,
            appStorage,
            identifierService,
            analyticsService,
            threadExecutor,
            postExecutionThread));
  }
}
