/*
 * Stand-in for the Yandex Mobile Ads SDK's FeedAd (com.yandex.android:mobileads is not served by
 * the registry). Ads are not rebuilt: preloadAd answers, asynchronously on the main looper, with a
 * few plain placeholder ad cards made from the request (its block id, audience and context tags),
 * each with a solid-colour image made in code; FeedAdAdapters over the feed show them as they
 * arrive. A block id not of the network's form (R-M-<digits>-<digits> or demo-...) is an unknown
 * block and fails.
 */
package com.yandex.mobile.ads.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

public class FeedAd {

    private static final Pattern BLOCK_ID = Pattern.compile("R-M-\\d+-\\d+|demo-.+");
    private static final int ERROR_INVALID_REQUEST = 2;
    private static final int CARD_COUNT = 3;
    private static final int IMAGE_WIDTH = 640;
    private static final int IMAGE_HEIGHT = 360;

    /** One placeholder ad card. */
    static class Card {
        final String mTitle;
        final String mBody;
        final String mCallToAction;
        final Bitmap mImage;

        Card(String title, String body, String callToAction, Bitmap image) {
            mTitle = title;
            mBody = body;
            mCallToAction = callToAction;
            mImage = image;
        }
    }

    final FeedAdRequestConfiguration mConfiguration;
    final FeedAdAppearance mAppearance;
    final List<Card> mCards = new ArrayList<>();
    private final Set<FeedAdAdapter> mAdapters = Collections.newSetFromMap(new WeakHashMap<>());
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FeedAdLoadListener mLoadListener;
    private boolean mLoading;

    private FeedAd(FeedAdRequestConfiguration configuration, FeedAdAppearance appearance) {
        mConfiguration = configuration;
        mAppearance = appearance;
    }

    public void setLoadListener(FeedAdLoadListener loadListener) {
        mLoadListener = loadListener;
    }

    /**
     * Loads the feed's cards, once; later calls while loading or after loading change nothing.
     */
    public void preloadAd() {
        if (mLoading || !mCards.isEmpty()) return;
        mLoading = true;
        mHandler.post(this::answer);
    }

    void addAdapter(FeedAdAdapter adapter) {
        mAdapters.add(adapter);
    }

    private void answer() {
        mLoading = false;
        String adUnitId = mConfiguration != null ? mConfiguration.mAdUnitId : null;
        if (adUnitId == null || !BLOCK_ID.matcher(adUnitId).matches()) {
            if (mLoadListener != null) {
                mLoadListener.onAdFailedToLoad(new AdRequestError(ERROR_INVALID_REQUEST,
                        "Unknown block id: " + adUnitId));
            }
            return;
        }
        String topics = describeTopics(mConfiguration.mContextTags);
        for (int i = 0; i < CARD_COUNT; i++) {
            StringBuilder body = new StringBuilder("Тестовое объявление блока ").append(adUnitId);
            if (!topics.isEmpty()) body.append(" по темам: ").append(topics);
            if (mConfiguration.mGender != null) body.append(", ").append(mConfiguration.mGender);
            if (mConfiguration.mAge != null) body.append(", ").append(mConfiguration.mAge);
            float hue = Math.abs((adUnitId.hashCode() + i * 47) % 360);
            Bitmap image = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.HSVToColor(new float[]{hue, 0.45f, 0.85f}));
            mCards.add(new Card("Объявление " + (i + 1), body.toString(), "Перейти", image));
        }
        for (FeedAdAdapter adapter : new ArrayList<>(mAdapters)) {
            adapter.notifyDataSetChanged();
        }
        if (mLoadListener != null) mLoadListener.onAdLoaded();
    }

    /**
     * The first two non-empty tags, each cut to 40 characters.
     */
    private static String describeTopics(List<String> tags) {
        List<String> topics = new ArrayList<>();
        for (String tag : tags) {
            if (tag == null || tag.trim().isEmpty()) continue;
            String topic = tag.trim();
            topics.add(topic.length() > 40 ? topic.substring(0, 40) + "…" : topic);
            if (topics.size() == 2) break;
        }
        return String.join(", ", topics);
    }

    public static class Builder {

        private final FeedAdRequestConfiguration mConfiguration;
        private final FeedAdAppearance mAppearance;

        public Builder(Context context, FeedAdRequestConfiguration configuration, FeedAdAppearance appearance) {
            mConfiguration = configuration;
            mAppearance = appearance;
        }

        public FeedAd build() {
            return new FeedAd(mConfiguration, mAppearance);
        }
    }
}
