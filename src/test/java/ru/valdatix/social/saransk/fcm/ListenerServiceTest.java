/*
 * Drives the app's push messaging service with data messages, as the system delivers them, and
 * checks the notifications it posts: a push naming posts fetches them and shows the first that
 * exists, with its photo and a tap that opens the post; a plain push respects its interval after
 * the app was closed; and one service instance handles a second push. The service is resolved from
 * the manifest and created, each message goes in through startCommand, and the results are read
 * from the notification manager.
 */
package ru.valdatix.social.saransk.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import ru.valdatix.social.saransk.AppTestCase;
import ru.valdatix.social.saransk.activities.PostActivity_;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.activities.SplashActivity_;
import ru.valdatix.social.saransk.domain.entities.City;

public class ListenerServiceTest extends AppTestCase {
    /**
     * Opening words of two seed posts; notifications are matched by text prefix because the full
     * text can be longer.
     */
    private static final String SQUARE = "На Советской улице сегодня открыли обновлённый сквер";
    private static final String CRASH = "Утром на пересечении Ботевградской и Волгоградской";

    /** The service the manifest declares for MESSAGING_EVENT, created as the system creates it. */
    @SuppressWarnings("unchecked")
    private static ServiceController<? extends Service> service() throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(PubApplication.app.getPackageName());
        String name = PubApplication.app.getPackageManager().resolveService(event, 0).serviceInfo.name;
        // The created controller can take further messages through deliver, as the same running
        // service would.
        return Robolectric.buildService((Class<? extends Service>) Class.forName(name), event).create();
    }

    /** A data message as the system hands it to the service: time in seconds and the response JSON. */
    private static void deliver(ServiceController<? extends Service> service, long time, String response) {
        // Each message is a new start command with the time in seconds and the response as a JSON
        // string, both as string extras.
        service.withIntent(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("time", String.valueOf(time)).putExtra("response", response)).startCommand(0, 1);
    }

    private static List<Notification> notifications() {
        // Notifications come from the shadow manager, which keeps every posted notification.
        return shadowOf(PubApplication.app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static Notification waitForNotification(String text) {
        // The same match is run again after the wait because waitFor returns nothing.
        waitFor("a notification with " + text, () -> notifications().stream()
                .anyMatch(n -> String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).startsWith(text)));
        return notifications().stream()
                .filter(n -> String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).startsWith(text)).findFirst().get();
    }

    private static void saveCity() {
        // Every test saves the same city before a push arrives.
        PubApplication.app.getLocalStorage().saveCity(
                new Gson().fromJson("{\"id\":61,\"name\":\"Саранск\",\"coordinates\":\"54.1838,45.1749\"}", City.class));
    }

    @Test
    public void pushNamingTwoPostsShowsTheFirstAndItsTapOpensIt() throws Exception {
        saveCity();
        // The time is now in seconds, so the 60-minute interval does not hold the push back.
        deliver(service(), System.currentTimeMillis() / 1000,
                "{\"notification_id\":1,\"title\":\"Лучшее за день\",\"posts\":[1,2],\"interval_minutes\":60}");

        Notification shown = waitForNotification(SQUARE);
        assertEquals("Типичный Саранск", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Лучшее за день", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_SUB_TEXT)));
        // The message itself has no picture, so this one came from the fetched post.
        assertNotNull("the post's photo as the big picture", shown.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertTrue(server.requests().stream().anyMatch(r -> r.path().equals("/v2/posts") && "1".equals(r.param("id"))));
        // Both named posts are requested even though only the first is shown.
        assertTrue(server.requests().stream().anyMatch(r -> r.path().equals("/v2/posts") && "2".equals(r.param("id"))));

        // The pending intent's saved intent shows where a tap would lead without sending it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PostActivity_.class.getName(), tap.getComponent().getClassName());
        Activity post = launch(PostActivity_.class, tap);
        waitFor("the post", () -> texts(post).stream().anyMatch(t -> t.startsWith(SQUARE)));
    }

    @Test
    public void pushNamingAPostTheServerLacksShowsTheOtherPost() throws Exception {
        saveCity();
        // Post 777 is not on the server, so the notification shows post 1, the next one named.
        deliver(service(), System.currentTimeMillis() / 1000, "{\"notification_id\":1,\"posts\":[777,1],\"interval_minutes\":60}");
        waitForNotification(SQUARE);
    }

    @Test
    public void plainPushIsShownOnlyWhenItsIntervalAllows() throws Exception {
        saveCity();
        // Marks the app as just closed, which is what the intervals are measured against.
        PubApplication.app.getLocalStorage().closeApplication();
        String plain = "{\"notification_id\":2,\"title\":\"%s\",\"subtitle\":\"Подборка\",\"text\":\"Свежие новости\",\"interval_minutes\":%d}";
        // Closed a moment ago: an hourly push waits; an interval of 0 is shown at once.
        deliver(service(), System.currentTimeMillis() / 1000, String.format(plain, "Через час", 60));
        // Interval 0 with time 0 is shown at once, while the first push, timed now with a
        // 60-minute interval, is held back.
        deliver(service(), 0, String.format(plain, "Сейчас", 0));

        Notification shown = waitForNotification("Свежие новости");
        assertEquals("Сейчас", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Подборка", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_SUB_TEXT)));
        // The message time was 0, yet when is near the current time in milliseconds, so it is not
        // copied from the message.
        assertTrue("when is in milliseconds", Math.abs(shown.when - System.currentTimeMillis()) < 60_000);
        assertEquals(SplashActivity_.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // One notification means the hourly push was never shown.
        assertEquals(1, notifications().size());
    }

    @Test
    public void secondPushToTheSameServiceShowsAPostWithoutAPhotoSize() throws Exception {
        // Post 2's photo comes without the 604 size that is taken as the post's photo.
        restartServer(seed -> seed.getAsJsonArray("posts").forEach(post -> {
            if (post.getAsJsonObject().getAsJsonObject("extended").get("post_id").getAsInt() == 2) {
                JsonObject photo = post.getAsJsonObject().getAsJsonArray("attachments").get(0).getAsJsonObject().getAsJsonObject("photo");
                photo.remove("photo_604");
            }
        }));
        saveCity();
        // Both pushes go to this one controller, so the second reaches a service that already
        // handled one.
        ServiceController<? extends Service> service = service();
        deliver(service, System.currentTimeMillis() / 1000, "{\"notification_id\":1,\"posts\":[1],\"interval_minutes\":60}");
        waitForNotification(SQUARE);

        // The first named post is shown, whichever answers first.
        deliver(service, 0, "{\"notification_id\":3,\"posts\":[2,3,4,5,6,8],\"interval_minutes\":0}");
        Notification second = waitForNotification(CRASH);
        // Without the 604 size there is no big picture, and the notification is still shown.
        assertNull(second.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertTrue("when is in milliseconds", Math.abs(second.when - System.currentTimeMillis()) < 60_000);
    }
}
