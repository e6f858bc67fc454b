/*
 * Checks what the app sends when it registers the device with the server: at startup, with the
 * city, push token, a hash kept for later calls, the time zone and empty exclusion lists; and
 * after a new push token, with the excluded groups and categories and the signed-in user. Each
 * test saves a city, triggers a registration, then reads the record the server keeps for the
 * device.
 */
package ru.valdatix.social.saransk.domain.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Service;
import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import ru.valdatix.social.saransk.AppTestCase;
import ru.valdatix.social.saransk.activities.PubActivity_;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.domain.entities.Source;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.repository.AppStorage;

public class RefreshFcmTokenUseCaseTest extends AppTestCase {
    /**
     * Taken when the test object is built, so registrations left over from earlier tests have an
     * older time and are skipped.
     */
    private final long mStart = System.currentTimeMillis();

    private static AppStorage storage() {
        AppStorage storage = PubApplication.app.getLocalStorage();
        // A saved city is what the registration's section id is taken from.
        storage.saveCity(new Gson().fromJson("{\"id\":61,\"name\":\"Саранск\",\"coordinates\":\"54.1838,45.1749\"}", City.class));
        return storage;
    }

    /** The device as the server last recorded it, once a registration arrives after this test began. */
    private JsonObject device() {
        // The filter is repeated after the wait because waitFor returns nothing.
        waitFor("POST devices", () -> server.devices().values().stream().anyMatch(d -> d.get("time").getAsLong() >= mStart));
        return server.devices().values().stream().filter(d -> d.get("time").getAsLong() >= mStart).findFirst().get();
    }

    @Test
    public void startupSendsTheDeviceWithItsHash() {
        // A fixed ANDROID_ID makes the expected hash a constant.
        Settings.Secure.putString(PubApplication.app.getContentResolver(), Settings.Secure.ANDROID_ID, "5c0ffee15badf00d");
        AppStorage storage = storage();
        launch(PubActivity_.class, new Intent(PubApplication.app, PubActivity_.class));

        JsonObject device = device();
        assertEquals("61", device.get("section_id").getAsString());
        // The token comes from the messaging library itself, so no fixed value is assumed.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), device.get("token").getAsString());
        // md5 of the ANDROID_ID (no advertising id here), kept for later calls.
        assertEquals("da0b819b3897ee96e97f6f56d89440b2", device.get("hash").getAsString());
        assertEquals("da0b819b3897ee96e97f6f56d89440b2", storage.getUserHash());
        assertEquals("1", device.get("enabled").getAsString());
        // The offset is sent in whole hours: at +3 hours the offset is 10800000 ms, and 10800000 /
        // 3600000 = 3.
        assertEquals(String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000), device.get("timezone").getAsString());
        assertEquals("android", device.get("platform").getAsString());
        // With nothing excluded, both exclusion fields are sent as "0".
        assertEquals("0", device.get("exclude_group_ids").getAsString());
        assertEquals("0", device.get("exclude_category_ids").getAsString());
        // Without a saved profile the record has no user id at all.
        assertFalse(device.has("user_id"));
    }

    @Test
    public void newTokenSendsTheExclusionsAndTheSignedInUser() throws Exception {
        AppStorage storage = storage();
        Map<String, List<Source>> sources = new HashMap<>();
        // Only inactive sources count as excluded; here group 3 is inactive and 5 is active in
        // "best", and 9 is inactive in "news".
        sources.put("best", Arrays.asList(source(3, false), source(5, true)));
        sources.put("news", Collections.singletonList(source(9, false)));
        storage.saveExcludeSources(sources);
        Category hidden = new Category.Builder().id(612).build();
        hidden.setIncluded(false);
        // Of categories 611 and 612 only 612 is marked not included.
        storage.saveExcludeCategories(Arrays.asList(new Category.Builder().id(611).build(), hidden));
        storage.saveCurrentProfile(new Profile(100, null, "Иван", "Тестов", null, 2, null));

        // The system hands a new registration token to the app's messaging service.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(PubApplication.app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Service> service = (Class<? extends Service>) Class.forName(
                PubApplication.app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        // The start intent carries the action and "token" extra of a new token, as the system
        // would deliver it.
        Robolectric.buildService(service, new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "new"))
                .create().startCommand(0, 1);

        JsonObject device = device();
        // Group 3 is sent alone: the active group 5 is left out, and group 9 from the news feed
        // does not appear.
        assertEquals("3", device.get("exclude_group_ids").getAsString());
        assertEquals("612", device.get("exclude_category_ids").getAsString());
        assertEquals("100", device.get("user_id").getAsString());
    }

    /**
     * Builds a source from JSON with only its group id, then sets whether it is active.
     */
    private static Source source(int groupId, boolean active) {
        Source source = new Gson().fromJson("{\"group_id\":" + groupId + "}", Source.class);
        source.setActive(active);
        return source;
    }
}
