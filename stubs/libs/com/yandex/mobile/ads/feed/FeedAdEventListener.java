/*
 * Stand-in for the Yandex Mobile Ads SDK's FeedAdEventListener (com.yandex.android:mobileads is not
 * served by the registry): taps on a feed's ad cards and their impressions.
 */
package com.yandex.mobile.ads.feed;

import com.yandex.mobile.ads.common.ImpressionData;

public interface FeedAdEventListener {

    void onAdClicked();

    void onImpression(ImpressionData impressionData);
}
