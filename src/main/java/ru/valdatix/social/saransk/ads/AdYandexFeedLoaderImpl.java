/*
 * Prepares a Yandex feed ad that a list can show through a FeedAdAdapter. The constructor fixes
 * the ad unit id and a card appearance sized to the screen width. startLoadAds builds and preloads
 * the feed on the main thread, using profile targeting and the context tags the caller supplies.
 * getFeedAdAdapter wraps whatever feed exists at the moment it is called. Load start, success and
 * failure, plus clicks and impressions, are sent to analytics under "yandex_feed".
 */
package ru.valdatix.social.saransk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.feed.FeedAd;
import com.yandex.mobile.ads.feed.FeedAdAdapter;
import com.yandex.mobile.ads.feed.FeedAdAppearance;
import com.yandex.mobile.ads.feed.FeedAdEventListener;
import com.yandex.mobile.ads.feed.FeedAdLoadListener;
import com.yandex.mobile.ads.feed.FeedAdRequestConfiguration;

import java.nio.charset.StandardCharsets;
import java.util.List;

import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.utils.TextUtils;
import ru.valdatix.social.saransk.utils.Logger;

public class AdYandexFeedLoaderImpl {

    final Context mContext;
    final AppStorage mAppStorage;
    /**
     * Null until the task posted by startLoadAds runs; each later call replaces it with a new
     * feed.
     */
    private FeedAd mAdFeed = null;
    private final String blockId;
    FeedAdAppearance mFeedAdAppearance;


    public AdYandexFeedLoaderImpl(Context context, AppStorage appStorage) {
        mContext = context;
        mAppStorage = appStorage;
        blockId = getBlockId(mAppStorage.getAdvert().getKeyString("cyf"), "YANDEX_FEED_BLOCK_ID");

        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Screen width in dp minus 20. For example, 1080 px at density 2.75 gives round(392.7) =
        // 393, then 373.
        int adWidth = Math.round(metrics.widthPixels / metrics.density) - 20;

        // A corner radius of 0 gives the cards square corners.
        mFeedAdAppearance = new FeedAdAppearance.Builder(adWidth)
                .setCardCornerRadius(0f)
                .build();
    }

    public FeedAdAdapter getFeedAdAdapter() {
        // Callers must handle null, because there is no feed to wrap before the first startLoadAds
        // task has run.
        if (mAdFeed == null) return null;

        FeedAdEventListener eventListener = new FeedAdEventListener() {
            @Override
            public void onAdClicked() {
                PubApplication pubApplication = PubApplication.app;
                pubApplication.getAnalytics().sendAdvertEvent("yandex_feed", "advert_ad_click");
            }

            @Override
            public void onImpression(ImpressionData impressionData) {
                PubApplication pubApplication = PubApplication.app;
                pubApplication.getAnalytics().sendAdvertEvent("yandex_feed", "advert_ad_view");
            }
        };

        // Every call creates a new adapter with its own listener, and all of them share the
        // current feed object.
        FeedAdAdapter feedAdAdapter = new FeedAdAdapter(mAdFeed);
        feedAdAdapter.setEventListener(eventListener);

        return feedAdAdapter;
    }

    public void startLoadAds(List<String> tags) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The request is built inside the posted task, so it reads the profile when the task
            // runs, not when startLoadAds was called.
            mAdFeed = new FeedAd.Builder(mContext, createAdRequest(tags), mFeedAdAppearance).build();
            mAdFeed.setLoadListener(new FeedAdLoadListener() {
                @Override
                public void onAdLoaded() {
                    PubApplication pubApplication = PubApplication.app;
                    pubApplication.getAnalytics().sendAdvertEvent("yandex_feed", "advert_load_success");
                }

                @Override
                public void onAdFailedToLoad(AdRequestError error) {
                    PubApplication pubApplication = PubApplication.app;
                    pubApplication.getAnalytics().sendAdvertEvent("yandex_feed", "advert_load_failed", error.toString());
                }
            });
            // The load listener is attached before preloadAd so the load result reaches it; the
            // start event is sent right after the preload call.
            mAdFeed.preloadAd();
            PubApplication pubApplication = PubApplication.app;
            pubApplication.getAnalytics().sendAdvertEvent("yandex_feed", "advert_load_start");
        });
    }

    private FeedAdRequestConfiguration createAdRequest(List<String> tags) {
        FeedAdRequestConfiguration.Builder requestBuilder = new FeedAdRequestConfiguration.Builder(blockId);
        Profile profile = mAppStorage.restoreCurrentProfile();
        if (profile != null) {
            if (profile.getSex() > 0) {
                requestBuilder.setGender((profile.getSex() == 1) ? "female" : "male");
            }
            if (profile.getAge() != null) {
                requestBuilder.setAge(profile.getAge().toString());
            }
        }
        requestBuilder.setContextTags(tags);

        return requestBuilder.build();
    }

    /**
     * Treats the stored value as Base64 text holding the id in UTF-8. A null input, or a decoded
     * empty string, returns the default. If decoding throws, the exception is logged and blockId
     * still holds the default, so the default is returned.
     */
    protected String getBlockId(String block_id, String default_block_id) {
        if (block_id == null)
            return default_block_id;
        String blockId = default_block_id;
        try {
            byte[] data = Base64.decode(block_id, Base64.DEFAULT);
            blockId = new String(data, StandardCharsets.UTF_8);
            if (TextUtils.isEmpty(blockId)) return default_block_id;
            Log.d(getClass().getName(), " -> used id " + blockId);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return blockId;
    }

}
