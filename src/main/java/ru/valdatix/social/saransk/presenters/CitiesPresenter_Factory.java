/*
 * Builds CitiesPresenter objects for dependency injection: the factory keeps a provider of the
 * save-city use case, and each get() pulls a use case from it and hands it to newInstance, which
 * only calls the constructor.
 */
package ru.valdatix.social.saransk.presenters;

import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.SaveCityRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class CitiesPresenter_Factory implements Provider<CitiesPresenter> {
    private final Provider<UseCase<SaveCityRequest, UseCaseResponse>> saveCityUseCaseProvider;

    public CitiesPresenter_Factory(Provider<UseCase<SaveCityRequest, UseCaseResponse>> saveCityUseCaseProvider) {
        this.saveCityUseCaseProvider = saveCityUseCaseProvider;
    }

    @Override
    public CitiesPresenter get() {
        // The provider is asked again on every get(), so each presenter gets whatever use case the
        // provider returns at that moment; this factory caches nothing itself.
        return newInstance(saveCityUseCaseProvider.get());
    }

    public static CitiesPresenter_Factory create(Provider<UseCase<SaveCityRequest, UseCaseResponse>> saveCityUseCaseProvider) {
        return new CitiesPresenter_Factory(saveCityUseCaseProvider);
    }

    public static CitiesPresenter newInstance(UseCase<SaveCityRequest, UseCaseResponse> saveCityUseCase) {
        return new CitiesPresenter(saveCityUseCase);
    }
}
