/*
 * Tests choosing the city on the splash screen. It covers the city suggested from the last known
 * GPS fix, and a city picked by hand from the list. assertSuggested puts a fix into the shadow
 * LocationManager, launches the splash, waits for the question dialog that names the expected city
 * and dismisses it. The four cases cover a point within about 40 km of city 61, a point nearer
 * another city, and a point far from every city. The other test taps two rows quickly and checks
 * that the main screen still opens with the last tapped city stored.
 */
package ru.valdatix.social.saransk.presenters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ru.valdatix.social.saransk.AppTestCase;
import ru.valdatix.social.saransk.activities.PubActivity_;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.activities.SplashActivity_;

public class CitiesPresentersTest extends AppTestCase {

    private static Activity launchSplash() {
        return launch(SplashActivity_.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity_.class));
    }

    private static void assertSuggested(double latitude, double longitude, String city) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix is given the current time so it is a recent last known location.
        fix.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        launchSplash();
        waitFor("the question for " + city, () -> dialogTexts().contains("Ваш город — " + city + "?"));
        dialog().dismiss();
    }

    private static View row(Activity activity, String name) {
        // The text view's parent is the row that holds the click listener.
        return (View) withText(activity.getWindow().getDecorView(), name).getParent();
    }

    @Test
    public void suggestsCity61WithinFortyKmOrWhenAllAreFarElseTheNearest() {
        // Coarse location is granted first so the splash can read the last known fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertSuggested(54.19, 45.16, "Саранск");
        // At Рузаевка, 20 km from Саранск (id 61).
        assertSuggested(54.064, 44.95, "Саранск");
        // 27 km west of Рузаевка, 46 km from Саранск.
        assertSuggested(54.0, 44.55, "Рузаевка");
        // Moscow: no city within 200 km.
        assertSuggested(55.75, 37.62, "Саранск");
    }

    @Test
    public void aSecondTapBeforeTheFirstSaveEndsStillOpensTheMainScreen() {
        Activity splash = launchSplash();
        waitFor("the city question", () -> dialogTexts().contains("Ваш город — Саранск?"));
        click(withText(dialog().getWindow().getDecorView(), "Выбрать другой"));

        // The second tap comes before the first city's save finishes. The main screen must still
        // start, and the stored city must be 62, the one from the later tap.
        row(splash, "Пенза").performClick();
        row(splash, "Рузаевка").performClick();
        waitFor("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(PubActivity_.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(62, PubApplication.app.getLocalStorage().restoreCity().getId());
    }
}
