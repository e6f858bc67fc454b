/*
 * Stand-in for the Yandex Mobile Ads SDK's NativeAdRequestConfiguration
 * (com.yandex.android:mobileads is not served by the registry): the block a native ad request is
 * for, and its targeting. The placeholder ads follow its theme and name its audience.
 */
package com.yandex.mobile.ads.nativeads;

import com.yandex.mobile.ads.common.AdTheme;

public class NativeAdRequestConfiguration {

    final String mAdUnitId;
    final String mGender;
    final String mAge;
    final AdTheme mPreferredTheme;

    private NativeAdRequestConfiguration(Builder builder) {
        mAdUnitId = builder.mAdUnitId;
        mGender = builder.mGender;
        mAge = builder.mAge;
        mPreferredTheme = builder.mPreferredTheme;
    }

    public static class Builder {

        private final String mAdUnitId;
        private String mGender;
        private String mAge;
        private AdTheme mPreferredTheme = AdTheme.LIGHT;

        public Builder(String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder setGender(String gender) {
            mGender = gender;
            return this;
        }

        public Builder setAge(String age) {
            mAge = age;
            return this;
        }

        public Builder setPreferredTheme(AdTheme preferredTheme) {
            mPreferredTheme = preferredTheme;
            return this;
        }

        public NativeAdRequestConfiguration build() {
            return new NativeAdRequestConfiguration(this);
        }
    }
}
