/*
 * Asks several location services in turn and emits the first location any of them produces.
 * Children are subscribed one after another by concat. A child that errors or stays silent for 60
 * seconds is replaced by an empty completion, so the next one is tried. The result emits at most
 * one location and completes empty when every child fails.
 */
package ru.valdatix.social.saransk.data.location;

import io.reactivex.rxjava3.core.Observable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.valdatix.social.saransk.data.exceptions.CompositeLocationEmptyException;
import ru.valdatix.social.saransk.domain.entities.LocationEntity;
import ru.valdatix.social.saransk.domain.location.LocationService;

public class CompositeLocationService implements LocationService {
    private final List<LocationService> mLocationServices;

    public CompositeLocationService(LocationService... locationServices) {
        // A composite with no children throws at construction instead of returning a source that
        // can never emit.
        if (locationServices == null || locationServices.length == 0) {
            throw new CompositeLocationEmptyException();
        }
        mLocationServices = Arrays.asList(locationServices);
    }

    @Override
    public Observable<LocationEntity> getCurrentLocation() {
        // concat subscribes to the next child only after the previous one completes, so children
        // run strictly in list order, never in parallel.
        return Observable.concat(Observable.fromIterable(mLocationServices)
                .map(locationService -> locationService
                        .getCurrentLocation()
                        .onErrorResumeNext(throwable -> Observable.empty())
                        .timeout(getTimeout(), TimeUnit.SECONDS, Observable.empty())))
                .filter(locationEntity -> locationEntity != null)
                .firstElement()
                .toObservable();
    }

    private int getTimeout() {
        return 60;
    }
}
