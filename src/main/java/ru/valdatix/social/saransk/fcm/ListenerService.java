/*
 * Turns incoming Firebase data messages into system notifications. A message with both "time" and
 * "response" keys goes to the push-time check use case. An accepted result then goes straight to
 * showPush, or first through the best-posts use case when it lists post ids. showPush takes the
 * first non-null post and builds either a plain notification or a post notification. The post
 * notification waits for an asynchronous image load when the post has a photo. The use cases,
 * image loader and analytics are injected in the constructor, and onMessageReceived uses them
 * without null checks.
 */
package ru.valdatix.social.saransk.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PostActivity_;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.activities.SplashActivity_;
import ru.valdatix.social.saransk.di.components.DaggerNotificationsComponent;
import ru.valdatix.social.saransk.domain.analytics.AnalyticsService;
import ru.valdatix.social.saransk.domain.entities.PushNotification;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.interactor.DefaultSubscriber;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.CheckPushTimeRequest;
import ru.valdatix.social.saransk.domain.requests.LoadBestPostsRequest;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.image.NotificationImageLoader;
import ru.valdatix.social.saransk.utils.AnalyticsUtils;
import ru.valdatix.social.saransk.utils.Logger;

public class ListenerService extends FirebaseMessagingService {

    /**
     * First link of the message chain: it receives the accepted push when it carries post ids, and
     * its result goes to onPostsLoaded.
     */
    @Inject
    UseCase<LoadBestPostsRequest, UseCaseResponse<PushNotification>> mLoadBestPostsUseCase;

    @Inject
    UseCase<CheckPushTimeRequest, UseCaseResponse<PushNotification>> mCheckPushTimeUseCase;

    @Inject
    NotificationImageLoader mNotificationImageLoader;

    /**
     * Started on every token refresh with a null request; it is null-checked there.
     */
    @Inject
    UseCase<UseCaseRequest, UseCaseResponse<Boolean>> mProvideRefreshFcmTokenUseCase;

    @Inject
    AnalyticsService mAnalyticsService;

    private static final int[] COLLAPSED_IMAGE_VIEWS = new int[]{R.id.image_collapsed, R.id.image_collapsed2};

    private static final int[] COLLAPSED_TEXT_VIEWS = new int[]{R.id.text_collapsed, R.id.text_collapsed2};

    private static final int[] EXPANDED_IMAGE_VIEWS = new int[]{R.id.image_big, R.id.image_big2};

    private static final int[] COLLAPSED_LAYOUT_VIEWS = new int[]{R.id.collapsed_layout, R.id.collapsed_layout2};

    private static final int[] EXPANDED_LAYOUT_VIEWS = new int[]{R.id.expand_layout, R.id.expanded_layout2};

    private static final int[] EXPANDED_TITLE_VIEWS = new int[]{R.id.text_title, R.id.text_title2};

    private static final int[] EXPANDED_TEXT_VIEWS = new int[]{R.id.text_big, R.id.text_big2};

    /**
     * Injection runs here rather than in onCreate, so PubApplication.app must already hold its
     * application component when the system creates this service.
     */
    public ListenerService() {
        DaggerNotificationsComponent.builder()
                .applicationComponent(PubApplication.app.getApplicationComponent())
                .build()
                .inject(this);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        // A missing binding only skips the refresh call, so the token is still logged.
        if (mProvideRefreshFcmTokenUseCase != null) {
            mProvideRefreshFcmTokenUseCase.execute(null, new DefaultSubscriber<>());
        }

        Logger.d("NEW_TOKEN", s);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        // Both keys must be present; any other payload is only logged and dropped.
        if (data.get("time") != null && data.get("response") != null) {
            Logger.d(getClass().getName(), "Received message: " + data);
            // The push time arrives in seconds and is scaled to milliseconds, e.g. "90" becomes
            // 90000. A non-numeric value makes parseLong throw out of this method before the use
            // case starts.
            mCheckPushTimeUseCase.execute(new CheckPushTimeRequest(Long.parseLong(Objects.requireNonNull(data.get("time"))) * 1000L,
                    Objects.requireNonNull(data.get("response"))), new DefaultSubscriber<>(this::onPushTimeChecked, this::onError));

            // The receipt event is sent whatever the check later decides, and an analytics failure
            // is only logged, so it cannot stop message handling.
            try {
                PubApplication.app.getAnalytics().sendEvent("notification_received");
            } catch (Exception e) {
                Logger.logException(e);
            }
        } else {
            Logger.d(getClass().getName(), "Received message not supported: " + data);
        }
    }

