/*
 * Reads three device identifiers: the advertising ID, the Android ID and the Wi-Fi MAC address.
 * Each static method returns null instead of throwing when its lookup fails. The methods share no
 * state and can be called in any order.
 */
package ru.valdatix.social.saransk.data.utils;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AnalyticsUtils {

    /**
     * The Play services lookup blocks, and it throws when called on the main thread; like any
     * other failure, that ends in a null result.
     */
    public static String getIdFromGoogleAds(Application application) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(application).getId();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getIdFromContentResolver(Application application) {
        try {
            return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null on API 23 (M) and later. Earlier, it returns the MAC of the current connection,
     * or null when the service or its connection info is unavailable.
     */
    public static String getIdFromWiFi(Application application) {
        try {
            WifiManager wifiManager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = wifiManager.getConnectionInfo();
            String MACAddress = wInfo.getMacAddress();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return null;
            }
            return MACAddress;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

}
