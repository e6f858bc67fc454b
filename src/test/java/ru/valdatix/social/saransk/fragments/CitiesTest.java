/*
 * Checks the city choice on the splash screen and from the drawer: a device fix leads to a
 * question about the nearest city and "Yes" saves it and opens the main screen; "Choose another"
 * opens a filterable list that can report a missing city and saves the tapped one; the drawer's
 * city row reopens the list without locating again; and a connection error offers a retry. Helpers
 * find views by text, tap their clickable ancestor and read the next started activity.
 */
package ru.valdatix.social.saransk.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import replacement.ReplacementServer;
import ru.valdatix.social.saransk.AppTestCase;
import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubActivity;
import ru.valdatix.social.saransk.activities.PubActivity_;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.activities.SplashActivity_;
import ru.valdatix.social.saransk.domain.entities.City;

public class CitiesTest extends AppTestCase {

    private static Activity launchSplash() {
        return launch(SplashActivity_.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity_.class));
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Finds the button by its text inside the dialog that is open now.
     */
    private static void tapInDialog(String text) {
        click(withText(dialog().getWindow().getDecorView(), text));
    }

    /** Taps the row that shows this view, as a finger on it would. */
    private static void tap(View view) {
        // Climbs from the text to the first clickable ancestor, which is the row that takes the
        // tap; a view that is clickable itself is tapped directly.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    private static String nextActivity() {
        // getNextStartedActivity takes the intent off the queue, so each started activity can be
        // read only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    private static int savedCityId() {
        return PubApplication.app.getLocalStorage().restoreCity().getId();
    }

    @Test
    public void firstRunAsksForTheNearestCityAndYesOpensTheMainScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location nearPenza = new Location(LocationManager.GPS_PROVIDER);
        nearPenza.setLatitude(53.21);
        // About 53.21, 45.03 is closer to Penza than to the other seed cities, and is given as a
        // fresh GPS fix.
        nearPenza.setLongitude(45.03);
        nearPenza.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, nearPenza);

        launchSplash();
        waitFor("the city question", () -> dialogTexts().contains("Ваш город — Пенза?"));
        // The cities come from the server's sections list, which the nearest city is chosen from.
        assertTrue(server.requests().stream().anyMatch(r -> r.path().equals("/v2/sections")));
        tapInDialog("Да");
        waitFor("the saved city", () -> PubApplication.app.getLocalStorage().haveSavedCity());
        // 58 is Penza's id in the seed.
        assertEquals(58, savedCityId());
        // peek leaves the intent queued, so nextActivity can still read it afterwards.
        waitFor("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(PubActivity_.class.getName(), nextActivity());
    }

    @Test
    public void noOpensTheListThatFiltersReportsAMissingCityAndSavesTheTappedOne() {
        // Without location permission the question names Saransk instead.
        Activity splash = launchSplash();
        waitFor("the city question", () -> dialogTexts().contains("Ваш город — Саранск?"));
        tapInDialog("Выбрать другой");
        // The list starts with the missing-city row, then each letter header before its cities.
        assertEquals(Arrays.asList("Моего города нет в списке", "П", "Пенза", "Р", "Рузаевка", "С", "Саранск"),
                texts(root(splash)));

        ((EditText) splash.findViewById(R.id.edt_filter)).setText("ЗА");
        // The filter is applied in posted work, so the looper runs before the list is read.
        idle();
        assertEquals(Arrays.asList("ЗА", "Моего города нет в списке", "П", "Пенза", "Р", "Рузаевка"), texts(root(splash)));

        click(withText(root(splash), "Моего города нет в списке"));
        ((EditText) dialog().getWindow().getDecorView().findFocus()).setText("Казань");
        tapInDialog("Отправить");
        assertEquals("Спасибо! Заявка на город «Казань» отправлена.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.contains("action=new_city") && log.msg.contains("label=Казань")));

        tap(withText(root(splash), "Рузаевка"));
        waitFor("the saved city", () -> PubApplication.app.getLocalStorage().haveSavedCity());
        // 62 is Ruzaevka's id in the seed.
        assertEquals(62, savedCityId());
        waitFor("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(PubActivity_.class.getName(), nextActivity());
    }

    @Test
    public void drawerCityRowReopensTheListWithoutDetecting() {
        PubApplication.app.getLocalStorage().saveCity(
                new Gson().fromJson("{\"id\":61,\"name\":\"Саранск\",\"coordinates\":\"54.1838,45.1749\"}", City.class));
        Activity main = launch(PubActivity_.class, new Intent(RuntimeEnvironment.getApplication(), PubActivity_.class));
        // The category tabs show that the main screen has loaded.
        waitFor("the category tabs", () -> texts(main).contains("Лучшее"));
        ((PubActivity) main).toggleSlideMenu();
        // One second lets the drawer finish opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View drawerList = withText(root(main), "Войти через ВКонтакте");
        // Climbs from a drawer row to the list holding it, so the list can be scrolled.
        while (!(drawerList instanceof RecyclerView)) {
            drawerList = (View) drawerList.getParent();
        }
        ((RecyclerView) drawerList).scrollToPosition(((RecyclerView) drawerList).getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(withText(drawerList, "Саранск"));

        // Counted before the splash opens, so any further locator request would raise the number.
        int geolocations = (int) server.requests().stream().filter(r -> r.path().equals("/geolocation")).count();
        Activity splash = follow(main);
        waitFor("the city list", () -> texts(splash).contains("Пенза"));
        assertNull(dialog());
        // An unchanged count shows the list opened without asking the locator.
        assertEquals(geolocations, server.requests().stream().filter(r -> r.path().equals("/geolocation")).count());
    }

    @Test
    public void retryAfterAConnectionErrorLoadsTheCities() {
        // The port is kept so the new server can take the same address the app already uses.
        int port = server.getPort();
        server.stop();
        launchSplash();
        waitFor("the connection error", () -> dialogTexts().contains("Повторить"));

        // The test case's server field is replaced, so later lookups go to the new instance.
        server = ReplacementServer.start(port);
        tapInDialog("Повторить");
        waitFor("the city question", () -> dialogTexts().contains("Ваш город — Саранск?"));
    }
}
