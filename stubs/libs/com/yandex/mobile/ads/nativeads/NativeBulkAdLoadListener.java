/*
 * Stand-in for the Yandex Mobile Ads SDK's NativeBulkAdLoadListener (com.yandex.android:mobileads
 * is not served by the registry): the answer to NativeBulkAdLoader.loadAds, on the main thread.
 */
package com.yandex.mobile.ads.nativeads;

import com.yandex.mobile.ads.common.AdRequestError;

import java.util.List;

public interface NativeBulkAdLoadListener {

    void onAdsLoaded(List<NativeAd> nativeAds);

    void onAdsFailedToLoad(AdRequestError error);
}
