/*
 * Stand-in for the Yandex Mobile Ads SDK's AdTheme (com.yandex.android:mobileads is not served by
 * the registry): the light or dark look an ad request asks for.
 */
package com.yandex.mobile.ads.common;

public enum AdTheme {
    LIGHT, DARK
}
