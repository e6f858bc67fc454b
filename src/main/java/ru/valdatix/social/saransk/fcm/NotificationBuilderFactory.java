/*
 * Wraps the channel-taking Notification.Builder constructor, which exists only from Android O;
 * callers must check the SDK version first.
 */
package ru.valdatix.social.saransk.fcm;

import android.app.Notification;
import android.content.Context;

public final class NotificationBuilderFactory {

    public static Notification.Builder create(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
}
