/*
 * Stand-in for the Yandex Mobile Ads SDK's FeedAdRequestConfiguration (com.yandex.android:mobileads
 * is not served by the registry): the block a feed is for, and its targeting (audience and context
 * tags), which the placeholder cards name.
 */
package com.yandex.mobile.ads.feed;

import java.util.ArrayList;
import java.util.List;

public class FeedAdRequestConfiguration {

    final String mAdUnitId;
    final String mGender;
    final String mAge;
    final List<String> mContextTags;

    private FeedAdRequestConfiguration(Builder builder) {
        mAdUnitId = builder.mAdUnitId;
        mGender = builder.mGender;
        mAge = builder.mAge;
        mContextTags = builder.mContextTags;
    }

    public static class Builder {

        private final String mAdUnitId;
        private String mGender;
        private String mAge;
        private List<String> mContextTags = new ArrayList<>();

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

        public Builder setContextTags(List<String> contextTags) {
            mContextTags = contextTags != null ? new ArrayList<>(contextTags) : new ArrayList<>();
            return this;
        }

        public FeedAdRequestConfiguration build() {
            return new FeedAdRequestConfiguration(this);
        }
    }
}
