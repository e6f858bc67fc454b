/*
 * Stand-in for the Yandex Mobile Ads SDK's NativeAdType (com.yandex.android:mobileads is not served
 * by the registry): what a native ad advertises, content or an app to install.
 */
package com.yandex.mobile.ads.nativeads;

public enum NativeAdType {
    CONTENT, APP_INSTALL
}
