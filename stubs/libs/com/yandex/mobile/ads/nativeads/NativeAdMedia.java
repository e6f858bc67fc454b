/*
 * Stand-in for the Yandex Mobile Ads SDK's NativeAdMedia (com.yandex.android:mobileads is not
 * served by the registry): the main media of a native ad, shown in its MediaView.
 */
package com.yandex.mobile.ads.nativeads;

public class NativeAdMedia {

    private final float mAspectRatio;

    NativeAdMedia(float aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    /**
     * Width divided by height.
     */
    public float getAspectRatio() {
        return mAspectRatio;
    }
}
