/*
 * Stand-in for the Yandex Mobile Ads SDK's FeedAdAppearance (com.yandex.android:mobileads is not
 * served by the registry): the width (dp) and corner radius (dp) of the feed's ad cards.
 */
package com.yandex.mobile.ads.feed;

public class FeedAdAppearance {

    final int mCardWidthDp;
    final float mCardCornerRadiusDp;

    private FeedAdAppearance(Builder builder) {
        mCardWidthDp = builder.mCardWidthDp;
        mCardCornerRadiusDp = builder.mCardCornerRadiusDp;
    }

    public static class Builder {

        private final int mCardWidthDp;
        private float mCardCornerRadiusDp;

        public Builder(int cardWidth) {
            mCardWidthDp = cardWidth;
        }

        public Builder setCardCornerRadius(float cardCornerRadius) {
            mCardCornerRadiusDp = cardCornerRadius;
            return this;
        }

        public FeedAdAppearance build() {
            return new FeedAdAppearance(this);
        }
    }
}
