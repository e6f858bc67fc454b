/*
 * Connects an AdMyTargetViewHolder to the views of its inflated row: the constructor looks up each
 * required view by id, casts it to the field's type and stores it in the holder, and wires the
 * options button to showOptions. unbind undoes this, nulling the holder's fields and detaching the
 * click listener. Each instance serves one holder and may be unbound only once.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.target.nativeads.views.MediaAdView;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.views.custom.StarsRatingView;

public class AdMyTargetViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder being bound; null after unbind, which is how a repeated unbind is detected.
     */
    private AdMyTargetViewHolder target;

    /**
     * Kept so unbind can detach the listener it set on the options button.
     */
    private View mShowOptionsView;

    public AdMyTargetViewHolder_ViewBinding(AdMyTargetViewHolder target, View view) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has another type, so the layout must contain all these ids with matching types.
        target.mTvAgeRestrictions = Utils
                .findRequiredViewAsType(view, R.id.tv_ad_age_restrictions, "field 'mTvAgeRestrictions'", TextView.class);
        target.mVAppRating = Utils
                .findRequiredViewAsType(view, R.id.v_app_rating, "field 'mVAppRating'", StarsRatingView.class);
        target.mTvVotes = Utils.findRequiredViewAsType(view, R.id.tv_ad_votes, "field 'mTvVotes'", TextView.class);
        target.mTvAdvertisingLabel = Utils.findRequiredViewAsType(view, R.id.tv_ad_advertising_label, "field 'mTvAdvertisingLabel'", TextView.class);
        target.mMainView = Utils.findRequiredViewAsType(view, R.id.rl_ad_root, "field 'mMainView'", RelativeLayout.class);
        target.mIvAdIcon = Utils.findRequiredViewAsType(view, R.id.iv_ad_icon, "field 'mIvAdIcon'", ImageView.class);
        target.mTvAdTitle = Utils.findRequiredViewAsType(view, R.id.tv_ad_title, "field 'mTvAdTitle'", TextView.class);
        target.mTvAdDescription = Utils.findRequiredViewAsType(view, R.id.tv_ad_description, "field 'mTvAdDescription'", TextView.class);
        target.mTvWarningLabel = Utils.findRequiredViewAsType(view, R.id.tv_ad_warning_label, "field 'mTvWarningLabel'", TextView.class);
        target.mVAdMedia = Utils.findRequiredViewAsType(view, R.id.v_ad_media, "field 'mVAdMedia'", MediaAdView.class);
        target.mTvAdSubtitle = Utils.findRequiredViewAsType(view, R.id.tv_ad_subtitle, "field 'mTvAdSubtitle'", TextView.class);
        target.mBtnAdCallToAction = Utils.findRequiredViewAsType(view, R.id.btn_ad_call_to_action, "field 'mBtnAdCallToAction'", Button.class);
        target.mTvAdCallToActionLink = Utils.findRequiredViewAsType(view, R.id.tv_ad_call_to_action_link, "field 'mTvAdCallToActionLink'", TextView.class);
        // The options button is looked up for its click only and is not stored in the holder.
        view = Utils.findRequiredView(view, R.id.ib_show_options, "method 'showOptions'");
        mShowOptionsView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so rapid taps do
        // not call showOptions repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.showOptions(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AdMyTargetViewHolder target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields so the binder no longer points at the holder
        // even while the fields are being nulled.
        this.target = null;

        target.mTvAgeRestrictions = null;
        target.mVAppRating = null;
        target.mTvVotes = null;
        target.mTvAdvertisingLabel = null;
        target.mMainView = null;
        target.mIvAdIcon = null;
        target.mTvAdTitle = null;
        target.mTvAdDescription = null;
        target.mTvWarningLabel = null;
        target.mVAdMedia = null;
        target.mTvAdSubtitle = null;
        target.mBtnAdCallToAction = null;
        target.mTvAdCallToActionLink = null;

        // Removing the listener drops the reference the button's closure holds to the holder.
        mShowOptionsView.setOnClickListener(null);
        mShowOptionsView = null;
    }
}
