/*
 * Supplies the current location as an RxJava Observable of location entities.
 */
package ru.valdatix.social.saransk.domain.location;

import io.reactivex.rxjava3.core.Observable;

import ru.valdatix.social.saransk.domain.entities.LocationEntity;

public interface LocationService {

	Observable<LocationEntity> getCurrentLocation();
}