    /**
     * Drops the push on a failed status or a missing entity. A non-empty post id list sends it
     * through the best-posts load, and anything else is shown as it is.
     */
    private void onPushTimeChecked(UseCaseResponse<PushNotification> pushNotification) {
        if (!pushNotification.isStatusOk() || pushNotification.getEntity() == null) {
            return;
        }

        PushNotification entity = pushNotification.getEntity();

        if (entity.getPostsIds() != null && entity.getPostsIds().size() > 0) {
            mLoadBestPostsUseCase.execute(new LoadBestPostsRequest(entity), new DefaultSubscriber<>(this::onPostsLoaded, this::onError));
        } else {
            showPush(entity);
        }
    }

    private void onPostsLoaded(UseCaseResponse<PushNotification> pushNotification) {
        if (!pushNotification.isStatusOk()) {
            return;
        }

        // The entity may be null here; showPush then does nothing.
        showPush(pushNotification.getEntity());
    }

    /**
     * Shows a plain notification unless the payload holds at least one non-null post, in which
     * case the first non-null post is shown.
     */
    private void showPush(PushNotification pushNotification) {
        if (pushNotification != null) {
            // The id is random in 0..177 inclusive, since Math.random()*177 lies in [0,177) and
            // rounding can reach 177. Two pushes that draw the same id share one notification
            // slot, and the later one replaces the earlier.
            int id = getPushId();
            boolean hasPost = false;
            Post firstPost = null;

            if (pushNotification.getPosts() != null && pushNotification.getPosts().size() > 0) {
                // Null entries are skipped. If every entry is null, the push falls back to the
                // plain layout.
                for (Post post : pushNotification.getPosts()) {
                    if (post != null) {
                        hasPost = true;
                        firstPost = post;
                        break;
                    }

                }
            }

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // On Android O and later, the channel must exist before notify, or the notification is
            // not shown.
            initNotificationChannel(notificationManager);

            try {
                // This event is sent before the notification is built, including when the image
                // load finishes later or never.
                PubApplication.app.getAnalytics().sendEvent("notification_showed");
            } catch (Exception e) {
                Logger.logException(e);
            }

            if (!hasPost) {
                notificationManager.notify(id, getNotification(pushNotification));
            } else {
                Post post = firstPost;
                if (!TextUtils.isEmpty(post.getPhoto())) {
                    // The notification is posted only from the loader callback, using the id and
                    // post captured here. Nothing is shown until the callback runs.
                    mNotificationImageLoader.loadImage(
                            this,
                            post.getPhoto(),
                            bitmap -> {
                                Notification n = getNotificationWithPost(post,
                                        pushNotification.getTitle(),
                                        pushNotification.getTime(),
                                        bitmap);
                                notificationManager.notify(id, n);
                                // The callback must return a value, and nothing uses it, so null
                                // is returned.
                                return null;
                            });
                } else {
                    // With no photo, a null bitmap makes getNotificationWithPost use the launcher
                    // icon instead of a big picture.
                    Notification n = getNotificationWithPost(
                            post,
                            pushNotification.getTitle(),
                            pushNotification.getTime(),
                            null);
                    notificationManager.notify(id, n);
                }
            }
        }
    }

