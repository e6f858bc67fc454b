/*
 * Stand-in for the Yandex Mobile Ads SDK's Rating (com.yandex.android:mobileads is not served by
 * the registry): a view that shows an app's star rating, given to
 * NativeAdViewBinder.Builder.setRatingView.
 */
package com.yandex.mobile.ads.nativeads;

public interface Rating {

    void setRating(float rating);

    float getRating();
}
