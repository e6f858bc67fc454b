/*
 * Stand-in for the Yandex Mobile Ads SDK's NativeAd (com.yandex.android:mobileads is not served by
 * the registry): a loaded native ad. bindNativeAd shows its assets in the binder's views (views
 * left out stay as they are; a missing asset hides its view), reports clicks on them, the
 * impression once the ad view is on screen, and a tap on the feedback view as the user closing the
 * ad (closeNativeAd).
 */
package com.yandex.mobile.ads.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yandex.mobile.ads.common.ImpressionData;

/**
 * Binds a placeholder ad made in code by setting its texts and bitmaps directly on the binder's
 * views. The SDK's NativeAd instead binds ads the network serves and does its own impression
 * tracking. Here one impression per ad is reported from a post on the ad view after binding,
 * whatever share of the view is visible. If no listener is set when that post runs, the ad is not
 * marked as reported, so a later bind can still report it.
 */
public class NativeAd {

    private final String mAdUnitId;
    private final NativeAdType mAdType;
    private final NativeAdAssets mAdAssets;

    private NativeAdEventListener mEventListener;
    private boolean mImpressionReported;

    NativeAd(String adUnitId, NativeAdType adType, NativeAdAssets adAssets) {
        mAdUnitId = adUnitId;
        mAdType = adType;
        mAdAssets = adAssets;
    }

    public NativeAdAssets getAdAssets() {
        return mAdAssets;
    }

    public NativeAdType getAdType() {
        return mAdType;
    }

    public void setNativeAdEventListener(NativeAdEventListener eventListener) {
        mEventListener = eventListener;
    }

    public void bindNativeAd(NativeAdViewBinder binder) throws NativeAdException {
        if (binder == null || binder.mNativeAdView == null) {
            throw new NativeAdException("A NativeAdView is required to bind a native ad");
        }
        if (binder.mTitleView == null) {
            throw new NativeAdException("A title view is required to bind a native ad");
        }
        NativeAdAssets assets = mAdAssets;
        showText(binder.mTitleView, assets.mTitle);
        showText(binder.mBodyView, assets.mBody);
        showText(binder.mDomainView, assets.mDomain);
        showText(binder.mCallToActionView, assets.mCallToAction);
        showText(binder.mSponsoredView, assets.mSponsored);
        showText(binder.mAgeView, assets.mAge);
        showText(binder.mWarningView, assets.mWarning);
        showText(binder.mReviewCountView, assets.mReviewCount);
        showImage(binder.mIconView, assets.mIcon);
        if (binder.mMediaView != null) {
            if (assets.mImage != null) {
                binder.mMediaView.showImage(assets.mImage.getBitmap());
                binder.mMediaView.setVisibility(View.VISIBLE);
            } else {
                binder.mMediaView.removeAllViews();
                binder.mMediaView.setVisibility(View.GONE);
            }
        }
        if (binder.mRatingView != null) {
            if (assets.mRating != null) {
                ((Rating) binder.mRatingView).setRating(assets.mRating);
                binder.mRatingView.setVisibility(View.VISIBLE);
            } else {
                binder.mRatingView.setVisibility(View.GONE);
            }
        }
        if (binder.mFeedbackView != null) {
            binder.mFeedbackView.setVisibility(View.VISIBLE);
            binder.mFeedbackView.setOnClickListener(v -> onClosed());
        }

        View.OnClickListener clickListener = v -> onClicked();
        View[] clickableViews = {binder.mNativeAdView, binder.mTitleView, binder.mBodyView, binder.mDomainView,
                binder.mCallToActionView, binder.mIconView, binder.mMediaView};
        for (View view : clickableViews) {
            if (view != null) view.setOnClickListener(clickListener);
        }

        // Runs once the ad view is attached to a window (at once if it already is).
        binder.mNativeAdView.post(this::onShown);
    }

    private static void showText(TextView view, String text) {
        if (view == null) return;
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private static void showImage(ImageView view, NativeAdImage image) {
        if (view == null) return;
        if (image != null) {
            view.setImageBitmap(image.getBitmap());
            view.setVisibility(View.VISIBLE);
        } else {
            view.setImageDrawable(null);
        }
    }

    private void onShown() {
        if (mImpressionReported || mEventListener == null) return;
        mImpressionReported = true;
        mEventListener.onImpression(new ImpressionData(mAdUnitId));
    }

    private void onClicked() {
        if (mEventListener != null) mEventListener.onAdClicked();
    }

    private void onClosed() {
        if (mEventListener instanceof ClosableNativeAdEventListener) {
            ((ClosableNativeAdEventListener) mEventListener).closeNativeAd();
        }
    }
}
