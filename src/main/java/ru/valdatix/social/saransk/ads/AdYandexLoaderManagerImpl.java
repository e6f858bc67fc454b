/*
 * Loads batches of Yandex native ads for the shared pipeline in AdLoaderManagerBase and filters
 * each ad before display. Each instance creates one NativeBulkAdLoader and wires it to a listener.
 * That listener adds every returned ad through addPost and then closes the load with endLoadAds,
 * or reports the error. startLoadAds sends a request on the main thread with the count from
 * getLoadSize plus profile and theme targeting, and cancelLoading stops the same loader. checkAd
 * rejects ads with no title or with artwork narrower than the configured minimum aspect ratio, and
 * reports each skip as an event.
 */
package ru.valdatix.social.saransk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.AdTheme;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdAssets;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.NativeBulkAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeBulkAdLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.entities.Advert;
import ru.valdatix.social.saransk.domain.entities.vk.Extended;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.repository.AppStorage;

public class AdYandexLoaderManagerImpl extends AdLoaderManagerBase {

    /**
     * One loader is reused for every request, so cancelLoading acts on whatever request it is
     * currently running.
     */
    private final NativeBulkAdLoader mLoader;
    private final String blockId;

    AdYandexLoaderManagerImpl(Context context, AppStorage appStorage) {
        super(context, appStorage);
        blockId = getBlockId(mAppStorage.getAdvert().getKeyString("cy"), "YANDEX_NATIVE_BLOCK_ID");
        mLoader = new NativeBulkAdLoader(mContext);
        // adLoadListener is a field initializer, so it is already assigned by the time the
        // constructor body reaches this line.
        mLoader.setNativeBulkAdLoadListener(adLoadListener);
    }

    private final NativeBulkAdLoadListener adLoadListener = new NativeBulkAdLoadListener() {
        @Override
        public void onAdsLoaded(final List<NativeAd> nativeAds) {
            // Every ad in the batch is added without calling checkAd here, and endLoadAds runs
            // once after the whole batch.
            for (NativeAd nativeAd : nativeAds) {
                addPost(nativeAd);
            }
            endLoadAds(Boolean.TRUE);
        }

        @Override
        public void onAdsFailedToLoad(final AdRequestError error) {
            log("(!) adFailedToLoad -> " + error.getDescription());
            endLoadAds(Boolean.FALSE, error.toString());
        }
    };

    @Override
    public String getType() {
        return "yandex";
    }

    @Override
    public String getAdType() {
        return Extended.SpecialType.ad_yandex.name();
    }

    @Override
    protected String getAdTitle(Object ad) {
        // Objects that are not native ads get the placeholder title "unk".
        if (!(ad instanceof NativeAd)) return "unk";
        return ((NativeAd) ad).getAdAssets().getTitle();
    }


    @Override
    protected boolean checkAd(Object ad) {
        if (!(ad instanceof NativeAd)) return false;

        Map<String, Object> payload = new HashMap<>();

        NativeAdAssets assets = ((NativeAd) ad).getAdAssets();

        // An empty or missing title is rejected before any ratio rule, and the ad's domain is
        // attached to the skip event.
        if (assets.getTitle() == null || assets.getTitle().isEmpty()) {
            payload.put("domain", assets.getDomain());
            sendEvent("advert_skip_ad", "empty title", payload);
            log("(!) checkAd -> skipped -> empty title (domain " + assets.getDomain() + ")");
            return false;
        }

        Advert advert = mAppStorage.getAdvert();
        // With no minimum ratio configured, every ad that has a title is accepted.
        if (advert.getMinAspectRatio() == null) {
            return true;
        }

        // различные виды рекламных блоков
        if (assets.getMedia() != null) {
            // Media takes precedence: when it is present, only its ratio is checked and the image
            // is ignored. For example, a minimum of 1.5 and a media ratio of 1.33 skips the ad and
            // reports "1.33".
            if (assets.getMedia().getAspectRatio() < advert.getMinAspectRatio()) {
                payload.put("ratio", String.format(Locale.ENGLISH, "%.2f", assets.getMedia().getAspectRatio()));
                sendEvent("advert_skip_ad", "aspect ratio", payload);
                log("(!) checkAd -> skipped -> aspect ratio media "
                        + assets.getMedia().getAspectRatio() + " min ("
                        + advert.getMinAspectRatio() + ")");
                return false;
            }
        } else if (assets.getImage() != null && !advert.getImageCrop()) {
            try {
                float ratio = (float) assets.getImage().getWidth() / assets.getImage().getHeight();
                if (ratio < advert.getMinAspectRatio()) {
                    payload.put("ratio", ratio);
                    sendEvent("advert_skip_ad", "aspect ratio", payload);
                    log("(!) checkAd -> skipped -> aspect ratio image "
                            + ratio + " min (" + advert.getMinAspectRatio() + ")");
                    return false;
                }
            } catch (Exception ignore) {}
        }

        return true;
    }

    @Override
    public void startLoadAds() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The configuration is built inside the posted task, so profile and theme are read
            // when the task runs.
            mLoader.loadAds(createAdRequestConfiguration(), getLoadSize());
        });
    }

    @Override
    public void cancelLoading() {
        mLoader.cancelLoading();
    }

    private NativeAdRequestConfiguration createAdRequestConfiguration() {
        NativeAdRequestConfiguration.Builder requestBuilder = new NativeAdRequestConfiguration
                .Builder(this.blockId);

        Profile profile = mAppStorage.restoreCurrentProfile();
        if (profile != null) {
            if (profile.getSex() > 0) {
                requestBuilder.setGender((profile.getSex() == 1) ? "female" : "male");
            }
            if (profile.getAge() != null) {
                requestBuilder.setAge(profile.getAge().toString());
            }
        }

        // Requests the dark theme when the app reports night mode, otherwise the light theme.
        requestBuilder.setPreferredTheme(PubApplication.isNightTheme(mContext) ? AdTheme.DARK : AdTheme.LIGHT);

        return requestBuilder.build();
    }
}
