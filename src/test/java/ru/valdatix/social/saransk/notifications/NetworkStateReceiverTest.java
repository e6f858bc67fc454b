/*
 * Checks that a connectivity broadcast makes the app post the device to the server only when Wi-Fi
 * is connected. A city is saved first. The broadcast is then sent once with no Wi-Fi info and once
 * with a connected Wi-Fi network, and the server's devices are checked after each.
 */
package ru.valdatix.social.saransk.notifications;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import ru.valdatix.social.saransk.AppTestCase;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.entities.City;

public class NetworkStateReceiverTest extends AppTestCase {

    @Test
    public void wifiConnectingSendsTheDeviceAgain() {
        PubApplication.app.getLocalStorage().saveCity(
                new Gson().fromJson("{\"id\":61,\"name\":\"Саранск\",\"coordinates\":\"54.1838,45.1749\"}", City.class));
        ConnectivityManager connectivity = PubApplication.app.getSystemService(ConnectivityManager.class);

        // A device without Wi-Fi: nothing is sent.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        PubApplication.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // idle runs the broadcast's handling to the end, so an empty list here means nothing was
        // sent.
        assertTrue(server.devices().isEmpty());

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Both the active network and the Wi-Fi type's info are set, so either one the app reads
        // reports Wi-Fi as connected.
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        PubApplication.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("POST devices", () -> !server.devices().isEmpty());
    }
}
