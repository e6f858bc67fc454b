/*
 * Answers whether the app can currently show notifications. On Android O and later it combines the
 * app-wide switch with each channel's importance; before O it falls back to the compat check.
 */
package ru.valdatix.social.saransk.data.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.util.List;

public class NotificationUtils {

    public static boolean areEnabled(Context context) {
        if (context == null) return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The app-wide switch is checked first. After that, a single channel set to
            // IMPORTANCE_NONE is enough for false, while an app with no channels passes as true.
            if (!notificationManager.areNotificationsEnabled()) return false;
            List<NotificationChannel> channels = notificationManager.getNotificationChannels();
            for (NotificationChannel channel : channels) {
                if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) return false;
            }
            return true;
        } else {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            return manager.areNotificationsEnabled();
        }

    }
}
