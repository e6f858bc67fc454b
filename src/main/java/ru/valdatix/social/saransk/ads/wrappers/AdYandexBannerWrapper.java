/*
 * Holds a banner view together with an optional close callback; closeBannerAd runs the most
 * recently set callback and does nothing while none has been set.
 */
package ru.valdatix.social.saransk.ads.wrappers;

import com.yandex.mobile.ads.banner.BannerAdView;

import rx.functions.Action0;

public class AdYandexBannerWrapper {

    private Action0 func;

    private BannerAdView bannerAdView;

    public AdYandexBannerWrapper(BannerAdView banner) {
        bannerAdView = banner;
    }

    public void closeBannerAd() {
        if (func != null) func.call();
    }

    public void setOnCloseBannerAd(Action0 func) {
        this.func = func;
    }

    public BannerAdView getBannerAdView() {
        return bannerAdView;
    }
}
