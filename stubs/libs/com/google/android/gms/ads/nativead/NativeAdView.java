/*
 * Stand-in for Google Mobile Ads' nativead.NativeAdView (play-services-ads-lite 19.0.1, the newest
 * served, has no nativead package): the container of a native ad's views. The app fills the texts
 * itself; setNativeAd shows the ad's main image in the MediaView, reports taps on the registered
 * asset views and the impression once the view is on screen (to the loader's AdListener).
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class NativeAdView extends FrameLayout {

    private View mCallToActionView;
    private View mBodyView;
    private View mHeadlineView;
    private View mAdvertiserView;
    private MediaView mMediaView;
    private View mStarRatingView;
    private View mIconView;
    private final List<View> mClickableViews = new ArrayList<>();
    private NativeAd mNativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallToActionView(View view) {
        mCallToActionView = view;
    }

    public void setBodyView(View view) {
        mBodyView = view;
    }

    public void setHeadlineView(View view) {
        mHeadlineView = view;
    }

    public void setAdvertiserView(View view) {
        mAdvertiserView = view;
    }

    public void setMediaView(MediaView view) {
        mMediaView = view;
    }

    public void setStarRatingView(View view) {
        mStarRatingView = view;
    }

    public void setIconView(View view) {
        mIconView = view;
    }

    public void setNativeAd(NativeAd nativeAd) {
        for (View view : mClickableViews) {
            view.setOnClickListener(null);
        }
        mClickableViews.clear();
        mNativeAd = nativeAd;
        if (nativeAd == null) return;
        if (mMediaView != null) {
            mMediaView.showImage(nativeAd.getMainImageBitmap());
        }
        View[] assetViews = {mCallToActionView, mBodyView, mHeadlineView, mAdvertiserView, mMediaView,
                mStarRatingView, mIconView};
        for (View view : assetViews) {
            if (view != null && !mClickableViews.contains(view)) {
                view.setOnClickListener(v -> nativeAd.onClicked());
                mClickableViews.add(view);
            }
        }
        // Runs once this view is attached to a window (at once if it already is).
        post(() -> {
            if (mNativeAd == nativeAd) nativeAd.onShown();
        });
    }
}
