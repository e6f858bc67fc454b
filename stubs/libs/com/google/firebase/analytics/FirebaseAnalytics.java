/*
 * Stand-in for Firebase Analytics. The served SDK starts only from an initialised FirebaseApp,
 * which needs the project's google-services configuration (app id, API key); none is made here.
 * Analytics is not rebuilt: each event goes to the log under this class's tag, so the app's own
 * code runs and its events can be seen.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params);
    }
}
