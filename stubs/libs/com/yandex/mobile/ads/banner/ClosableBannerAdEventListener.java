/*
 * Stand-in for the Yandex Mobile Ads SDK's ClosableBannerAdEventListener
 * (com.yandex.android:mobileads is not served by the registry): a BannerAdEventListener that is
 * also told when the user closes the banner.
 */
package com.yandex.mobile.ads.banner;

public interface ClosableBannerAdEventListener extends BannerAdEventListener {

    void closeBannerAd();
}
