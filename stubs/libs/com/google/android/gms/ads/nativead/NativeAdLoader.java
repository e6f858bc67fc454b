/*
 * Stand-in for Google Mobile Ads' loading of nativead ads, AdLoader.Builder.forNativeAd(...):
 * play-services-ads-lite 19.0.1, the newest served, has no nativead package, and its AdLoader
 * (a served class, which a stand-in must not replace) cannot deliver such ads. It is built and
 * used like AdLoader:
 * new NativeAdLoader.Builder(context, adUnitId).forNativeAd(listener).withAdListener(adListener)
 * .withNativeAdOptions(options).build().loadAd(adRequest), with the served AdListener and
 * AdRequest classes. Ads are not rebuilt: a load is answered, asynchronously on the main looper,
 * with a plain placeholder ad made from the request (its ad unit): site and app ads in turn, with
 * solid-colour icon and image bitmaps made in code (their Uris are data: addresses of PNGs). An
 * ad unit not of the network's form (ca-app-pub-<digits>/<digits>) fails with
 * AdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST).
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MuteThisAdReason;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class NativeAdLoader {

    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");
    private static final int ICON_SIZE = 96;
    private static final int IMAGE_WIDTH = 640;
    private static final int IMAGE_HEIGHT = 360;

    /** Ads served so far in this process; site and app ads alternate along it. */
    private static int sServedCount;

    private final String mAdUnitId;
    private final NativeAd.OnNativeAdLoadedListener mOnNativeAdLoadedListener;
    private final AdListener mAdListener;
    private final NativeAdOptions mNativeAdOptions;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private NativeAdLoader(Builder builder) {
        mAdUnitId = builder.mAdUnitId;
        mOnNativeAdLoadedListener = builder.mOnNativeAdLoadedListener;
        mAdListener = builder.mAdListener;
        mNativeAdOptions = builder.mNativeAdOptions;
    }

    public void loadAd(AdRequest adRequest) {
        mHandler.post(this::answer);
    }

    private void answer() {
        if (mAdUnitId == null || !AD_UNIT_ID.matcher(mAdUnitId).matches()) {
            if (mAdListener != null) mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        NativeAd nativeAd = createAd(sServedCount++);
        if (mOnNativeAdLoadedListener != null) mOnNativeAdLoadedListener.onNativeAdLoaded(nativeAd);
    }

    private NativeAd createAd(int number) {
        boolean app = number % 2 == 1;
        float hue = Math.abs((mAdUnitId.hashCode() + number * 47) % 360);
        int color = Color.HSVToColor(new float[]{hue, 0.45f, 0.85f});
        List<NativeAd.Image> images = new ArrayList<>();
        images.add(image(IMAGE_WIDTH, IMAGE_HEIGHT, color));
        List<MuteThisAdReason> reasons = new ArrayList<>();
        reasons.add(() -> "Не интересует");
        reasons.add(() -> "Показывается слишком часто");
        boolean customMute = mNativeAdOptions != null && mNativeAdOptions.mRequestCustomMuteThisAd;
        return new NativeAd(
                (app ? "Приложение " : "Объявление ") + (number + 1),
                "Тестовое объявление блока " + mAdUnitId,
                app ? null : "ads.example.ru",
                app ? "Google Play" : null,
                app ? "Установить" : "Перейти",
                app ? 4.5 : null,
                image(ICON_SIZE, ICON_SIZE, color),
                Collections.unmodifiableList(images),
                customMute,
                reasons,
                mAdListener);
    }

    private static NativeAd.Image image(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        return new NativeAd.Image(bitmap, uri);
    }

    public static class Builder {

        private final String mAdUnitId;
        private NativeAd.OnNativeAdLoadedListener mOnNativeAdLoadedListener;
        private AdListener mAdListener;
        private NativeAdOptions mNativeAdOptions;

        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            mOnNativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            mAdListener = adListener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions nativeAdOptions) {
            mNativeAdOptions = nativeAdOptions;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
