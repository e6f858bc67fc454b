/*
 * Stand-in for the Yandex Mobile Ads SDK's FeedAdLoadListener (com.yandex.android:mobileads is not
 * served by the registry): the answer to FeedAd.preloadAd, on the main thread.
 */
package com.yandex.mobile.ads.feed;

import com.yandex.mobile.ads.common.AdRequestError;

public interface FeedAdLoadListener {

    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError error);
}
