/*
 * Stand-in for the Yandex Mobile Ads SDK's NativeAdImage (com.yandex.android:mobileads is not
 * served by the registry): an image asset of a native ad and its size in pixels.
 */
package com.yandex.mobile.ads.nativeads;

import android.graphics.Bitmap;

public class NativeAdImage {

    private final Bitmap mBitmap;

    NativeAdImage(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public int getWidth() {
        return mBitmap.getWidth();
    }

    public int getHeight() {
        return mBitmap.getHeight();
    }

    Bitmap getBitmap() {
        return mBitmap;
    }
}
