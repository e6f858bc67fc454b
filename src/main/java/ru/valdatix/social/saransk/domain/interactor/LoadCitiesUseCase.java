/*
 * Loads the city list and, when asked, the device location, then combines them into one success
 * response. Observable.zip pairs each cities emission with the location emission at the same
 * position, so both sources must emit before a response appears. A location failure never fails
 * the whole call; it is replaced with an empty LocationEntity, and an entity without a type ends
 * up as a null location.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;

import ru.valdatix.social.saransk.domain.entities.LocationEntity;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.location.LocationService;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LoadCitiesRequest;
import ru.valdatix.social.saransk.domain.responces.CitiesWithLocation;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class LoadCitiesUseCase extends UseCase<LoadCitiesRequest, UseCaseResponse<CitiesWithLocation>> {
    private final NetworkService mNetworkService;
    private final LocationService mLocationService;

    public LoadCitiesUseCase(NetworkService networkService,
                             LocationService locationService,
                             ThreadExecutor threadExecutor,
                             PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        mNetworkService = networkService;
        mLocationService = locationService;
    }

    @Override
    protected Observable<UseCaseResponse<CitiesWithLocation>> buildUseCaseObservable(LoadCitiesRequest loadCityRequest) {
        // A null request counts as not detecting. In that case the location side is just an empty
        // LocationEntity and no location lookup happens.
        final boolean detectCurrentLocation = loadCityRequest != null && loadCityRequest.isDetectCurrentLocation();
        // When detecting, onErrorResumeNext and defaultIfEmpty turn an error or an empty location
        // stream into an empty LocationEntity, so zip still receives an item. Errors from
        // getCities are not handled and fail the result.
        return Observable.zip(
                mNetworkService.getCities(),
                detectCurrentLocation ? mLocationService.getCurrentLocation().onErrorResumeNext(throwable -> Observable.just(new LocationEntity())).defaultIfEmpty(new LocationEntity()) : Observable.just(new LocationEntity()),
                (cities, location) -> {
                    LocationEntity loc = null;
                    // Only a location with a non-null type is passed on. Anything else, including
                    // a fallback entity without a type, leaves the location null in
                    // CitiesWithLocation.
                    if(location.getType() != null) {
                        loc = location;
                    }
                    return UseCaseResponse.buildSuccessResponse(new CitiesWithLocation(cities, loc));
                }
        );
    }
}
