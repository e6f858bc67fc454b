/*
 * Stand-in for the Yandex Mobile Ads SDK's BannerAdSize (com.yandex.android:mobileads is not served
 * by the registry): the size of an inline banner, its width and greatest height in dp.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;

public class BannerAdSize {

    final int mWidthDp;
    final int mMaxHeightDp;

    private BannerAdSize(int widthDp, int maxHeightDp) {
        mWidthDp = widthDp;
        mMaxHeightDp = maxHeightDp;
    }

    public static BannerAdSize inlineSize(Context context, int width, int maxHeight) {
        return new BannerAdSize(width, maxHeight);
    }
}
