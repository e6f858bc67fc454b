/*
 * Supplies LoadCitiesPresenter instances from two use-case providers, one for loading cities and
 * one for saving a city. get pulls a use case from each provider at call time and builds a new
 * presenter. create only wraps the providers, while newInstance takes use cases that are already
 * resolved.
 */
package ru.valdatix.social.saransk.presenters;

import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.LoadCitiesRequest;
import ru.valdatix.social.saransk.domain.requests.SaveCityRequest;
import ru.valdatix.social.saransk.domain.responces.CitiesWithLocation;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class LoadCitiesPresenter_Factory implements Provider<LoadCitiesPresenter> {
  private final Provider<UseCase<LoadCitiesRequest, UseCaseResponse<CitiesWithLocation>>>
      loadCitiesUseCaseProvider;

  private final Provider<UseCase<SaveCityRequest, UseCaseResponse>> saveCityUseCaseProvider;

  public LoadCitiesPresenter_Factory(
      Provider<UseCase<LoadCitiesRequest, UseCaseResponse<CitiesWithLocation>>>
          loadCitiesUseCaseProvider,
      Provider<UseCase<SaveCityRequest, UseCaseResponse>> saveCityUseCaseProvider) {
    this.loadCitiesUseCaseProvider = loadCitiesUseCaseProvider;
    this.saveCityUseCaseProvider = saveCityUseCaseProvider;
  }

  @Override
  public LoadCitiesPresenter get() {
    // Each get call asks both providers again and returns a new presenter. The arguments go load
    // first and save second, matching the presenter constructor.
    return newInstance(
        loadCitiesUseCaseProvider.get(), saveCityUseCaseProvider.get());
  }

  public static LoadCitiesPresenter_Factory create(
      Provider<UseCase<LoadCitiesRequest, UseCaseResponse<CitiesWithLocation>>>
          loadCitiesUseCaseProvider,
      Provider<UseCase<SaveCityRequest, UseCaseResponse>> saveCityUseCaseProvider) {
    // Only stores the providers; nothing is resolved until get is called.
    return new LoadCitiesPresenter_Factory(loadCitiesUseCaseProvider, saveCityUseCaseProvider);
  }

  public static LoadCitiesPresenter newInstance(
      UseCase<LoadCitiesRequest, UseCaseResponse<CitiesWithLocation>> loadCitiesUseCase,
      UseCase<SaveCityRequest, UseCaseResponse> saveCityUseCase) {
    return new LoadCitiesPresenter(loadCitiesUseCase, saveCityUseCase);
  }
}
