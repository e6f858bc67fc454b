/*
 * Renders a Google Mobile Ads native ad carried inside a feed post's Extended.Special. bind fills
 * the headline, subtitle, body, icon, rating and call-to-action views, styles them with the
 * category colours and registers them on the NativeAdView. It then hands the ad to the
 * NativeAdView so the SDK can attribute clicks and impressions. The options button opens a menu of
 * the ad's mute reasons; muting removes the post at this holder's adapter position and sends a
 * hide event. mPost and nativeAd are set by bind and read by the mute path.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.MuteThisAdReason;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;
import java.util.Objects;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.entities.Advert;
import ru.valdatix.social.saransk.domain.entities.vk.Extended;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.utils.AppUtils;
import ru.valdatix.social.saransk.views.custom.StarsRatingView;

public class AdMobViewHolder extends BaseAdViewHolder {

	@BindView(R.id.clAdMobContent)
	RelativeLayout mMainView;
	/**
	 * The NativeAdView that every asset view below is registered on and that finally receives the
	 * ad.
	 */
	@BindView(R.id.nativeAdView)
	NativeAdView mTvMainView;
	@BindView(R.id.vAppRating)
	StarsRatingView mVAppRating;
	@BindView(R.id.tvAdvertisingLabel)
	TextView mTvAdvertisingLabel;
	@BindView(R.id.mvAdMedia)
	MediaView mVAdMedia;
	@BindView(R.id.ivAdIcon)
	ImageView mIvAdIcon;
	@BindView(R.id.tvAdSubtitle)
	TextView mTvAdSubtitle;
	@BindView(R.id.tvAdTitle)
	TextView mTvAdTitle;
	@BindView(R.id.tvAdDescription)
	TextView mTvAdDescription;
	@BindView(R.id.btnAdCallToAction)
	Button mBtnAdCallToAction;
	@BindView(R.id.tvAdvertisingCallToAction)
	TextView mTvAdCallToActionLink;
	@BindView(R.id.btnAdOptions)
	ImageButton mBtnAdOptions;
	/**
	 * Set by bind only after the ad checks pass; muteAd uses it to drop this item from the feed.
	 */
	private Post mPost;
	private com.google.android.gms.ads.nativead.NativeAd nativeAd;

	public AdMobViewHolder(View itemView, CategoryEntity categoryEntity, AppStorage storage) {
		super(itemView, categoryEntity, storage);
		ButterKnife.bind(this, itemView);

		initViews();
	}

	/**
	 * Runs once per holder because the colours come from the fixed category, not from the bound
	 * post.
	 */
	private void initViews() {
		setButtonStyle(mBtnAdCallToAction);
		mVAppRating.setColor(mCategoryEntity.getPostButtonColor(mContext));
		mTvAdCallToActionLink.setTextColor(mCategoryEntity.getColor(mContext));

		AppUtils.correctTextViewSize(mContext, mTvAdDescription);
	}

	@Override
	public void bind(Post post) {
		// Theming runs before the early returns, so even a post without a usable ad is styled.
		initTheme(mMainView);
		Extended extended = post.getExtended();
		if (extended == null) return;

		Extended.Special special = extended.getSpecial();
		// Only a native ad of this SDK type is rendered; for anything else bind stops after
		// theming.
		if (special == null || !(special.getNativeAd() instanceof com.google.android.gms.ads.nativead.NativeAd)) return;

		mPost = post;
		Advert advert = mStorage.getAdvert();

		nativeAd = (NativeAd) special.getNativeAd();
		String store = nativeAd.getStore();
		String advertiser = nativeAd.getAdvertiser();
		String headline = nativeAd.getHeadline();
		String body = nativeAd.getBody();
		Double starRating = nativeAd.getStarRating();
		NativeAd.Image icon = nativeAd.getIcon();
		List<NativeAd.Image> images = nativeAd.getImages();
		String callToAction = nativeAd.getCallToAction();
		// An empty call-to-action text falls back to the default text stored in Advert.
		if (TextUtils.isEmpty(callToAction)) {
			callToAction = advert.getCtaDefaultText();
		}

		String subtitle;
		// Subtitle precedence: the store when a store is present but no advertiser, otherwise the
		// advertiser, otherwise a default. For example, a non-empty store with an empty advertiser
		// shows the store.
		if (adHasOnlyStore(nativeAd)) {
			subtitle = store;
		} else if (!TextUtils.isEmpty(advertiser)) {
			subtitle = advertiser;
		} else {
			subtitle = getSubtitleDefault();
		}

		mTvAdTitle.setText(headline);
		mTvAdSubtitle.setText(subtitle);
		mTvAdDescription.setText(body);

		mTvAdvertisingLabel.setTextColor(mCategoryEntity.getColor(mContext));

		// Icon falls back to the first image, then to a random advert icon, then to the app logo
		String iconUrl = null;
		if (icon != null && icon.getUri() != null) {
			iconUrl = icon.getUri().toString();
		} else if (!images.isEmpty() && images.get(0) != null) {
			// requireNonNull throws if the first image has no URI.
			iconUrl = Objects.requireNonNull(images.get(0).getUri()).toString();
		}
		if (iconUrl != null) {
			loadImage(iconUrl, mIvAdIcon);
		} else {
			String randomIconUrl = advert.getRandomIconUrl();
			if (randomIconUrl != null) {
				loadImage(randomIconUrl, mIvAdIcon);
			} else {
				mIvAdIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_logo_no_curve));
			}
		}

		// The icon is made visible on every path because some source, at worst the bundled logo,
		// has been set above.
		mIvAdIcon.setVisibility(View.VISIBLE);
		mTvAdCallToActionLink.setVisibility(View.GONE);
		mBtnAdCallToAction.setVisibility(View.VISIBLE);

		// A positive rating shows the stars and keeps the button as the click target. A null or
		// zero rating hides the stars and lets the CTA format choose between the button and the
		// link.
		if (starRating != null && starRating > 0.0) {
			mVAppRating.setVisibility(View.VISIBLE);
			mVAppRating.setRating(starRating);
			mTvMainView.setCallToActionView(mBtnAdCallToAction);
		} else {
			mVAppRating.setVisibility(View.GONE);
			// CTA format 2 shows the call to action as an underlined link instead of a button
			if (advert.getCtaFormat() == 2) {
				mBtnAdCallToAction.setVisibility(View.GONE);
				mTvAdCallToActionLink.setVisibility(View.VISIBLE);
				mTvAdCallToActionLink.setPaintFlags(mTvAdCallToActionLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

				mTvMainView.setCallToActionView(mTvAdCallToActionLink);
			} else {
				mTvMainView.setCallToActionView(mBtnAdCallToAction);
			}
		}

		// Images that the MediaView adds get adjustViewBounds so they scale by their aspect ratio;
		// each bind replaces the previous listener.
		mVAdMedia.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				if (child instanceof ImageView) {
					((ImageView) child).setAdjustViewBounds(true);
				}
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {

			}
		});

		mBtnAdCallToAction.setText(callToAction);
		mTvAdCallToActionLink.setText(callToAction);
		// All asset views are registered before setNativeAd, which is the call that ties them to
		// the ad.
		mTvMainView.setBodyView(mTvAdDescription);
		mTvMainView.setHeadlineView(mTvAdTitle);
		mTvMainView.setAdvertiserView(mTvAdSubtitle);
		mTvMainView.setMediaView(mVAdMedia);
		mTvMainView.setStarRatingView(mVAppRating);
		mTvMainView.setIconView(mIvAdIcon);
		mTvMainView.setNativeAd(nativeAd);

		// The options button is shown only when the ad allows custom mute, which is what
		// showOptions relies on.
		if (nativeAd.isCustomMuteThisAdEnabled()) {
			mBtnAdOptions.setVisibility(View.VISIBLE);
		} else {
			mBtnAdOptions.setVisibility(View.GONE);
		}
	}

	private boolean adHasOnlyStore(NativeAd nativeAd) {
		String store = nativeAd.getStore();
		String advertiser = nativeAd.getAdvertiser();
		return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
	}

	@OnClick(R.id.btnAdOptions)
	public void showOptions(View v) {
		List<MuteThisAdReason> muteThisAdReasons = nativeAd.getMuteThisAdReasons();
		if (muteThisAdReasons.isEmpty()) {
			muteAd(null);
			return;
		}

		PopupMenu popup = new PopupMenu(mContext, v);

		for (int i = 0; i < muteThisAdReasons.size(); i++) {
			MuteThisAdReason reason = muteThisAdReasons.get(i);
			popup.getMenu().add(Menu.NONE, i, i, reason.getDescription());
		}

		popup.setOnMenuItemClickListener(item ->  {
			int position = item.getItemId();
			MuteThisAdReason reason = null;
			// Ids are the indices assigned above, so the lookup stays within the list.
			if (position >= 0) {
				reason = muteThisAdReasons.get(position);
			}
			muteAd(reason);
			return true;
		});

		popup.show();
	}

	/**
	 * Mutes the SDK ad with the chosen reason (null when none), removes the post at the holder's
	 * current adapter position and logs a hide event. The mute and the removal happen only if bind
	 * set the ad or the post; the event is sent in every case.
	 */
	private void muteAd(MuteThisAdReason reason) {
		if (nativeAd != null) {
			nativeAd.muteThisAd(reason);
		}
		if (mPost != null) {
			mPost.remove(getAdapterPosition());
		}
		PubApplication.app.getAnalytics().sendAdvertEvent("admob", "advert_ad_hide");
	}

	/**
	 * Captures the category and storage so that every holder it builds shares them; the layout is
	 * inflated without a parent.
	 */
	public static class Builder implements DefaultViewHolder.Builder<Post> {
		private final CategoryEntity mCategoryEntity;
		private final AppStorage mStorage;

		public Builder(CategoryEntity categoryEntity, AppStorage storage) {
			mCategoryEntity = categoryEntity;
			mStorage = storage;
		}

		@Override
		public DefaultViewHolder<Post> build(Context context) {
			View wrappedView = View.inflate(context, R.layout.item_advert_admob, null);

			return new AdMobViewHolder(wrappedView, mCategoryEntity, mStorage);
		}
	}
}
