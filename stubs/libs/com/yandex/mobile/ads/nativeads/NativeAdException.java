/*
 * Stand-in for the Yandex Mobile Ads SDK's NativeAdException (com.yandex.android:mobileads is not
 * served by the registry): a native ad could not be bound to the given views.
 */
package com.yandex.mobile.ads.nativeads;

public class NativeAdException extends Exception {

    public NativeAdException(String message) {
        super(message);
    }
}
