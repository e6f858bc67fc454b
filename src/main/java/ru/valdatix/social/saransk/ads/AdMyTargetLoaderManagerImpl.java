/*
 * Supplies myTarget native ads to the shared loader base. Each startLoadAds creates a NativeAd for
 * the slot on the main thread, adds gender and age targeting from the stored profile, and loads
 * it. onLoad stacks the ad through addPost and ends the load as successful. onNoAd ends the load
 * as failed, with the reason as the error. Request numbers make callbacks from cancelled loads
 * no-ops, and clicks and shows become analytics events.
 */
package ru.valdatix.social.saransk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.my.target.common.CustomParams;
import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import ru.valdatix.social.saransk.domain.entities.vk.Extended;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.utils.TextUtils;

/**
 * Loads one myTarget native ad per startLoadAds call; the loaded NativeAd itself becomes the
 * post's ad.
 */
public class AdMyTargetLoaderManagerImpl extends AdLoaderManagerBase {

    private final int slotId;
    /**
     * Numbers the loads; a result whose number is no longer current was cancelled and is ignored.
     */
    private final AtomicInteger mRequestNumber = new AtomicInteger();

    AdMyTargetLoaderManagerImpl(Context context, AppStorage appStorage) {
        super(context, appStorage);
        // The slot comes from the advert's "mt" key, decoded by getBlockId. A missing key falls
        // back to "0", which parses to slot 0.
        slotId = parseSlotId(getBlockId(mAppStorage.getAdvert().getKeyString("mt"), "0"));
    }

    /**
     * A slot id that is not a number gives 0, which no slot has, so the load fails.
     */
    private static int parseSlotId(String slotId) {
        try {
            // Whitespace around the decoded text is trimmed first, so a value such as " 123\n"
            // still parses as 123.
            return Integer.parseInt(slotId.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getType() {
        // Matches the "mail" key that AdLoaderManagerChainImpl maps to this class.
        return "mail";
    }

    @Override
    public String getAdType() {
        return Extended.SpecialType.ad_mytarget.name();
    }

    @Override
    protected String getAdTitle(Object ad) {
        // A NativeAd without a banner has no title to show, so it is logged as "unk".
        if (!(ad instanceof NativeAd) || ((NativeAd) ad).getBanner() == null) return "unk";
        return ((NativeAd) ad).getBanner().getTitle();
    }

    @Override
    protected boolean checkAd(Object ad) {
        if (!(ad instanceof NativeAd)) return false;
        NativePromoBanner banner = ((NativeAd) ad).getBanner();
        // A missing banner counts as an empty title. The domain is reported when a banner exists,
        // and null otherwise.
        if (banner == null || TextUtils.isEmpty(banner.getTitle())) {
            Map<String, Object> payload = new HashMap<>();
            payload.put("domain", banner != null ? banner.getDomain() : null);
            sendEvent("advert_skip_ad", "empty title", payload);
            log("(!) checkAd -> skipped -> empty title");
            return false;
        }
        return true;
    }

    @Override
    public void startLoadAds() {
        // Taken before posting, so a cancelLoading that arrives before the posted block runs still
        // makes this request stale.
        final int request = mRequestNumber.incrementAndGet();
        new Handler(Looper.getMainLooper()).post(() -> {
            // A fresh NativeAd is created for each load, and that same object is what addPost
            // stacks on success.
            NativeAd nativeAd = new NativeAd(slotId, mContext);
            setTargeting(nativeAd.getCustomParams());
            nativeAd.setListener(new NativeAd.NativeAdListener() {
                @Override
                public void onLoad(NativePromoBanner banner, NativeAd ad) {
                    if (request != mRequestNumber.get()) return;
                    // The NativeAd, not the banner, is stacked, because getAdTitle and checkAd
                    // both read the banner from it.
                    addPost(ad);
                    endLoadAds(Boolean.TRUE);
                }

                @Override
                public void onNoAd(String reason, NativeAd ad) {
                    if (request != mRequestNumber.get()) return;
                    log("(!) adFailedToLoad -> " + reason);
                    endLoadAds(Boolean.FALSE, reason);
                }

                @Override
                public void onClick(NativeAd ad) {
                    sendEvent("advert_ad_click");
                }

                @Override
                public void onShow(NativeAd ad) {
                    sendEvent("advert_ad_view");
                }

                // Video playback events are not tracked.
                @Override
                public void onVideoPlay(NativeAd ad) {

                }

                @Override
                public void onVideoPause(NativeAd ad) {

                }

                @Override
                public void onVideoComplete(NativeAd ad) {

                }
            });
            nativeAd.load();
        });
    }

    private void setTargeting(CustomParams params) {
        // Without a stored profile the request carries no targeting.
        Profile profile = mAppStorage.restoreCurrentProfile();
        if (profile == null) return;
        if (profile.getSex() > 0) {
            // Sex 1 maps to FEMALE and any other positive value maps to MALE, so 2 gives MALE.
            // Zero or a negative value sets no gender.
            params.setGender((profile.getSex() == 1) ? CustomParams.Gender.FEMALE : CustomParams.Gender.MALE);
        }
        if (profile.getAge() != null) {
            // Age is sent only when the profile knows it.
            params.setAge(profile.getAge());
        }
    }

    /**
     * A started myTarget request is not withdrawn, so its late result is ignored instead.
     */
    @Override
    public void cancelLoading() {
        mRequestNumber.incrementAndGet();
    }
}
