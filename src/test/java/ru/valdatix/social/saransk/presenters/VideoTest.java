/*
 * Checks which player a tapped post video leads to, and what URL or id it carries, for guests and
 * signed-in users. Each test starts the main screen, optionally for another city, and taps the
 * post's first image through play. It then checks the started intent and the requests the test
 * server recorded. play clears earlier started activities before the tap, so the intent it returns
 * comes from that tap only.
 */
package ru.valdatix.social.saransk.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import ru.valdatix.social.saransk.FeedTestCase;
import ru.valdatix.social.saransk.activities.ImagePagerTest;
import ru.valdatix.social.saransk.activities.PubActivity_;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.activities.VideoActivity_;
import ru.valdatix.social.saransk.activities.YoutubeVideoActivity_;
import ru.valdatix.social.saransk.domain.entities.City;

public class VideoTest extends FeedTestCase {

    /**
     * The opening text of the post whose video the first and last tests tap.
     */
    private static final String EMBANKMENT = "Видео: как выглядит набережная";

    private static Activity startIn(String city, String firstPost) {
        // The city is saved before the activity is built, so its first feed load is for that city.
        PubApplication.app.getLocalStorage().saveCity(new Gson().fromJson(city, City.class));
        Activity main = Robolectric.buildActivity(PubActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), PubActivity_.class)).setup().get();
        waitFor("the feed", () -> startingWith(main.getWindow().getDecorView(), firstPost) != null);
        return main;
    }

    /** Taps the video of the post showing this text and waits for the screen the app starts. */
    private static Intent play(Activity main, String post) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities();
        ImagePagerTest.tapImage(main, post, 0);
        // peek leaves the intent queued, so the next line both returns it and removes it.
        waitFor("the player", () -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    @Test
    public void signedInTapPlaysTheBestLinkUpTo720OfThePlayerPage() {
        PubActivity_ main = startMain();
        ImagePagerTest.tapImage(main, EMBANKMENT, 0);
        // A guest tapping this video gets a sign-in dialog instead of a player.
        assertTrue(dialogTexts().contains("Для просмотра видео необходимо войти через ВКонтакте"));
        click(withText(dialog().getWindow().getDecorView(), "Войти"));
        finishSignIn(main);

        Intent player = play(main, EMBANKMENT);
        assertEquals(VideoActivity_.class.getName(), player.getComponent().getClassName());
        // The page offers several qualities; the expected URL is the 720 one, built from the
        // server's base URL.
        assertEquals(server.getBaseUrl() + "/videos/-2_456239017.720.mp4", player.getStringExtra("url"));
        assertTrue(requested("/method/video.get", "videos=-2_456239017_a1b2c3d4e5"));
        // Launching the player with that intent checks that it accepts the URL and does not finish
        // itself.
        Activity video = launch(VideoActivity_.class, player);
        assertTrue(texts(video).contains("Видео"));
        assertFalse(video.isFinishing());
    }

    @Test
    public void youtubePlayerLinkOpensTheYoutubeScreenWithTheVideoId() {
        Activity main = startIn("{\"id\":62,\"name\":\"Рузаевка\",\"coordinates\":\"54.0640,44.9497\"}", "В Рузаевке");
        // A guest plays the player link the post carries; a signed-in user the one video.get gives.
        Intent guest = play(main, "Видео: Рузаевка с высоты");
        fromDrawer(main, "Войти через ВКонтакте");
        finishSignIn(main);
        Intent signedIn = play(main, "Видео: Рузаевка с высоты");
        // Both the guest's and the signed-in user's tap must open the same YouTube screen with the
        // same id.
        for (Intent player : new Intent[] {guest, signedIn}) {
            assertEquals(YoutubeVideoActivity_.class.getName(), player.getComponent().getClassName());
            assertEquals("Xk3vR7mQp2A", player.getStringExtra("url"));
        }
        // A single video.get in all means only one of the two taps asked the API, the signed-in
        // one.
        assertEquals(1, requests().stream().filter(r -> r.path().equals("/method/video.get")).count());
    }

    @Test
    public void guestWithAPlayerLinkFetchesThePageItself() {
        Activity main = startIn("{\"id\":58,\"name\":\"Пенза\",\"coordinates\":\"53.1959,45.0183\"}", "В Пензе");
        Intent player = play(main, "Видео: фонтаны");
        // The page offers 360 to 1080: 720 is the best up to 720p.
        assertEquals(server.getBaseUrl() + "/videos/-12_456239101.720.mp4", player.getStringExtra("url"));
        // requested matches the path and each listed parameter, here the owner and video ids of
        // the player link.
        assertTrue(requested("/video_ext.php", "oid=-12", "id=456239101"));
        // The guest path reads the player page directly and makes no API call.
        assertFalse(requested("/method/video.get"));
    }

    @Test
    public void videoTheApiDoesNotGiveOpensThePostInVk() throws Exception {
        // The feed's copy of the video lacks its access key, so video.get gives nothing for it.
        restartServer(seed -> seed.getAsJsonArray("posts").forEach(post -> {
            if (post.getAsJsonObject().get("id").getAsInt() == 4534) {
                JsonObject attachment = post.getAsJsonObject().getAsJsonArray("attachments").get(0).getAsJsonObject();
                attachment.getAsJsonObject("video").remove("access_key");
            }
        }));
        PubActivity_ main = startMain();
        fromDrawer(main, "Войти через ВКонтакте");
        finishSignIn(main);
        Intent opened = play(main, EMBANKMENT);
        // The server started for this test sees only its requests.
        assertTrue(server.requests().stream().anyMatch(r -> r.path().equals("/method/wall.getById")
                && "-2_4534".equals(r.param("posts"))));
        // The app then falls back to opening the post's web address with the system's ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://vk.ru/wall-2_4534", opened.getDataString());
    }
}
