/*
 * Stand-in for the Yandex Mobile Ads SDK's AdRequestError (com.yandex.android:mobileads is not
 * served by the registry): why an ad request failed.
 */
package com.yandex.mobile.ads.common;

public class AdRequestError {

    private final int mCode;
    private final String mDescription;

    public AdRequestError(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String toString() {
        return "AdRequestError (code: " + mCode + ", description: " + mDescription + ")";
    }
}
