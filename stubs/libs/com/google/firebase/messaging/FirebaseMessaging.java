/*
 * Stand-in for Firebase Cloud Messaging's entry point. The served SDK starts only from an
 * initialised FirebaseApp, which needs the project's google-services configuration (app id, API
 * key); none is made here. The registration token that Google's server would issue is made once on
 * the device and kept; a new one that the system hands over (NEW_TOKEN) is kept from then on.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseMessaging {
    private static FirebaseMessaging sInstance;
    private static Context sContext;

    private FirebaseMessaging() {
    }

    /** Called by {@link FirebaseMessagingService} when the app's service is created. */
    static void attach(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (sContext == null) {
            throw new IllegalStateException("FirebaseMessaging is not attached to the application");
        }
        if (sInstance == null) {
            sInstance = new FirebaseMessaging();
        }
        return sInstance;
    }

    /** Called by {@link FirebaseMessagingService} with the token that the system handed over. */
    static void keep(String token) {
        sContext.getSharedPreferences("fcm_stand_in", Context.MODE_PRIVATE).edit().putString("token", token).apply();
    }

    public Task<String> getToken() {
        SharedPreferences preferences = sContext.getSharedPreferences("fcm_stand_in", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("token", token).apply();
        }
        return Tasks.forResult(token);
    }
}
