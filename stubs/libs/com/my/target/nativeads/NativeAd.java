/*
 * Stand-in for the myTarget SDK's NativeAd (com.my.target:mytarget-sdk is not served by the
 * registry). Ads are not rebuilt: load() answers, asynchronously on the main looper, with a plain
 * placeholder banner made from the request (its slot id and audience): a site ad for an even slot,
 * a store app for an odd one, with solid-colour icon and image bitmaps made in code. A slot id that
 * is not a positive integer is an unknown slot and answers onNoAd. registerView shows the image in
 * the MediaAdView among the views, reports taps on the given views (onClick) and the impression
 * once the ad view is on screen (onShow); handleAdChoicesClick plays the user choosing to hide the
 * ad.
 */
package com.my.target.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.my.target.common.CustomParams;
import com.my.target.common.models.ImageData;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.views.MediaAdView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {

    /**
     * What happens to the ad, on the main thread.
     */
    public interface NativeAdListener {
        void onLoad(NativePromoBanner banner, NativeAd ad);

        void onNoAd(String reason, NativeAd ad);

        void onClick(NativeAd ad);

        void onShow(NativeAd ad);

        void onVideoPlay(NativeAd ad);

        void onVideoPause(NativeAd ad);

        void onVideoComplete(NativeAd ad);
    }

    /**
     * Asked what to do when the user chooses to hide the ad from its AdChoices option.
     */
    public interface NativeAdChoicesOptionListener {
        boolean shouldCloseAutomatically();

        void onCloseAutomatically(NativeAd ad);

        void closeIfAutomaticallyDisabled(NativeAd ad);
    }

    private static final int ICON_SIZE = 96;
    private static final int IMAGE_WIDTH = 640;
    private static final int IMAGE_HEIGHT = 360;

    private final int mSlotId;
    private final CustomParams mCustomParams = new CustomParams();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private NativeAdListener mListener;
    private NativeAdChoicesOptionListener mAdChoicesOptionListener;
    private NativePromoBanner mBanner;
    private int mAdChoicesPlacement;
    private View mRegisteredView;
    private final List<View> mClickableViews = new ArrayList<>();
    private boolean mShown;

    public NativeAd(int slotId, Context context) {
        mSlotId = slotId;
    }

    public CustomParams getCustomParams() {
        return mCustomParams;
    }

    public void setListener(NativeAdListener listener) {
        mListener = listener;
    }

    public void load() {
        mHandler.post(this::answer);
    }

    public NativePromoBanner getBanner() {
        return mBanner;
    }

    /**
     * The corner where the AdChoices mark goes.
     */
    public void setAdChoicesPlacement(int adChoicesPlacement) {
        mAdChoicesPlacement = adChoicesPlacement;
    }

    public void setAdChoicesOptionListener(NativeAdChoicesOptionListener listener) {
        mAdChoicesOptionListener = listener;
    }

    public void registerView(View view, List<View> clickableViews) {
        unregisterView();
        mRegisteredView = view;
        if (clickableViews != null) mClickableViews.addAll(clickableViews);
        Bitmap image = mBanner != null && mBanner.getImage() != null ? mBanner.getImage().getBitmap() : null;
        showImage(view, image);
        for (View clickable : mClickableViews) {
            if (clickable != null) clickable.setOnClickListener(v -> onClicked());
        }
        // Runs once the ad view is attached to a window (at once if it already is).
        view.post(this::onShown);
    }

    public void unregisterView() {
        for (View clickable : mClickableViews) {
            if (clickable != null) clickable.setOnClickListener(null);
        }
        mClickableViews.clear();
        mRegisteredView = null;
    }

    /**
     * The user chose to hide the ad: the SDK hides it itself when allowed to, otherwise the app
     * is asked to.
     */
    public void handleAdChoicesClick(Context context) {
        if (mAdChoicesOptionListener == null) return;
        if (mAdChoicesOptionListener.shouldCloseAutomatically()) {
            if (mRegisteredView != null) mRegisteredView.setVisibility(View.GONE);
            unregisterView();
            mAdChoicesOptionListener.onCloseAutomatically(this);
        } else {
            mAdChoicesOptionListener.closeIfAutomaticallyDisabled(this);
        }
    }

    private void answer() {
        if (mListener == null) return;
        if (mSlotId <= 0) {
            mListener.onNoAd("No ad for slot " + mSlotId, this);
            return;
        }
        mBanner = createBanner();
        mListener.onLoad(mBanner, this);
    }

    private NativePromoBanner createBanner() {
        boolean store = mSlotId % 2 == 1;
        float hue = Math.abs((mSlotId * 37L) % 360);
        int color = Color.HSVToColor(new float[]{hue, 0.45f, 0.85f});
        StringBuilder description = new StringBuilder("Тестовое объявление слота ").append(mSlotId);
        if (mCustomParams.getGender() != 0 || mCustomParams.getAge() > 0) {
            description.append(" для аудитории:");
            if (mCustomParams.getGender() == CustomParams.Gender.MALE) description.append(" male");
            if (mCustomParams.getGender() == CustomParams.Gender.FEMALE) description.append(" female");
            if (mCustomParams.getAge() > 0) description.append(' ').append(mCustomParams.getAge());
        }
        return new NativePromoBanner(
                store ? "Приложение " + mSlotId : "Объявление " + mSlotId,
                description.toString(),
                null,
                "16+",
                "Реклама",
                store ? "Установить" : "Перейти",
                store ? "store" : "web",
                store ? null : "ads.example.ru",
                store ? "Приложения" : null,
                store ? "Новости" : null,
                store ? 4.5f : 0f,
                store ? 1250 : 0,
                new ImageData(solidBitmap(ICON_SIZE, ICON_SIZE, color)),
                new ImageData(solidBitmap(IMAGE_WIDTH, IMAGE_HEIGHT, color)));
    }

    private static Bitmap solidBitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static void showImage(View view, Bitmap image) {
        if (view instanceof MediaAdView) {
            ((MediaAdView) view).setImage(image);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                showImage(group.getChildAt(i), image);
            }
        }
    }

    private void onShown() {
        if (mShown || mRegisteredView == null || mListener == null) return;
        mShown = true;
        mListener.onShow(this);
    }

    private void onClicked() {
        if (mListener != null) mListener.onClick(this);
    }
}
