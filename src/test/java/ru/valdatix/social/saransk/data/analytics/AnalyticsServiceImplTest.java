/*
 * Checks that opening the feed as a signed-in user sends a view event to the server for a special
 * post, carrying the city section, the user id and the stored user hash.
 */
package ru.valdatix.social.saransk.data.analytics;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Test;

import ru.valdatix.social.saransk.FeedTestCase;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.repository.AppStorage;

public class AnalyticsServiceImplTest extends FeedTestCase {

    @Test
    public void viewedSpecialPostIsRecordedByTheServer() {
        AppStorage storage = PubApplication.app.getLocalStorage();
        storage.setAccessToken("vk-test-token");
        // A saved token and profile are what put user id 100 into the event.
        storage.saveCurrentProfile(new Profile(100, null, "Иван", "Тестов", null, 2, null));
        startMain();
        // The seed's link special "Афиша на выходные" (special id 1) shows third on the first page.
        waitFor("the view event", () -> server.events().stream().anyMatch(e -> "1".equals(e.get("special_id").getAsString())));
        JsonObject event = server.events().stream().filter(e -> "1".equals(e.get("special_id").getAsString())).findFirst().get();
        assertEquals("view", event.get("type").getAsString());
        // Section 61 is the city the feed test case works with.
        assertEquals("61", event.get("section_id").getAsString());
        assertEquals("100", event.get("user_id").getAsString());
        // The hash is compared with the storage's own value rather than a fixed string.
        assertEquals(storage.getUserHash(), event.get("user_hash").getAsString());
    }
}
