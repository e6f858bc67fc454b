/*
 * Stand-in for Google Mobile Ads' nativead.NativeAd (play-services-ads-lite 19.0.1, the newest
 * served, has no nativead package): a loaded native ad (made by NativeAdLoader), its assets, and
 * muting it with one of its reasons when custom mute was requested. Impressions and taps go to the
 * loader's AdListener (the served 19.0.1 class).
 */
package com.google.android.gms.ads.nativead;

import android.graphics.Bitmap;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MuteThisAdReason;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAd {

    /**
     * Told of each ad a NativeAdLoader loads.
     */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    /**
     * An image asset: a bitmap and the address it can be loaded from.
     */
    public static class Image {

        private final Bitmap mBitmap;
        private final Uri mUri;

        Image(Bitmap bitmap, Uri uri) {
            mBitmap = bitmap;
            mUri = uri;
        }

        public Uri getUri() {
            return mUri;
        }

        Bitmap getBitmap() {
            return mBitmap;
        }
    }

    private final String mHeadline;
    private final String mBody;
    private final String mAdvertiser;
    private final String mStore;
    private final String mCallToAction;
    private final Double mStarRating;
    private final Image mIcon;
    private final List<Image> mImages;
    private final boolean mCustomMuteThisAdEnabled;
    private final List<MuteThisAdReason> mMuteThisAdReasons;
    private final AdListener mAdListener;
    private boolean mImpressionReported;
    private boolean mMuted;

    NativeAd(String headline, String body, String advertiser, String store, String callToAction,
             Double starRating, Image icon, List<Image> images, boolean customMuteThisAdEnabled,
             List<MuteThisAdReason> muteThisAdReasons, AdListener adListener) {
        mHeadline = headline;
        mBody = body;
        mAdvertiser = advertiser;
        mStore = store;
        mCallToAction = callToAction;
        mStarRating = starRating;
        mIcon = icon;
        mImages = images;
        mCustomMuteThisAdEnabled = customMuteThisAdEnabled;
        mMuteThisAdReasons = customMuteThisAdEnabled ? muteThisAdReasons : new ArrayList<>();
        mAdListener = adListener;
    }

    public String getHeadline() {
        return mHeadline;
    }

    public String getBody() {
        return mBody;
    }

    public String getAdvertiser() {
        return mAdvertiser;
    }

    public String getStore() {
        return mStore;
    }

    public String getCallToAction() {
        return mCallToAction;
    }

    public Double getStarRating() {
        return mStarRating;
    }

    public Image getIcon() {
        return mIcon;
    }

    public List<Image> getImages() {
        return Collections.unmodifiableList(mImages);
    }

    public boolean isCustomMuteThisAdEnabled() {
        return mCustomMuteThisAdEnabled;
    }

    public List<MuteThisAdReason> getMuteThisAdReasons() {
        return Collections.unmodifiableList(mMuteThisAdReasons);
    }

    /**
     * Mutes the ad (reason may be null): it reports no more impressions or taps.
     */
    public void muteThisAd(MuteThisAdReason reason) {
        mMuted = true;
    }

    Bitmap getMainImageBitmap() {
        return mImages.isEmpty() ? null : mImages.get(0).getBitmap();
    }

    void onShown() {
        if (mImpressionReported || mMuted) return;
        mImpressionReported = true;
        if (mAdListener != null) mAdListener.onAdImpression();
    }

    void onClicked() {
        if (mMuted) return;
        if (mAdListener != null) mAdListener.onAdClicked();
    }
}
