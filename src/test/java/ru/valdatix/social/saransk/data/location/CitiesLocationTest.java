/*
 * Checks how the splash screen finds the city: with permission but no device fix it asks the
 * server's locator and offers the city it names, and when the locator has no position for the
 * address either, the city list opens with no question.
 */
package ru.valdatix.social.saransk.data.location;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ru.valdatix.social.saransk.AppTestCase;
import ru.valdatix.social.saransk.activities.SplashActivity_;

public class CitiesLocationTest extends AppTestCase {

    private static Activity launchSplash() {
        return launch(SplashActivity_.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity_.class));
    }

    @Test
    public void withoutADeviceFixTheLocatorIsAskedAndWithoutAnyPositionTheListOpens() throws Exception {
        // Permission granted, but the device has no last known fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        launchSplash();
        waitFor("the city question", () -> dialogTexts().contains("Ваш город — Саранск?"));
        // The question can only come from the locator, since the device has no fix of its own.
        assertTrue(server.requests().stream().anyMatch(r -> r.path().equals("/geolocation")));
        // The dialog is dismissed so it does not linger into the second launch.
        dialog().dismiss();

        // The locator has no position for this address either.
        restartServer(seed -> seed.getAsJsonObject("geolocation").getAsJsonObject("addresses").remove("127.0.0.1"));
        Activity splash = launchSplash();
        waitFor("the city list", () -> texts(splash).contains("Пенза"));
        // No dialog means nothing asked the user to confirm a city.
        assertNull(dialog());
    }
}
