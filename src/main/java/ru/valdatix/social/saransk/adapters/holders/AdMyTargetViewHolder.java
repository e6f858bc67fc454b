/*
 * Shows a native ad that arrives inside a post as one list row, filling labels, rating, icon and
 * call-to-action from the ad's banner and falling back to the app's advert settings from storage
 * when the banner lacks a value. The nested Builder inflates the row layout and builds the holder,
 * whose constructor binds the views before styling them with category colours. Each bind call
 * stores the post and ad, then registers the clickable views with the ad. The options button and
 * both ad-choices close callbacks lead to muteAd, which removes the entry at this holder's adapter
 * position from the post.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.my.target.common.models.ImageData;
import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.views.MediaAdView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.domain.entities.Advert;
import ru.valdatix.social.saransk.domain.entities.vk.Extended;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.utils.AppUtils;
import ru.valdatix.social.saransk.utils.TextFormatUtils;
import ru.valdatix.social.saransk.views.custom.StarsRatingView;

public class AdMyTargetViewHolder extends BaseAdViewHolder {

    @BindView(R.id.rl_ad_root)
    RelativeLayout mMainView;
    @BindView(R.id.tv_ad_age_restrictions)
    TextView mTvAgeRestrictions;
    @BindView(R.id.v_app_rating)
    StarsRatingView mVAppRating;
    @BindView(R.id.tv_ad_votes)
    TextView mTvVotes;
    @BindView(R.id.tv_ad_advertising_label)
    TextView mTvAdvertisingLabel;
    @BindView(R.id.iv_ad_icon)
    ImageView mIvAdIcon;
    @BindView(R.id.tv_ad_title)
    TextView mTvAdTitle;
    @BindView(R.id.tv_ad_description)
    TextView mTvAdDescription;
    @BindView(R.id.tv_ad_warning_label)
    TextView mTvWarningLabel;
    @BindView(R.id.v_ad_media)
    MediaAdView mVAdMedia;
    @BindView(R.id.tv_ad_subtitle)
    TextView mTvAdSubtitle;
    @BindView(R.id.btn_ad_call_to_action)
    Button mBtnAdCallToAction;
    @BindView(R.id.tv_ad_call_to_action_link)
    TextView mTvAdCallToActionLink;

    /**
     * Post last bound with a valid ad; muteAd uses it, so it stays null, and muting does nothing,
     * until a bind gets past the early returns.
     */
    private Post mPost;
    /**
     * Ad last bound; the options click reads it, so that click expects bind to have run first.
     */
    private NativeAd mNativeAd;

    private AdMyTargetViewHolder(View itemView, CategoryEntity categoryEntity, AppStorage storage) {
        super(itemView, categoryEntity, storage);
        // View binding has to run before initViews, which dereferences the bound fields.
        ButterKnife.bind(this, itemView);
        initViews();
    }

    private void initViews() {
        setButtonStyle(mBtnAdCallToAction);
        mVAppRating.setColor(mCategoryEntity.getPostButtonColor(mContext));
        mTvAdCallToActionLink.setTextColor(mCategoryEntity.getColor(mContext));
        AppUtils.correctTextViewSize(mContext, mTvAdDescription);
    }

    @Override
    public void bind(ru.valdatix.social.saransk.domain.entities.vk.Post post) {
        Extended extended = post.getExtended();
        if (extended == null) return;
        Extended.Special special = extended.getSpecial();
        // Posts whose special payload is missing or holds another ad type leave the row untouched,
        // keeping whatever it showed before.
        if (special == null || !(special.getNativeAd() instanceof NativeAd)) return;
        mPost = post;
        Advert advert = mStorage.getAdvert();
        NativeAd nativeAd = (NativeAd) special.getNativeAd();
        NativePromoBanner banner = nativeAd.getBanner();
        mNativeAd = nativeAd;

        String ctaText = banner != null ? banner.getCtaText() : null;
        // An empty CTA from the banner, or no banner at all, falls back to the default text from
        // the stored advert settings.
        if (TextUtils.isEmpty(ctaText)) ctaText = advert.getCtaDefaultText();
        nativeAd.setAdChoicesPlacement(5);

        String warning = Objects.requireNonNull(banner).getDisclaimer();
        mTvWarningLabel.setText(warning);
        // The warning row takes no space when the disclaimer is null or empty, so recycled rows
        // never keep an old disclaimer visible.
        if (warning == null || warning.isEmpty()) {
            mTvWarningLabel.setVisibility(View.GONE);
        } else {
            mTvWarningLabel.setVisibility(View.VISIBLE);
        }

        String subtitleText;

        // Both CTA views are reset on every bind because a reused row may still carry the
        // link-style state set by the branch below.
        mTvAdCallToActionLink.setVisibility(View.GONE);
        mBtnAdCallToAction.setVisibility(View.VISIBLE);
        // Store ads show rating, vote count and a subtitle built by joining category and
        // subcategory with a comma; every other type hides the rating and may swap the button for
        // an underlined link.
        if (banner.getNavigationType().equals("store")) {
            mVAppRating.setVisibility(View.VISIBLE);
            mTvVotes.setVisibility(View.VISIBLE);
            mVAppRating.setRating(banner.getRating());
            mTvVotes.setText(NumberFormat.getInstance().format(banner.getVotes()));
            subtitleText = TextFormatUtils.formatTextWithComma(banner.getCategory(), banner.getSubCategory());
        } else {
            mVAppRating.setVisibility(View.GONE);
            mTvVotes.setVisibility(View.GONE);
            subtitleText = "";
            if (advert.getCtaFormat() == 2) {
                mBtnAdCallToAction.setVisibility(View.GONE);
                mTvAdCallToActionLink.setVisibility(View.VISIBLE);
                mTvAdCallToActionLink.setPaintFlags(mTvAdCallToActionLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        }

        // Web ads replace the subtitle with the banner's domain, so an empty domain still ends at
        // the default subtitle below.
        if (banner.getNavigationType().equals("web")) {
            subtitleText = banner.getDomain();
        }

        if (TextUtils.isEmpty(subtitleText)) subtitleText = getSubtitleDefault();

        String title = banner.getTitle();
        // When replacement is on, the title must be non-null or requireNonNull throws; the pattern
        // needs whitespace after the tag, so "[18+]Title" stays unchanged while "[18+]  Title"
        // becomes "Title".
        if (advert.getMtTitleReplace()) {
            // strip a leading age tag such as "[18+] "
            title = Objects.requireNonNull(title).replaceFirst("^\\[\\d+\\+]\\s+", "");
        }
        mTvAdSubtitle.setText(subtitleText);
        mTvAgeRestrictions.setText(banner.getAgeRestrictions());
        mTvAdvertisingLabel.setText(banner.getAdvertisingLabel());
        mTvAdTitle.setText(title);
        mTvAdDescription.setText(banner.getDescription());
        mBtnAdCallToAction.setText(ctaText);
        mTvAdCallToActionLink.setText(ctaText);

        mTvAdvertisingLabel.setTextColor(mCategoryEntity.getColor(mContext));
        mTvAgeRestrictions.setTextColor(mCategoryEntity.getColor(mContext));

        // Icon source order: a bitmap the banner already holds, then a random icon URL from the
        // advert settings loaded asynchronously, then the bundled default drawable.
        ImageData icon = banner.getIcon();
        if (icon != null && icon.getBitmap() != null) {
            mIvAdIcon.setImageBitmap(icon.getBitmap());
        } else {
            String iconUrl = advert.getRandomIconUrl();
            if (iconUrl != null) {
                loadImage(iconUrl, mIvAdIcon);
            } else {
                mIvAdIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_ad_default_icon));
            }
        }

        // Returning false from shouldCloseAutomatically leaves closing to the app: both close
        // callbacks remove the row through muteAd.
        nativeAd.setAdChoicesOptionListener(new NativeAd.NativeAdChoicesOptionListener() {
            @Override
            public void onCloseAutomatically(NativeAd ad) {
                muteAd();
            }

            @Override
            public void closeIfAutomaticallyDisabled(NativeAd ad) {
                muteAd();
            }

            @Override
            public boolean shouldCloseAutomatically() {
                return false;
            }
        });
        // Every view in this list, plus the root passed to registerView, is handed to the ad; the
        // warning, age and advertising labels are not in the list.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(mTvAdTitle);
        clickableViews.add(mTvAdSubtitle);
        clickableViews.add(mIvAdIcon);
        clickableViews.add(mTvAdDescription);
        clickableViews.add(mBtnAdCallToAction);
        clickableViews.add(mTvAdCallToActionLink);
        clickableViews.add(mVAdMedia);
        nativeAd.registerView(mMainView, clickableViews);
    }

    @OnClick
    public void showOptions(View v) {
        mNativeAd.handleAdChoicesClick(mContext);
    }

    private void muteAd() {
        // Removes this row's entry using the holder's current adapter position.
        if (mPost != null) mPost.remove(getAdapterPosition());
    }

    /**
     * Captures the category and storage once so every holder it builds shares them.
     */
    public static class Builder implements DefaultViewHolder.Builder<ru.valdatix.social.saransk.domain.entities.vk.Post> {

        private final CategoryEntity mCategoryEntity;
        private final AppStorage mStorage;

        public Builder(CategoryEntity categoryEntity, AppStorage storage) {
            mCategoryEntity = categoryEntity;
            mStorage = storage;
        }

        @Override
        public DefaultViewHolder<ru.valdatix.social.saransk.domain.entities.vk.Post> build(Context context) {
            View view = View.inflate(context, R.layout.item_advert_mytarget, null);
            return new AdMyTargetViewHolder(view, mCategoryEntity, mStorage);
        }
    }
}
