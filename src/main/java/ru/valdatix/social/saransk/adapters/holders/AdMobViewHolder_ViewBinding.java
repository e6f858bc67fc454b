/*
 * Connects AdMobViewHolder's annotated fields to the views in its layout and routes clicks on the
 * options button to showOptions. Each field is looked up by id and type, so a missing or mistyped
 * view fails at construction with the field's name in the message. unbind detaches the click
 * listener and drops the references, and a second call returns early because target is already
 * null.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.views.custom.StarsRatingView;

public class AdMobViewHolder_ViewBinding implements Unbinder {
	private AdMobViewHolder target;

	private View mBtnAdOptionsView;

	public AdMobViewHolder_ViewBinding(final AdMobViewHolder target, View source) {
		this.target = target;

		target.mTvMainView = Utils.findRequiredViewAsType(source, R.id.nativeAdView, "field 'mTvMainView'", NativeAdView.class);
		target.mVAppRating = Utils.findRequiredViewAsType(source, R.id.vAppRating, "field 'mVAppRating'", StarsRatingView.class);
		target.mTvAdvertisingLabel = Utils.findRequiredViewAsType(source, R.id.tvAdvertisingLabel, "field 'mTvAdvertisingLabel'", TextView.class);
		target.mMainView = Utils.findRequiredViewAsType(source, R.id.clAdMobContent, "field 'mMainView'", RelativeLayout.class);
		target.mIvAdIcon = Utils.findRequiredViewAsType(source, R.id.ivAdIcon, "field 'mIvAdIcon'", ImageView.class);
		target.mTvAdTitle = Utils.findRequiredViewAsType(source, R.id.tvAdTitle, "field 'mTvAdTitle'", TextView.class);
		target.mTvAdDescription = Utils.findRequiredViewAsType(source, R.id.tvAdDescription, "field 'mTvAdDescription'", TextView.class);
		target.mVAdMedia = Utils.findRequiredViewAsType(source, R.id.mvAdMedia, "field 'mVAdMedia'", MediaView.class);
		target.mTvAdSubtitle = Utils.findRequiredViewAsType(source, R.id.tvAdSubtitle, "field 'mTvAdSubtitle'", TextView.class);
		target.mBtnAdCallToAction = Utils.findRequiredViewAsType(source, R.id.btnAdCallToAction, "field 'mBtnAdCallToAction'", Button.class);
		target.mTvAdCallToActionLink = Utils.findRequiredViewAsType(source, R.id.tvAdvertisingCallToAction, "field 'mTvAdCallToActionLink'", TextView.class);

		// The options view is kept in a field so unbind can later detach its listener.
		View view = Utils.findRequiredView(source, R.id.btnAdOptions, "field 'mBtnAdOptions' and method 'showOptions'");
		target.mBtnAdOptions = Utils.castView(view, R.id.btnAdOptions, "field 'mBtnAdOptions'", ImageButton.class);
		mBtnAdOptionsView = view;
		// DebouncingOnClickListener ignores extra clicks that arrive before the first one has been
		// processed, so a quick double tap calls showOptions once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.showOptions(clickedView);
			}
		});
	}

	@Override
	public void unbind() {
		if (target == null) {
			return;
		}
		// Clearing target first marks the binding as spent, so any later unbind returns at the
		// null check.
		target = null;
		mBtnAdOptionsView.setOnClickListener(null);
		mBtnAdOptionsView = null;
	}

}
