package ru.valdatix.social.saransk.utils;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class Logger {

    private static final String TAG = "Logger";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Writes the exception to logcat and, when Firebase is initialised, records it as a non-fatal
     * in Crashlytics. Never throws, so callers can use it inside error handlers.
     */
    public static void logException(Throwable throwable) {
        if (throwable == null) return;
        Log.e(TAG, throwable.getMessage(), throwable);
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        } catch (RuntimeException | LinkageError e) {
            // No default FirebaseApp (or no Crashlytics component): logcat is all there is.
            Log.w(TAG, "Crashlytics unavailable: " + e);
        }
    }
}
