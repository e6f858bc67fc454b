/*
 * Stand-in for the myTarget SDK's ImageData (com.my.target:mytarget-sdk is not served by the
 * registry): an image of an ad, here a bitmap made in code.
 */
package com.my.target.common.models;

import android.graphics.Bitmap;

public class ImageData {

    private final Bitmap mBitmap;

    public ImageData(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
