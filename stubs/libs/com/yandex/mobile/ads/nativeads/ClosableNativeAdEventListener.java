/*
 * Stand-in for the Yandex Mobile Ads SDK's ClosableNativeAdEventListener
 * (com.yandex.android:mobileads is not served by the registry): a NativeAdEventListener that is
 * also told when the user closes the ad from its feedback button.
 */
package com.yandex.mobile.ads.nativeads;

public interface ClosableNativeAdEventListener extends NativeAdEventListener {

    void closeNativeAd();
}
