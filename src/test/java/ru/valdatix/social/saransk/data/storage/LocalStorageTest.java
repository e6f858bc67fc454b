/*
 * Checks the local storage against a real application context: a saved city survives a new storage
 * instance, and the restored visible categories leave out both categories hidden by the server and
 * those the user excluded.
 */
package ru.valdatix.social.saransk.data.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.entities.City;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {
    /**
     * Entities are built from JSON, as the server would send them, instead of through setters.
     */
    private final Gson mGson = new Gson();

    @Test
    public void keepsTheCityAcrossRestartsAndFiltersExcludedCategories() {
        LocalStorage storage = new LocalStorage(RuntimeEnvironment.getApplication());
        // A fresh install starts with no saved city.
        assertFalse(storage.haveSavedCity());
        storage.saveCity(mGson.fromJson("{\"id\":61,\"name\":\"Саранск\",\"coordinates\":\"54.1838,45.1749\"}", City.class));

        Category news = mGson.fromJson("{\"id\":1,\"name\":\"Новости\",\"visible\":1}", Category.class);
        Category sport = mGson.fromJson("{\"id\":2,\"name\":\"Спорт\",\"visible\":1}", Category.class);
        Category hidden = mGson.fromJson("{\"id\":3,\"name\":\"Архив\",\"visible\":0}", Category.class);
        // Only sport is marked excluded; news stays included and the archive is hidden by visible
        // 0.
        sport.setIncluded(false);
        // The exclusion list is saved on the first instance, before the restart.
        storage.saveExcludeCategories(Arrays.asList(news, sport, hidden));

        // A new instance reads what Hawk kept, as the app does after a restart.
        LocalStorage reopened = new LocalStorage(RuntimeEnvironment.getApplication());
        assertTrue(reopened.haveSavedCity());
        City city = reopened.restoreCity();
        assertEquals(61, city.getId());
        assertEquals("Саранск", city.getName());
        // The coordinates string "54.1838,45.1749" splits into latitude then longitude; the delta
        // allows for floating point only.
        assertEquals(54.1838, city.getLatitude(), 1e-9);
        assertEquals(45.1749, city.getLongitude(), 1e-9);

        // Sport is saved again as a new object that was never marked excluded, so its filtering
        // can only come from the stored exclusions.
        reopened.saveCategories(Arrays.asList(news, mGson.fromJson("{\"id\":2,\"name\":\"Спорт\",\"visible\":1}", Category.class), hidden));
        List<Category> shown = reopened.restoreVisibleFilteredCategories();
        // Of three categories only news is left: the archive is hidden by the server and sport is
        // excluded.
        assertEquals(1, shown.size());
        assertEquals("Новости", shown.get(0).getName());
    }
}
