/*
 * Shows a Yandex native ad inside a feed of posts. bind takes the NativeAd object from the post's
 * extended special block. It then picks which views act as call-to-action, rating and domain,
 * based on the ad type and the stored advert settings, and hands them to the SDK through a
 * NativeAdViewBinder. Afterwards it fills in fallback text wherever the SDK left a label hidden or
 * empty. A one-shot pre-draw listener later sizes the media image and picks the icon, and an event
 * listener reports clicks, impressions and closes to analytics, removing the item from the post on
 * close.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.nativeads.ClosableNativeAdEventListener;
import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdAssets;
import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeAdImage;
import com.yandex.mobile.ads.nativeads.NativeAdType;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.entities.Advert;
import ru.valdatix.social.saransk.domain.entities.vk.Extended;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.utils.TextUtils;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.utils.AppUtils;
import ru.valdatix.social.saransk.utils.Logger;
import ru.valdatix.social.saransk.views.custom.StarsRatingView;
import ru.valdatix.social.saransk.views.custom.YandexFeedbackImageButton;

public class AdYandexViewHolder extends BaseAdViewHolder {

    @BindView(R.id.ya_ad_view)
    View mAdView;
    @BindView(R.id.ya_ad_sponsored_label)
    TextView mTvSponsoredLabel;
    @BindView(R.id.ya_ad_icon)
    ImageView mIvAdIcon;
    @BindView(R.id.ya_ad_title)
    TextView mTvAdTitle;
    @BindView(R.id.ya_ad_domain)
    TextView mTvAdDomain;
    @BindView(R.id.ya_ad_native_ad_view)
    NativeAdView mNativeAdView;
    @BindView(R.id.ya_ad_media)
    MediaView mVAdMedia;
    @BindView(R.id.ya_ad_call_to_action_link)
    Button mBtnAdCallToActionLink;
    @BindView(R.id.ya_ad_app_rating)
    StarsRatingView mVAppRating;
    @BindView(R.id.ya_ad_votes)
    TextView mTvVotes;
    @BindView(R.id.ya_ad_warning)
    TextView mTvWarningLabel;
    @BindView(R.id.ya_ad_description)
    TextView mTvAdDescription;
    @BindView(R.id.ya_ad_call_to_action)
    Button mBtnAdCallToAction;
    @BindView(R.id.ya_ad_age_restrictions)
    TextView mTvAgeRestrictions;
    @BindView(R.id.ya_ad_options)
    YandexFeedbackImageButton mBtnAdOptions;

    /**
     * Post and ad from the latest bind that found a NativeAd; mPost stays null until then, which
     * muteAd checks before removing anything.
     */
    private Post mPost;
    private NativeAd nativeAd;

    /**
     * Private so holders are created only through Builder. ButterKnife binding must come before
     * initViews, which styles the bound fields using the context and category set by the
     * superclass constructor.
     */
    private AdYandexViewHolder(View view, CategoryEntity categoryEntity, AppStorage storage) {
        super(view, categoryEntity, storage);
        ButterKnife.bind(this, view);
        initViews();
    }

    /**
     * Applies styling that does not depend on any particular ad: call-to-action colors from stored
     * advert settings, category colors for the rating, link button and sponsored label, and
     * AppUtils.correctTextViewSize on three text views.
     */
    private void initViews() {
        setButtonStyle(mBtnAdCallToAction);
        mVAppRating.setColor(mCategoryEntity.getPostButtonColor(mContext));
        mBtnAdCallToActionLink.setTextColor(mCategoryEntity.getColor(mContext));
        mTvSponsoredLabel.setTextColor(mCategoryEntity.getColor(mContext));
        AppUtils.correctTextViewSize(mContext, mTvAdDescription);
        AppUtils.correctTextViewSize(mContext, mTvWarningLabel);
        AppUtils.correctTextViewSize(mContext, mBtnAdCallToActionLink);
    }

    @Override
    public void bind(Post post) {
        // The background is reapplied on every bind, so recycled holders pick up the current
        // night-theme state.
        initTheme(mAdView);
        final Extended extended = post.getExtended();
        // If the post has no extended block or its special item is not a NativeAd, nothing beyond
        // the background changes, so the views keep whatever an earlier bind put in them.
        if(extended != null) {
            final Extended.Special special = extended.getSpecial();
            if (special != null && special.getNativeAd() instanceof NativeAd) {
                mPost = post;
                final Advert advert = mStorage.getAdvert();
                nativeAd = (NativeAd) special.getNativeAd();
                NativeAdAssets assets = nativeAd.getAdAssets();
                // Decides further down whether the chosen button is bound as the call-to-action or
                // reused as the domain view.
                boolean hasCallToAction = assets.getCallToAction() != null;
                final NativeAdImage iconImage = nativeAd.getAdAssets().getIcon();

                // Registered before bindNativeAd runs further down, so by the next draw pass the
                // binding has already happened and the MediaView's first child can be inspected;
                // sizing and icon choice therefore happen here rather than inline.
                mVAdMedia.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        try {
                            Drawable mediaDrawable = null;
                            if (mVAdMedia.getChildAt(0) instanceof ImageView) {
                                ImageView image = (ImageView) mVAdMedia.getChildAt(0);
                                mediaDrawable = image.getDrawable();
                                // The default cap comes from a dimension resource; a positive
                                // imageMaxHeight from the advert overrides it as dp, e.g. 150 at
                                // density 2.0 gives a cap of 300 px.
                                int imageMaxHeight = (int) mContext.getResources().getDimension(R.dimen.ad_image_max_height);
                                if (advert.getImageMaxHeight() > 0) {
                                    imageMaxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, advert.getImageMaxHeight(), mContext.getResources().getDisplayMetrics());
                                }
                                // Cropping forces the image into the cap; otherwise the image
                                // keeps its aspect ratio and the MediaView itself is limited to
                                // the cap when the image is taller than it.
                                if (advert.getImageCrop()) {
                                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    image.setMaxHeight(imageMaxHeight);
                                } else {
                                    //Устанавливаем адаптивное отображение изображения
                                    image.setAdjustViewBounds(true);
                                    if (image.getHeight() > imageMaxHeight) {
                                        mVAdMedia.getLayoutParams().height = imageMaxHeight;
                                    }
                                }
                            }

                            // Without a small ad icon, the media drawable is used as the icon
                            if ((iconImage != null && iconImage.getHeight() > 50) || mediaDrawable == null) {
                                if (nativeAd.getAdType() != NativeAdType.APP_INSTALL) {
                                    String iconUrl = advert.getRandomIconUrl();
                                    if (iconUrl != null) {
                                        loadImage(iconUrl, mIvAdIcon);
                                    } else {
                                        mIvAdIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_ad_default_icon));
                                    }
                                }
                            } else {
                                mIvAdIcon.setImageDrawable(mediaDrawable);
                            }
                        } finally {
                            // Removed in finally so this work runs once per bind, even when a step
                            // above throws.
                            mVAdMedia.getViewTreeObserver().removeOnPreDrawListener(this);
                        }

                        return true;
                    }
                });

                // The options button gets the local icon on a transparent background; it is also
                // handed to the SDK below as the feedback view.
                Drawable drawableButton = mContext.getResources().getDrawable(R.drawable.ic_ad_options, mContext.getTheme());
                mBtnAdOptions.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                mBtnAdOptions.setImageDrawableNew(drawableButton);

                final NativeAdViewBinder.Builder builder = new NativeAdViewBinder.Builder(mNativeAdView);
                Log.d(AdYandexViewHolder.class.getName(), "-> bind -> " + assets.getTitle());

                // ctaButton defaults to the filled button, and visibilities are reset first
                // because a recycled holder may still show the link variant from an earlier ad.
                Button ctaButton = mBtnAdCallToAction;
                mBtnAdCallToAction.setVisibility(View.VISIBLE);
                mBtnAdCallToActionLink.setVisibility(View.GONE);
                // App-install ads show rating, review count and an SDK-bound icon; other ads hide
                // those, and when the advert's CTA format is 2 they swap in the underlined
                // link-style button.
                if ((nativeAd.getAdType() == NativeAdType.APP_INSTALL)) {
                    mVAppRating.setVisibility(View.VISIBLE);
                    mTvVotes.setVisibility(View.VISIBLE);
                    builder.setRatingView(mVAppRating);
                    builder.setReviewCountView(mTvVotes);
                    builder.setIconView(mIvAdIcon);
                } else {
                    mVAppRating.setVisibility(View.GONE);
                    mTvVotes.setVisibility(View.GONE);
                    if (advert.getCtaFormat() == 2) {
                        mBtnAdCallToAction.setVisibility(View.GONE);
                        mBtnAdCallToActionLink.setVisibility(View.VISIBLE);
                        mBtnAdCallToActionLink.setPaintFlags(mBtnAdCallToActionLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        ctaButton = mBtnAdCallToActionLink;
                    }
                }
                // Without call-to-action text, the chosen button is handed to the SDK as the
                // domain view and mTvAdDomain shows the domain string itself.
                if (hasCallToAction) {
                    builder.setCallToActionView(ctaButton);
                    builder.setDomainView(mTvAdDomain);
                } else {
                    builder.setDomainView(ctaButton);
                    mTvAdDomain.setText(assets.getDomain());
                    mTvAdDomain.setVisibility(View.VISIBLE);
                }

                builder.setAgeView(mTvAgeRestrictions);
                builder.setBodyView(mTvAdDescription);
                builder.setMediaView(mVAdMedia);
                builder.setSponsoredView(mTvSponsoredLabel);
                builder.setTitleView(mTvAdTitle);
                builder.setWarningView(mTvWarningLabel);
                builder.setFeedbackView(mBtnAdOptions);

                // A binding failure is logged and not rethrown, so the fallbacks below still run
                // over whatever the views hold.
                try {
                    nativeAd.bindNativeAd(builder.build());
                } catch (NativeAdException e) {
                    e.printStackTrace();
                    Logger.logException(e);
                }

                // If the SDK left the sponsored label hidden, a fixed label is shown in its place.
                if (mTvSponsoredLabel.getVisibility() == View.GONE) {
                    mTvSponsoredLabel.setText("Реклама");
                    mTvSponsoredLabel.setVisibility(View.VISIBLE);
                }
                // The domain line falls back to getSubtitleDefault when it is hidden or its text
                // is empty.
                if (mTvAdDomain.getVisibility() == View.GONE || TextUtils.isEmpty(mTvAdDomain.getText())) {
                    mTvAdDomain.setText(getSubtitleDefault());
                    mTvAdDomain.setVisibility(View.VISIBLE);
                }
                // The icon view is always made visible; its content comes from the SDK or from the
                // pre-draw listener.
                mIvAdIcon.setVisibility(View.VISIBLE);

                // Every event is reported under the yandex source; closing also removes this item
                // through muteAd.
                nativeAd.setNativeAdEventListener(new ClosableNativeAdEventListener() {
                    @Override
                    public void closeNativeAd() {
                        muteAd();
                        PubApplication.app.getAnalytics().sendAdvertEvent("yandex", "advert_ad_hide");
                    }

                    @Override
                    public void onLeftApplication() {
                    }

                    @Override
                    public void onAdClicked() {
                        PubApplication.app.getAnalytics().sendAdvertEvent("yandex", "advert_ad_click");
                    }

                    @Override
                    public void onImpression(ImpressionData impressionData) {
                        PubApplication.app.getAnalytics().sendAdvertEvent("yandex", "advert_ad_view");
                    }

                    @Override
                    public void onReturnedToApplication() {
                    }
                });
            }
        }
    }

    /**
     * Removes the entry at this holder's adapter position from the bound post; does nothing if no
     * NativeAd was ever bound.
     */
    private void muteAd() {
        if (mPost != null)
            mPost.remove(getAdapterPosition());
    }

    /**
     * Keeps category and storage so every holder it builds shares the same instances.
     */
    public static class Builder implements DefaultViewHolder.Builder<Post> {

        private final AppStorage mStorage;
        private final CategoryEntity mCategoryEntity;

        public Builder(CategoryEntity categoryEntity, AppStorage storage) {
            mCategoryEntity = categoryEntity;
            mStorage = storage;
        }

        @Override
        public DefaultViewHolder<Post> build(Context context) {
            // Inflated without a parent; the BaseAdViewHolder constructor then assigns
            // RecyclerView layout params with full width and wrapped height.
            View v = View.inflate(context, R.layout.item_advert_yandex, null);
            return new AdYandexViewHolder(v, mCategoryEntity, mStorage);
        }
    }
}
