/*
 * Stand-in for the Yandex Mobile Ads SDK's NativeAdViewBinder (com.yandex.android:mobileads is not
 * served by the registry): which view of a NativeAdView shows which asset, for
 * NativeAd.bindNativeAd.
 */
package com.yandex.mobile.ads.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views that a NativeAdView uses for each ad asset: the Builder's setters only store the
 * views they are given, with no checks, and build copies them into final fields, so any view that
 * was never set stays null.
 */
public class NativeAdViewBinder {

    final NativeAdView mNativeAdView;
    final TextView mAgeView;
    final TextView mBodyView;
    final TextView mCallToActionView;
    final TextView mDomainView;
    final ImageView mFeedbackView;
    final ImageView mIconView;
    final MediaView mMediaView;
    final View mRatingView;
    final TextView mReviewCountView;
    final TextView mSponsoredView;
    final TextView mTitleView;
    final TextView mWarningView;

    private NativeAdViewBinder(Builder builder) {
        mNativeAdView = builder.mNativeAdView;
        mAgeView = builder.mAgeView;
        mBodyView = builder.mBodyView;
        mCallToActionView = builder.mCallToActionView;
        mDomainView = builder.mDomainView;
        mFeedbackView = builder.mFeedbackView;
        mIconView = builder.mIconView;
        mMediaView = builder.mMediaView;
        mRatingView = builder.mRatingView;
        mReviewCountView = builder.mReviewCountView;
        mSponsoredView = builder.mSponsoredView;
        mTitleView = builder.mTitleView;
        mWarningView = builder.mWarningView;
    }

    public static class Builder {

        private final NativeAdView mNativeAdView;
        private TextView mAgeView;
        private TextView mBodyView;
        private TextView mCallToActionView;
        private TextView mDomainView;
        private ImageView mFeedbackView;
        private ImageView mIconView;
        private MediaView mMediaView;
        private View mRatingView;
        private TextView mReviewCountView;
        private TextView mSponsoredView;
        private TextView mTitleView;
        private TextView mWarningView;

        public Builder(NativeAdView nativeAdView) {
            mNativeAdView = nativeAdView;
        }

        public Builder setAgeView(TextView ageView) {
            mAgeView = ageView;
            return this;
        }

        public Builder setBodyView(TextView bodyView) {
            mBodyView = bodyView;
            return this;
        }

        public Builder setCallToActionView(TextView callToActionView) {
            mCallToActionView = callToActionView;
            return this;
        }

        public Builder setDomainView(TextView domainView) {
            mDomainView = domainView;
            return this;
        }

        public Builder setFeedbackView(ImageView feedbackView) {
            mFeedbackView = feedbackView;
            return this;
        }

        public Builder setIconView(ImageView iconView) {
            mIconView = iconView;
            return this;
        }

        public Builder setMediaView(MediaView mediaView) {
            mMediaView = mediaView;
            return this;
        }

        public <T extends View & Rating> Builder setRatingView(T ratingView) {
            mRatingView = ratingView;
            return this;
        }

        public Builder setReviewCountView(TextView reviewCountView) {
            mReviewCountView = reviewCountView;
            return this;
        }

        public Builder setSponsoredView(TextView sponsoredView) {
            mSponsoredView = sponsoredView;
            return this;
        }

        public Builder setTitleView(TextView titleView) {
            mTitleView = titleView;
            return this;
        }

        public Builder setWarningView(TextView warningView) {
            mWarningView = warningView;
            return this;
        }

        public NativeAdViewBinder build() {
            return new NativeAdViewBinder(this);
        }
    }
}
