/*
 * Stand-in for the Yandex Mobile Ads SDK's NativeBulkAdLoader (com.yandex.android:mobileads is not
 * served by the registry). Ads are not rebuilt: a load is answered, asynchronously on the main
 * looper, with the asked number of plain placeholder ads made from the request (its block id, theme
 * and audience), content and app-install ads in turn, with solid-colour icon and media images made
 * in code. A block id not of the network's form (R-M-<digits>-<digits> or demo-...) is an unknown
 * block and fails.
 */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.AdTheme;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class NativeBulkAdLoader {

    private static final Pattern BLOCK_ID = Pattern.compile("R-M-\\d+-\\d+|demo-.+");
    private static final int ERROR_INVALID_REQUEST = 2;
    private static final int ICON_SIZE = 96;
    private static final int MEDIA_WIDTH = 640;
    private static final int MEDIA_HEIGHT = 360;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private NativeBulkAdLoadListener mListener;
    /** Ads served so far by this loader; the ad types alternate along it. */
    private int mServedCount;

    public NativeBulkAdLoader(Context context) {
    }

    public void setNativeBulkAdLoadListener(NativeBulkAdLoadListener listener) {
        mListener = listener;
    }

    public void loadAds(NativeAdRequestConfiguration configuration, int count) {
        mHandler.post(() -> answer(configuration, count));
    }

    /**
     * Drops the answers of loads not delivered yet.
     */
    public void cancelLoading() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private void answer(NativeAdRequestConfiguration configuration, int count) {
        if (mListener == null) return;
        String adUnitId = configuration != null ? configuration.mAdUnitId : null;
        if (adUnitId == null || !BLOCK_ID.matcher(adUnitId).matches()) {
            mListener.onAdsFailedToLoad(new AdRequestError(ERROR_INVALID_REQUEST,
                    "Unknown block id: " + adUnitId));
            return;
        }
        List<NativeAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, count); i++) {
            ads.add(createAd(configuration, mServedCount++));
        }
        mListener.onAdsLoaded(ads);
    }

    private static NativeAd createAd(NativeAdRequestConfiguration configuration, int number) {
        boolean appInstall = number % 2 == 1;
        NativeAdType type = appInstall ? NativeAdType.APP_INSTALL : NativeAdType.CONTENT;
        int color = placeholderColor(configuration.mAdUnitId, number, configuration.mPreferredTheme);
        StringBuilder body = new StringBuilder("Тестовое объявление блока ").append(configuration.mAdUnitId);
        if (configuration.mGender != null || configuration.mAge != null) {
            body.append(" для аудитории:");
            if (configuration.mGender != null) body.append(' ').append(configuration.mGender);
            if (configuration.mAge != null) body.append(' ').append(configuration.mAge);
        }
        NativeAdAssets assets = new NativeAdAssets(
                (appInstall ? "Приложение " : "Объявление ") + (number + 1),
                body.toString(),
                "ads.example.ru",
                appInstall ? "Установить" : "Перейти",
                "Реклама",
                "16+",
                null,
                appInstall ? 4.5f : null,
                appInstall ? "1250" : null,
                new NativeAdImage(solidBitmap(ICON_SIZE, ICON_SIZE, color)),
                new NativeAdImage(solidBitmap(MEDIA_WIDTH, MEDIA_HEIGHT, color)),
                new NativeAdMedia((float) MEDIA_WIDTH / MEDIA_HEIGHT));
        return new NativeAd(configuration.mAdUnitId, type, assets);
    }

    private static int placeholderColor(String adUnitId, int number, AdTheme theme) {
        float hue = Math.abs((adUnitId.hashCode() + number * 47) % 360);
        float value = theme == AdTheme.DARK ? 0.45f : 0.85f;
        return Color.HSVToColor(new float[]{hue, 0.45f, value});
    }

    private static Bitmap solidBitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