    private void initNotificationChannel(NotificationManager notificationManager) {
        // Channels exist only from Android O, so older versions need no setup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        // The channel is created once. An existing "default" channel keeps its current settings,
        // so changing the values below does not affect installed apps that already have it.
        if (notificationManager.getNotificationChannel("default") == null) {
            NotificationChannel channel = new NotificationChannel("default",
                    "Уведомления",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private Notification getNotification(PushNotification pushNotification) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.collapsed_push_notification_layout);
        remoteViews.setImageViewResource(R.id.image_icon, R.mipmap.ic_launcher_push_full);

        String title = pushNotification.getTitle();
        String text = pushNotification.getSubtitle();
        String description = pushNotification.getText();
        // Null or empty text becomes "", so setContentText always receives a non-null string.
        if (TextUtils.isEmpty(description)) {
            description = "";
        }

        setTextOrHide(remoteViews, R.id.title, pushNotification.getTitle());
        setTextOrHide(remoteViews, R.id.text_push, pushNotification.getSubtitle());
        setTextOrHide(remoteViews, R.id.description, pushNotification.getText());

        long time = System.currentTimeMillis();

        // The request code is the current millis modulo 1,000,000, e.g. 1234567890 gives 567890.
        // It is taken before time is replaced by the push time, and distinct codes keep separate
        // PendingIntents from overwriting one another under FLAG_UPDATE_CURRENT.
        PendingIntent launchPendingIntent = buildPendingIntent((int) (time % 1000000));
        // Falls back to the current time; a positive push time replaces it.
        if (pushNotification.getTime() > 0) {
            time = pushNotification.getTime();
        }

        Notification notification;
        // From Android O the platform builder is created with the "default" channel. Older
        // versions use the compat builder without a channel and set the priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = NotificationBuilderFactory.create(this, "default");

            builder.setSmallIcon(R.mipmap.ic_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_push))
                    .setWhen(time)
                    .setShowWhen(true)
                    .setAutoCancel(true)
                    .setContentIntent(launchPendingIntent)
                    .setContentText(description)
                    .setContentTitle(title);

            // The sub text is set only when the subtitle is non-empty, so a blank line is never
            // shown.
            if (!TextUtils.isEmpty(text)) {
                builder.setSubText(text);
            }
            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.mipmap.ic_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_push))
                    .setWhen(time)
                    .setShowWhen(true)
                    .setAutoCancel(true)
                    .setContentIntent(launchPendingIntent)
                    .setContentText(description)
                    .setContentTitle(title);

            if (!TextUtils.isEmpty(text)) {
                builder.setSubText(text);
            }

            builder.setPriority(Notification.PRIORITY_DEFAULT);
            notification = builder.build();
        }

        // Records the simple push in analytics only after the notification has been built
        // successfully.
        AnalyticsUtils.actionPushSimple(pushNotification);
        return notification;
    }

    /**
     * Null or empty text leaves the view as the layout defines it.
     */
    private void setTextOrHide(RemoteViews viewManager, int id, String text) {
        if (!TextUtils.isEmpty(text)) {
            viewManager.setTextViewText(id, text);
        }
    }

    private int getPushId() {
        return (int) Math.round(Math.random() * 177);
    }

    /**
     * A non-positive time falls back to the current time. The title is the group name
     * and the body is the short post text.
     */
    private Notification getNotificationWithPost(Post post, String subtitle, long time, Bitmap image) {
        if (time <= 0) {
            time = System.currentTimeMillis();
        }

        CharSequence title = post.getGroupName();
        CharSequence text = post.getFormattedShortText();

        // The request code comes from the current time, not from the push time, following the same
        // modulo rule as buildPendingIntent.
        PendingIntent launchPendingIntent = buildPendingIntentForPost(post, (int) (System.currentTimeMillis() % 1000000));


        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = NotificationBuilderFactory.create(this, "default");

            builder.setSmallIcon(R.mipmap.ic_notification)
                    .setWhen(time)
                    .setShowWhen(true)
                    .setAutoCancel(true)
                    .setContentIntent(launchPendingIntent)
                    .setContentTitle(title)
                    .setContentText(text);

            if (!TextUtils.isEmpty(subtitle)) {
                builder.setSubText(subtitle);
            }

            // With a bitmap, the collapsed view shows it as the large icon. The expanded view
            // shows it as the big picture, and the null bigLargeIcon clears the icon there.
            if (image != null) {
                builder.setLargeIcon(image);
                builder.setStyle(new Notification.BigPictureStyle()
                        .bigPicture(image)
                        .bigLargeIcon((Bitmap) null));
            } else {
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_push));
            }

            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

            builder.setSmallIcon(R.mipmap.ic_notification)
                    .setWhen(time)
                    .setShowWhen(true)
                    .setAutoCancel(true)
                    .setContentIntent(launchPendingIntent)
                    .setSubText(subtitle)
                    .setContentTitle(title)
                    .setContentText(text);

            if (!TextUtils.isEmpty(subtitle)) {
                builder.setSubText(subtitle);
            }

            if (image != null) {
                builder.setLargeIcon(image);
                builder.setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(image)
                        .bigLargeIcon((Bitmap) null));
            } else {
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_push));
            }

            builder.setPriority(Notification.PRIORITY_DEFAULT);
            notification = builder.build();
        }

        // Records the post push in analytics once its notification is built.
        AnalyticsUtils.actionPushPost(post);
        return notification;
    }

    /**
     * Opens the splash screen. FLAG_IMMUTABLE meets the rule from Android 12 that every
     * PendingIntent declares its mutability.
     */
    private PendingIntent buildPendingIntent(int requestCode) {
        return PendingIntent.getActivity(this,
                requestCode,
                SplashActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TASK).get(),
                PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE
        );
    }

    /**
     * Opens the post screen with the post id, its likes count and a fixed notification extra.
     * These values are fixed when the intent is built and do not change if the post changes later.
     */
    private PendingIntent buildPendingIntentForPost(Post post, int requestCode) {
        return PendingIntent.getActivity(
                this,
                requestCode,
                PostActivity_.intent(this)
                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .postId(post.getPostId())
                        .notification("Hello")
                        .likes(post.getLikesCount())
                        .get(),
                PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Shared failure path for both use cases: the error is only printed and logged, and no
     * notification is shown.
     */
    public void onError(Throwable t) {
        t.printStackTrace();
        Logger.logException(t);
    }
}
