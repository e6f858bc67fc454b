/*
 * Stand-in for the Yandex Mobile Ads SDK's AdRequest (com.yandex.android:mobileads is not served
 * by the registry): the targeting of a banner request. The placeholder banner follows its theme
 * and names its audience.
 */
package com.yandex.mobile.ads.common;

public class AdRequest {

    private final String mGender;
    private final String mAge;
    private final AdTheme mPreferredTheme;

    private AdRequest(Builder builder) {
        mGender = builder.mGender;
        mAge = builder.mAge;
        mPreferredTheme = builder.mPreferredTheme;
    }

    public String getGender() {
        return mGender;
    }

    public String getAge() {
        return mAge;
    }

    public AdTheme getPreferredTheme() {
        return mPreferredTheme;
    }

    public static class Builder {

        private String mGender;
        private String mAge;
        private AdTheme mPreferredTheme = AdTheme.LIGHT;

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

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
