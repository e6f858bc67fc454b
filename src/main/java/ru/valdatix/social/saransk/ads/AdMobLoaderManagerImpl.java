/*
 * Supplies AdMob native ads to the shared loader base. The block id is read once from the advert
 * properties. Each startLoadAds posts a NativeAdLoader request to the main thread. A loaded ad
 * goes through addPost, where checkAd may reject it, and then ends the load as successful. A
 * failure ends the load as unsuccessful, so the base may retry it. Each load takes a request
 * number, and cancelLoading uses that number to turn late callbacks into no-ops.
 */
package ru.valdatix.social.saransk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdLoader;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import ru.valdatix.social.saransk.domain.entities.vk.Extended;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.utils.TextUtils;

/**
 * Loads one AdMob native ad per startLoadAds call. Custom mute is requested, because the row
 * offers its own mute menu.
 */
public class AdMobLoaderManagerImpl extends AdLoaderManagerBase {

    private final String blockId;
    /**
     * Numbers the loads; a result whose number is no longer current was cancelled and is ignored.
     */
    private final AtomicInteger mRequestNumber = new AtomicInteger();

    AdMobLoaderManagerImpl(Context context, AppStorage appStorage) {
        super(context, appStorage);
        // The id comes from the advert's "admob" key, decoded by getBlockId. A missing value or an
        // empty decoded result falls back to the given default.
        blockId = getBlockId(mAppStorage.getAdvert().getKeyString("admob"), "ADMOB_NATIVE_BLOCK_ID");
    }

    @Override
    public String getType() {
        // Matches the key AdLoaderManagerChainImpl maps to this class, and tags every analytics
        // event sent by this loader.
        return "admob";
    }

    @Override
    public String getAdType() {
        return Extended.SpecialType.ad_admob.name();
    }

    @Override
    protected String getAdTitle(Object ad) {
        if (!(ad instanceof NativeAd)) return "unk";
        return ((NativeAd) ad).getHeadline();
    }

    @Override
    protected boolean checkAd(Object ad) {
        if (!(ad instanceof NativeAd)) return false;
        NativeAd nativeAd = (NativeAd) ad;
        // An ad without a headline is dropped and reported with its advertiser. The load still
        // ends as successful with 0 ads added, so waiting requests get NO_AD and complete empty
        // instead of waiting for the timeout.
        if (TextUtils.isEmpty(nativeAd.getHeadline())) {
            Map<String, Object> payload = new HashMap<>();
            payload.put("advertiser", nativeAd.getAdvertiser());
            sendEvent("advert_skip_ad", "empty title", payload);
            log("(!) checkAd -> skipped -> empty title (advertiser " + nativeAd.getAdvertiser() + ")");
            return false;
        }
        return true;
    }

    @Override
    public void startLoadAds() {
        // The number is taken on the calling thread before posting. A cancelLoading that runs
        // before the posted block therefore already makes this request stale.
        final int request = mRequestNumber.incrementAndGet();
        new Handler(Looper.getMainLooper()).post(() -> {
            NativeAdLoader adLoader = new NativeAdLoader.Builder(mContext, blockId)
                    .forNativeAd(nativeAd -> {
                        // Example: load 1 runs past the timeout, so loadNext calls cancelLoading
                        // (number 2) and starts load 3. A late ad from load 1 then sees 1 != 3 and
                        // is ignored.
                        if (request != mRequestNumber.get()) return;
                        addPost(nativeAd);
                        // Each load delivers one ad, so the first ad also ends the load.
                        endLoadAds(Boolean.TRUE);
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            if (request != mRequestNumber.get()) return;
                            log("(!) adFailedToLoad -> " + errorCode);
                            // The error code goes into the failure event. endLoadAds counts the
                            // attempt and may start another load.
                            endLoadAds(Boolean.FALSE, "error code " + errorCode);
                        }

                        @Override
                        public void onAdClicked() {
                            // Click and impression events are not checked against the request
                            // number, because they concern an ad already taken from the stack.
                            sendEvent("advert_ad_click");
                        }

                        @Override
                        public void onAdImpression() {
                            sendEvent("advert_ad_view");
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .setRequestCustomMuteThisAd(true)
                            .build())
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        });
    }

    /**
     * A started AdMob request cannot be withdrawn, so its late result is ignored instead.
     */
    @Override
    public void cancelLoading() {
        mRequestNumber.incrementAndGet();
    }
}
