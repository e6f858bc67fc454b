/*
 * A Dagger module that binds two city-related use cases to their UseCase interfaces. Each
 * @Provides method builds a new use case from dependencies the graph supplies; nothing is cached
 * here. Both methods receive the same kinds of ThreadExecutor and PostExecutionThread from the
 * graph, so the two use cases run on the executors bound elsewhere in the component.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.Module;
import dagger.Provides;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.LoadCitiesUseCase;
import ru.valdatix.social.saransk.domain.interactor.SaveCityUseCase;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.location.LocationService;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LoadCitiesRequest;
import ru.valdatix.social.saransk.domain.requests.SaveCityRequest;
import ru.valdatix.social.saransk.domain.responces.CitiesWithLocation;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

@Module
public class CitiesCasesModule {

    /**
     * Exposes SaveCityUseCase under the key UseCase<SaveCityRequest, UseCaseResponse>. Dagger
     * matches types exactly, so injection points must use this same type, with UseCaseResponse
     * left unparameterised.
     */
    @Provides
    UseCase<SaveCityRequest, UseCaseResponse> provideSaveCityUseCase(AppStorage appStorage,
                                                                     ThreadExecutor threadExecutor,
                                                                     PostExecutionThread postExecutionThread ) {
        // A new instance is returned on every call, because the method has no scope annotation.
        return new SaveCityUseCase(appStorage, threadExecutor, postExecutionThread);
    }

    /**
     * Exposes LoadCitiesUseCase under UseCase<LoadCitiesRequest,
     * UseCaseResponse<CitiesWithLocation>>. Besides the executors, it needs a NetworkService and a
     * LocationService, so both must be bound in the same component.
     */
    @Provides
    UseCase<LoadCitiesRequest, UseCaseResponse<CitiesWithLocation>> provideLoadCitiesUseCase(NetworkService networkService,
                                                                                             LocationService locationService,
                                                                                             ThreadExecutor threadExecutor,
                                                                                             PostExecutionThread postExecutionThread) {
        // The arguments follow the constructor's order: network, location, executor,
        // post-execution thread.
        return new LoadCitiesUseCase(networkService, locationService,  threadExecutor, postExecutionThread);
    }
}
