/*
 * Loads one inline Yandex banner per startLoadAds call and passes it into the shared ad pipeline
 * of AdLoaderManagerBase inside an AdYandexBannerWrapper. The constructor resolves the ad unit id
 * once from the stored advert settings, falling back to a default. startLoadAds then works on the
 * main thread: it builds the view, sizes it from the screen and the settings, attaches a listener
 * and requests an ad carrying the profile's gender and age and the current theme. The listener
 * feeds results back through addPost and endLoadAds and reports clicks and impressions to
 * analytics.
 */
package ru.valdatix.social.saransk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.banner.ClosableBannerAdEventListener;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.AdTheme;
import com.yandex.mobile.ads.common.ImpressionData;

import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.ads.wrappers.AdYandexBannerWrapper;
import ru.valdatix.social.saransk.domain.entities.Advert;
import ru.valdatix.social.saransk.domain.entities.vk.Extended;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.repository.AppStorage;

public class AdYandexBannerLoaderManagerImpl extends AdLoaderManagerBase {

    private final String blockId;

    AdYandexBannerLoaderManagerImpl(Context context, AppStorage appStorage) {
        super(context, appStorage);
        // Resolved once into a final field, so later changes to the stored advert settings do not
        // affect this instance's unit id.
        blockId = getBlockId(mAppStorage.getAdvert().getKeyString("cyb"), "YANDEX_BANNER_BLOCK_ID");
    }

    /**
     * Replaced by a fresh view on every startLoadAds run and stays null until the first posted
     * task executes.
     */
    BannerAdView bannerAd;

    @Override
    public String getType() {
        return "yandex_banner";
    }

    @Override
    public String getAdType() {
        return Extended.SpecialType.ad_yandex_banner.name();
    }

    /**
     * Converts the screen size from pixels to dp, keeps the full width and picks a height from the
     * banner max height setting.
     */
    private BannerAdSize getAdSize() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int height = Math.round(metrics.heightPixels / metrics.density);
        int width = Math.round(metrics.widthPixels / metrics.density);

        Advert advert = mAppStorage.getAdvert();
        int max_height = Math.max(0, advert.getBannerMaxHeight());
        int calc_height = height / 2;
        // Values 1 to 9 divide the screen height, values above 10 are taken as a height in dp, and
        // 0, negatives (clamped to 0) and exactly 10 keep the half-screen default. For an 800 dp
        // screen: setting 4 gives 200, 250 gives 250, 0 gives 400.
        if (max_height > 0 && max_height < 10) {
            calc_height = height / advert.getBannerMaxHeight();
        } else if (max_height > 10) {
            calc_height = advert.getBannerMaxHeight();
        }
        return BannerAdSize.inlineSize(mContext, width, calc_height);
    }

    @Override
    protected String getAdTitle(Object ad) {
        return "banner";
    }

    @Override
    protected boolean checkAd(Object ad) {
        // Only objects wrapped by this class pass; the wrapped banner itself is not inspected.
        if (!(ad instanceof AdYandexBannerWrapper)) return false;
        return true;
    }

    @Override
    public void startLoadAds() {
        // BannerAdView is an Android view, so creating and loading it is posted to the main
        // thread, and this method returns before any of that runs.
        new Handler(Looper.getMainLooper()).post(() -> {
            bannerAd = new BannerAdView(mContext);

            final AdYandexBannerWrapper wrapper = new AdYandexBannerWrapper(bannerAd);
            ClosableBannerAdEventListener adEventListener = new ClosableBannerAdEventListener() {
                @Override
                public void onAdLoaded() {
                    // On success the wrapper, not the raw view, goes into the shared post list,
                    // and only then is the load marked finished.
                    addPost(wrapper);
                    endLoadAds(Boolean.TRUE);
                }

                @Override
                public void onAdFailedToLoad(final AdRequestError error) {
                    log("(!) adFailedToLoad -> " + error.getDescription());
                    endLoadAds(Boolean.FALSE, error.toString());
                }

                @Override
                public void onAdClicked() {
                    PubApplication pubApplication = PubApplication.app;
                    pubApplication.getAnalytics().sendAdvertEvent("yandex_banner", "advert_ad_click");
                }

                @Override
                public void onLeftApplication() {

                }

                @Override
                public void onReturnedToApplication() {

                }

                @Override
                public void onImpression(ImpressionData impressionData) {
                    PubApplication pubApplication = PubApplication.app;
                    pubApplication.getAnalytics().sendAdvertEvent("yandex_banner", "advert_ad_view");
                }

                @Override
                public void closeBannerAd() {
                    // Closing is delegated to the wrapper, which holds the same view instance.
                    wrapper.closeBannerAd();
                }
            };
            // Unit id, size and listener are all set before loadAd, so both the request and its
            // callbacks use them.
            bannerAd.setAdUnitId(blockId);
            bannerAd.setAdSize(getAdSize());
            bannerAd.setBannerAdEventListener(adEventListener);
            bannerAd.loadAd(createAdRequest());
        });
    }

    private AdRequest createAdRequest() {
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        Profile profile = mAppStorage.restoreCurrentProfile();
        if (profile != null) {
            if (profile.getSex() > 0) {
                // Sex 1 maps to "female" and any other positive value to "male"; 0 or below sends
                // no gender.
                requestBuilder.setGender((profile.getSex() == 1) ? "female" : "male");
            }
            if (profile.getAge() != null) {
                requestBuilder.setAge(profile.getAge().toString());
            }
        }
        requestBuilder.setPreferredTheme(PubApplication.isNightTheme(mContext) ? AdTheme.DARK : AdTheme.LIGHT);
        return requestBuilder.build();
    }

    @Override
    public void cancelLoading() {}

}
