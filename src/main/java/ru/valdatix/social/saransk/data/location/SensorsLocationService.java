package ru.valdatix.social.saransk.data.location;

import android.location.Location;
import android.location.LocationManager;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Objects;

import ru.valdatix.social.saransk.data.entities.LocationTransformer;
import ru.valdatix.social.saransk.domain.entities.LocationEntity;
import ru.valdatix.social.saransk.domain.location.LocationService;
import ru.valdatix.social.saransk.domain.permissions.PermissionsRequester;

/**
 * Gets a location from the device's own providers after asking for the coarse location permission.
 * Only a true permission result reaches findLastLocation, which reads the last known fix of each
 * enabled provider, keeps the newest one and converts it to LocationEntity. When no provider has a
 * fix, the observable ends with an error.
 */
public class SensorsLocationService implements LocationService {

    private final LocationManager mLocationManager;

    private final PermissionsRequester mPermissionsRequester;

    public SensorsLocationService(LocationManager locationManager,
                                  PermissionsRequester requester) {
        mLocationManager = locationManager;
        mPermissionsRequester = requester;
    }

    @Override
    public Observable<LocationEntity> getCurrentLocation() {
        return getCurrentGpsLocation().map(LocationTransformer::transformToLocationEntity);
    }

    private Observable<Location> getCurrentGpsLocation() {
        return mPermissionsRequester.request("android.permission.ACCESS_COARSE_LOCATION")
                .filter(result -> result)
                .flatMap(result -> findLastLocation());
    }

    private Observable<Location> findLastLocation() {
        // The provider scan runs when the observable is subscribed, not when findLastLocation is
        // called.
        return Observable.create(emitter -> {
            Location bestLocation = null;
            List<String> providers = mLocationManager.getAllProviders();
            if (providers != null && !providers.isEmpty()) {
                for (String provider : providers) {
                    if (mLocationManager.isProviderEnabled(provider)) {
                        Location location = null;
                        try {
                            // An exception from one provider is swallowed, and that provider is
                            // skipped while the rest are still checked.
                            location = mLocationManager.getLastKnownLocation(provider);
                        } catch (Exception ignore) {}
                        // The newest fix by getTime wins; on equal times the provider seen first
                        // is kept.
                        if (location != null && (bestLocation == null || location.getTime() > bestLocation.getTime())) {
                            bestLocation = location;
                        }
                    }
                }
            }
            // With no fix at all, requireNonNull throws, and Observable.create delivers that
            // NullPointerException as onError.
            emitter.onNext(Objects.requireNonNull(bestLocation));
            emitter.onComplete();
        });
    }
}
