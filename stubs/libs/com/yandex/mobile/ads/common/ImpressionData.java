/*
 * Stand-in for the Yandex Mobile Ads SDK's ImpressionData (com.yandex.android:mobileads is not
 * served by the registry): what an ad's impression report carries, here the block it came from.
 */
package com.yandex.mobile.ads.common;

public class ImpressionData {

    private final String mAdUnitId;

    public ImpressionData(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "ImpressionData (ad unit: " + mAdUnitId + ")";
    }
}
