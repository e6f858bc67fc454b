/*
 * Stand-in for RxPermissions' pre-0.9 RxJava 1 API (com.tbruyelle.rxpermissions is not served by
 * the registry): getInstance(Context) and request(String...) emitting whether every permission is
 * granted. The system's permission prompt is the device's matter; here the answer is what the
 * package manager reports (under Robolectric, what the test granted).
 */
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import rx.Observable;

public class RxPermissions {

    private final Context mContext;

    RxPermissions(Context context) {
        mContext = context;
    }

    /**
     * A fresh instance over the application context: permission state lives in the system, so
     * instances hold nothing worth sharing.
     */
    public static RxPermissions getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        return new RxPermissions(appContext != null ? appContext : context);
    }

    /**
     * Emits one value on subscription: true when all the permissions are granted.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(() -> isGranted(permissions));
    }

    private boolean isGranted(String... permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request requires at least one permission");
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
