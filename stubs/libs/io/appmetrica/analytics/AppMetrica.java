/*
 * Stand-in for AppMetrica (io.appmetrica.analytics:analytics). The served SDK refuses the app's
 * placeholder API key at activate() and would stop the app at start; no key is made. Analytics is
 * not rebuilt: activation and each event go to the log under this class's tag.
 */
package io.appmetrica.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class AppMetrica {
    private static final String TAG = "AppMetrica";

    private AppMetrica() {
    }

    public static void activate(Context context, AppMetricaConfig config) {
        Log.i(TAG, "activated, location tracking " + config.locationTracking);
    }

    public static void enableActivityAutoTracking(Application application) {
        Log.i(TAG, "activity auto tracking");
    }

    public static void reportEvent(String name, Map<String, Object> attributes) {
        Log.i(TAG, name + " " + attributes);
    }
}
