/*
 * Stand-in for the Yandex Mobile Ads SDK's BannerAdView (com.yandex.android:mobileads is not served
 * by the registry). Ads are not rebuilt: loadAd answers, asynchronously on the main looper, with a
 * plain placeholder banner made from the request (its block id, theme and audience): a solid-colour
 * creative with a title, at the inline size asked for, and a close button. It reports taps on the
 * creative, the impression once it is on screen, and the close button (closeBannerAd). A block id
 * not of the network's form (R-M-<digits>-<digits> or demo-...) is an unknown block and fails.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.AdTheme;
import com.yandex.mobile.ads.common.ImpressionData;

import java.util.regex.Pattern;

public class BannerAdView extends FrameLayout {

    private static final Pattern BLOCK_ID = Pattern.compile("R-M-\\d+-\\d+|demo-.+");
    private static final int ERROR_INVALID_REQUEST = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private BannerAdSize mAdSize;
    private BannerAdEventListener mEventListener;
    private boolean mLoaded;
    private boolean mImpressionReported;

    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(BannerAdSize adSize) {
        mAdSize = adSize;
    }

    public void setBannerAdEventListener(BannerAdEventListener eventListener) {
        mEventListener = eventListener;
    }

    public void loadAd(AdRequest request) {
        final String adUnitId = mAdUnitId;
        mHandler.post(() -> answer(adUnitId, request));
    }

    private void answer(String adUnitId, AdRequest request) {
        if (adUnitId == null || !BLOCK_ID.matcher(adUnitId).matches()) {
            if (mEventListener != null) {
                mEventListener.onAdFailedToLoad(new AdRequestError(ERROR_INVALID_REQUEST,
                        "Unknown block id: " + adUnitId));
            }
            return;
        }
        showCreative(adUnitId, request);
        mLoaded = true;
        mImpressionReported = false;
        if (mEventListener != null) mEventListener.onAdLoaded();
        // Runs once the banner is attached to a window (at once if it already is).
        post(this::onShown);
    }

    private void showCreative(String adUnitId, AdRequest request) {
        removeAllViews();
        boolean dark = request != null && request.getPreferredTheme() == AdTheme.DARK;
        float hue = Math.abs(adUnitId.hashCode() % 360);
        setBackgroundColor(Color.HSVToColor(new float[]{hue, 0.45f, dark ? 0.45f : 0.85f}));

        TextView title = new TextView(getContext());
        StringBuilder text = new StringBuilder("Тестовый баннер\n").append(adUnitId);
        if (request != null && (request.getGender() != null || request.getAge() != null)) {
            text.append("\nдля аудитории:");
            if (request.getGender() != null) text.append(' ').append(request.getGender());
            if (request.getAge() != null) text.append(' ').append(request.getAge());
        }
        title.setText(text);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setOnClickListener(v -> {
            if (mEventListener != null) mEventListener.onAdClicked();
        });
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView close = new TextView(getContext());
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        int padding = dp(8);
        close.setPadding(padding, 0, padding, 0);
        close.setOnClickListener(v -> {
            if (mEventListener instanceof ClosableBannerAdEventListener) {
                ((ClosableBannerAdEventListener) mEventListener).closeBannerAd();
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    private void onShown() {
        if (!mLoaded || mImpressionReported || mEventListener == null) return;
        mImpressionReported = true;
        mEventListener.onImpression(new ImpressionData(mAdUnitId));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * A loaded banner takes its inline size: the asked width (or less, when the parent is
     * narrower) and a height of 60% of that width, at most the asked greatest height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mLoaded || mAdSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = dp(mAdSize.mWidthDp);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        int height = Math.min(Math.round(width * 0.6f), dp(mAdSize.mMaxHeightDp));
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
