/*
 * Adapts an RxPermissions request to the RxJava 3 Observable that the domain-level permissions
 * interface expects.
 */
package ru.valdatix.social.saransk.permissions;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tbruyelle.rxpermissions.RxPermissions;

import io.reactivex.rxjava3.core.Observable;

import ru.valdatix.social.saransk.domain.permissions.PermissionsRequester;

public class PermissionsRequesterImpl implements PermissionsRequester {

    private final RxPermissions mRxPermissions;

    public PermissionsRequesterImpl(@NonNull Context context) {
        mRxPermissions = RxPermissions.getInstance(context);
    }

    @Override
    public Observable<Boolean> request(@NonNull String... permissions) {
        // fromCallable defers the request until subscription, then blocks the subscribing thread
        // until the first grant result arrives and emits it as one Boolean.
        return Observable.fromCallable(() -> mRxPermissions.request(permissions).toBlocking().first());
    }
}
