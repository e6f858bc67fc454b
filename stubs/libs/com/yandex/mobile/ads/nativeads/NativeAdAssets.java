/*
 * Stand-in for the Yandex Mobile Ads SDK's NativeAdAssets (com.yandex.android:mobileads is not
 * served by the registry): the texts and images of a native ad. The getters are those the app
 * reads; binding reads the rest.
 */
package com.yandex.mobile.ads.nativeads;

public class NativeAdAssets {

    final String mTitle;
    final String mBody;
    final String mDomain;
    final String mCallToAction;
    final String mSponsored;
    final String mAge;
    final String mWarning;
    final Float mRating;
    final String mReviewCount;
    final NativeAdImage mIcon;
    final NativeAdImage mImage;
    final NativeAdMedia mMedia;

    NativeAdAssets(String title, String body, String domain, String callToAction, String sponsored,
                   String age, String warning, Float rating, String reviewCount,
                   NativeAdImage icon, NativeAdImage image, NativeAdMedia media) {
        mTitle = title;
        mBody = body;
        mDomain = domain;
        mCallToAction = callToAction;
        mSponsored = sponsored;
        mAge = age;
        mWarning = warning;
        mRating = rating;
        mReviewCount = reviewCount;
        mIcon = icon;
        mImage = image;
        mMedia = media;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDomain() {
        return mDomain;
    }

    public String getCallToAction() {
        return mCallToAction;
    }

    public NativeAdImage getIcon() {
        return mIcon;
    }

    public NativeAdImage getImage() {
        return mImage;
    }

    public NativeAdMedia getMedia() {
        return mMedia;
    }
}
