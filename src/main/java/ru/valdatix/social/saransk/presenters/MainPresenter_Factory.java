/*
 * Builds MainPresenter objects from four use-case providers: the asynchronous parameters load, the
 * synchronous parameters read, the FCM token refresh and the application-state report. get
 * resolves every provider at the moment of the call and passes the four use cases to newInstance.
 * Each call therefore yields a fresh presenter holding whatever instances the providers return at
 * that time. create only wraps the providers, while newInstance takes use cases that are already
 * resolved and skips the providers entirely.
 */
package ru.valdatix.social.saransk.presenters;

import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.entities.CityAndCategories;
import ru.valdatix.social.saransk.domain.interactor.SyncUseCase;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.ApplicationStateRequest;
import ru.valdatix.social.saransk.domain.requests.LoadParametersRequest;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class MainPresenter_Factory implements Provider<MainPresenter> {
  /**
   * One provider per presenter dependency, each held until get resolves it.
   */
  private final Provider<UseCase<LoadParametersRequest, UseCaseResponse<CityAndCategories>>>
      loadParametersUseCaseProvider;

  private final Provider<SyncUseCase<UseCaseRequest, UseCaseResponse<CityAndCategories>>>
      syncLoadParamsUseCaseProvider;

  private final Provider<UseCase<UseCaseRequest, UseCaseResponse<Boolean>>>
      refreshFcmTokenUseCaseProvider;

  private final Provider<UseCase<ApplicationStateRequest, UseCaseResponse<Boolean>>>
      applicationStateUseCaseProvider;

  public MainPresenter_Factory(
      Provider<UseCase<LoadParametersRequest, UseCaseResponse<CityAndCategories>>>
          loadParametersUseCaseProvider,
      Provider<SyncUseCase<UseCaseRequest, UseCaseResponse<CityAndCategories>>>
          syncLoadParamsUseCaseProvider,
      Provider<UseCase<UseCaseRequest, UseCaseResponse<Boolean>>> refreshFcmTokenUseCaseProvider,
      Provider<UseCase<ApplicationStateRequest, UseCaseResponse<Boolean>>>
          applicationStateUseCaseProvider) {
    this.loadParametersUseCaseProvider = loadParametersUseCaseProvider;
    this.syncLoadParamsUseCaseProvider = syncLoadParamsUseCaseProvider;
    this.refreshFcmTokenUseCaseProvider = refreshFcmTokenUseCaseProvider;
    this.applicationStateUseCaseProvider = applicationStateUseCaseProvider;
  }

  @Override
  public MainPresenter get() {
    // The four get calls follow the order of the presenter constructor's parameters, and every
    // call to this method resolves all four anew.
    return newInstance(
        loadParametersUseCaseProvider.get(),
        syncLoadParamsUseCaseProvider.get(),
        refreshFcmTokenUseCaseProvider.get(),
        applicationStateUseCaseProvider.get());
  }

  public static MainPresenter_Factory create(
      Provider<UseCase<LoadParametersRequest, UseCaseResponse<CityAndCategories>>>
          loadParametersUseCaseProvider,
      Provider<SyncUseCase<UseCaseRequest, UseCaseResponse<CityAndCategories>>>
          syncLoadParamsUseCaseProvider,
      Provider<UseCase<UseCaseRequest, UseCaseResponse<Boolean>>> refreshFcmTokenUseCaseProvider,
      Provider<UseCase<ApplicationStateRequest, UseCaseResponse<Boolean>>>
          applicationStateUseCaseProvider) {
    // Stores the providers without resolving any of them, so their creation costs are deferred to
    // get.
    return new MainPresenter_Factory(
        loadParametersUseCaseProvider,
        syncLoadParamsUseCaseProvider,
        refreshFcmTokenUseCaseProvider,
        applicationStateUseCaseProvider);
  }

  public static MainPresenter newInstance(
      UseCase<LoadParametersRequest, UseCaseResponse<CityAndCategories>> loadParametersUseCase,
      SyncUseCase<UseCaseRequest, UseCaseResponse<CityAndCategories>> syncLoadParamsUseCase,
      UseCase<UseCaseRequest, UseCaseResponse<Boolean>> refreshFcmTokenUseCase,
      UseCase<ApplicationStateRequest, UseCaseResponse<Boolean>> applicationStateUseCase) {
    // Direct construction for callers that already hold all four use cases.
    return new MainPresenter(
        loadParametersUseCase,
        syncLoadParamsUseCase,
        refreshFcmTokenUseCase,
        applicationStateUseCase);
  }
}
