/*
 * Stand-in for Google Mobile Ads' nativead.NativeAdOptions (play-services-ads-lite 19.0.1, the
 * newest served, has no nativead package): the options of a native ad request that the app sets.
 */
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {

    final boolean mRequestCustomMuteThisAd;

    private NativeAdOptions(Builder builder) {
        mRequestCustomMuteThisAd = builder.mRequestCustomMuteThisAd;
    }

    public static final class Builder {

        private boolean mRequestCustomMuteThisAd;

        /**
         * Asks for ads the app itself can mute (NativeAd.getMuteThisAdReasons / muteThisAd).
         */
        public Builder setRequestCustomMuteThisAd(boolean requestCustomMuteThisAd) {
            mRequestCustomMuteThisAd = requestCustomMuteThisAd;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
