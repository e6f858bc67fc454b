/*
 * Requests the given permissions and emits the outcome as an Observable of Boolean.
 */
package ru.valdatix.social.saransk.domain.permissions;

import io.reactivex.rxjava3.core.Observable;

public interface PermissionsRequester {

    Observable<Boolean> request(String... permissions);

}
