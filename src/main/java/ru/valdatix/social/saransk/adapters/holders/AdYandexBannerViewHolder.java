/*
 * Shows a banner ad that travels inside a post by moving the wrapper's ready-made banner view into
 * this row's container. bind applies the theme, checks the post's special payload, stores the post
 * and wrapper and registers muteAd as the close callback. Closing the banner removes the entry at
 * this holder's adapter position from the post. The nested Builder inflates the row layout and
 * constructs the holder.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.ads.wrappers.AdYandexBannerWrapper;
import ru.valdatix.social.saransk.domain.entities.vk.Extended;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.entities.CategoryEntity;

public class AdYandexBannerViewHolder extends BaseAdViewHolder {

    @BindView(R.id.ad_yandex_banner_view)
    RelativeLayout mAdYandexBannerView;

    private Post mPost;
    private AdYandexBannerWrapper adYandexBannerWrapper;

    private AdYandexBannerViewHolder(View itemView, CategoryEntity categoryEntity, AppStorage storage) {
        super(itemView, categoryEntity, storage);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(ru.valdatix.social.saransk.domain.entities.vk.Post post) {
        // The theme is applied before the early returns, so even rows without a banner payload get
        // styled.
        initTheme(mAdYandexBannerView);
        Extended extended = post.getExtended();
        if (extended == null) return;
        Extended.Special special = extended.getSpecial();
        if (special == null || !(special.getNativeAd() instanceof AdYandexBannerWrapper)) return;
        mPost = post;

        adYandexBannerWrapper = (AdYandexBannerWrapper) special.getNativeAd();
        // Registered on every bind, so the wrapper calls back into the holder that showed it last.
        adYandexBannerWrapper.setOnCloseBannerAd(this::muteAd);

        // the banner view may still be attached to a previously bound holder
        View adView = adYandexBannerWrapper.getBannerAdView();
        // Android throws if a view with a parent is added elsewhere, so it is detached from any
        // earlier container first.
        ViewGroup parentView = (ViewGroup) adView.getParent();
        if (parentView != null) {
            parentView.removeView(adView);
        }
        // Clears any banner left from an earlier bind of this reused row before the new one is
        // added.
        mAdYandexBannerView.removeAllViews();
        mAdYandexBannerView.addView(adView);
    }

    private void muteAd() {
        // Does nothing if no valid banner was ever bound, since mPost is still null then.
        if (mPost != null) mPost.remove(getAdapterPosition());
    }

    public static class Builder implements DefaultViewHolder.Builder<Post> {

        private final CategoryEntity mCategoryEntity;
        private final AppStorage mStorage;

        public Builder(CategoryEntity categoryEntity, AppStorage storage) {
            mCategoryEntity = categoryEntity;
            mStorage = storage;
        }

        @Override
        public DefaultViewHolder<Post> build(Context context) {
            View view = View.inflate(context, R.layout.item_advert_yandex_banner, null);
            return new AdYandexBannerViewHolder(view, mCategoryEntity, mStorage);
        }
    }
}
