/*
 * Stand-in for the Yandex Mobile Ads SDK's NativeAdEventListener (com.yandex.android:mobileads is
 * not served by the registry): what happens to a bound native ad.
 */
package com.yandex.mobile.ads.nativeads;

import com.yandex.mobile.ads.common.ImpressionData;

public interface NativeAdEventListener {

    void onAdClicked();

    void onLeftApplication();

    void onReturnedToApplication();

    void onImpression(ImpressionData impressionData);
}
