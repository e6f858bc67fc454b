/*
 * Generated ButterKnife binding that fills AdYandexViewHolder's view fields from its item layout
 * and clears them again. The constructor looks up each view by id in the source view, and unbind
 * nulls every field so the holder drops its view references; unbind can succeed only once per
 * binding.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAdView;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.views.custom.StarsRatingView;
import ru.valdatix.social.saransk.views.custom.YandexFeedbackImageButton;

public class AdYandexViewHolder_ViewBinding implements Unbinder {
  private AdYandexViewHolder target;

  /**
   * Each lookup throws if the id is missing from the layout or the view has a different type, so
   * the layout must contain all fifteen ids with matching classes; the quoted field name goes into
   * that error message.
   */
  public AdYandexViewHolder_ViewBinding(AdYandexViewHolder target, View source) {
    this.target = target;

    target.mNativeAdView = Utils.findRequiredViewAsType(source, R.id.ya_ad_native_ad_view, "field 'mNativeAdView'", NativeAdView.class);
    target.mAdView = Utils.findRequiredView(source, R.id.ya_ad_view, "field 'mAdView'");
    target.mTvAgeRestrictions = Utils.findRequiredViewAsType(source, R.id.ya_ad_age_restrictions, "field 'mTvAgeRestrictions'", TextView.class);
    target.mIvAdIcon = Utils.findRequiredViewAsType(source, R.id.ya_ad_icon, "field 'mIvAdIcon'", ImageView.class);
    target.mTvAdTitle = Utils.findRequiredViewAsType(source, R.id.ya_ad_title, "field 'mTvAdTitle'", TextView.class);
    target.mTvAdDescription = Utils.findRequiredViewAsType(source, R.id.ya_ad_description, "field 'mTvAdDescription'", TextView.class);
    target.mVAdMedia = Utils.findRequiredViewAsType(source, R.id.ya_ad_media, "field 'mVAdMedia'", MediaView.class);
    target.mTvAdDomain = Utils.findRequiredViewAsType(source, R.id.ya_ad_domain, "field 'mTvAdDomain'", TextView.class);
    target.mBtnAdCallToAction = Utils.findRequiredViewAsType(source, R.id.ya_ad_call_to_action, "field 'mBtnAdCallToAction'", Button.class);
    target.mBtnAdCallToActionLink = Utils.findRequiredViewAsType(source, R.id.ya_ad_call_to_action_link, "field 'mBtnAdCallToActionLink'", Button.class);
    target.mTvSponsoredLabel = Utils.findRequiredViewAsType(source, R.id.ya_ad_sponsored_label, "field 'mTvSponsoredLabel'", TextView.class);
    target.mTvWarningLabel = Utils.findRequiredViewAsType(source, R.id.ya_ad_warning, "field 'mTvWarningLabel'", TextView.class);
    target.mVAppRating = Utils.findRequiredViewAsType(source, R.id.ya_ad_app_rating, "field 'mVAppRating'", StarsRatingView.class);
    target.mTvVotes = Utils.findRequiredViewAsType(source, R.id.ya_ad_votes, "field 'mTvVotes'", TextView.class);
    target.mBtnAdOptions = Utils.findRequiredViewAsType(source, R.id.ya_ad_options, "field 'mBtnAdOptions'", YandexFeedbackImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdYandexViewHolder target = this.target;
    // A second call fails here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so the binding no longer holds
    // the holder.
    this.target = null;

    // After these assignments every bound field in the holder reads null.
    target.mNativeAdView = null;
    target.mAdView = null;
    target.mTvAgeRestrictions = null;
    target.mIvAdIcon = null;
    target.mTvAdTitle = null;
    target.mTvAdDescription = null;
    target.mVAdMedia = null;
    target.mTvAdDomain = null;
    target.mBtnAdCallToAction = null;
    target.mBtnAdCallToActionLink = null;
    target.mTvSponsoredLabel = null;
    target.mTvWarningLabel = null;
    target.mVAppRating = null;
    target.mTvVotes = null;
    target.mBtnAdOptions = null;
  }
}
