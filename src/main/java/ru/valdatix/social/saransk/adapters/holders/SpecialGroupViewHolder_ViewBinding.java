/*
 * Connects SpecialGroupViewHolder to its layout. The constructor finds the six required views by
 * id and assigns them to the holder's fields. It also sends debounced clicks on the action button
 * to onActionClick and clicks on the logo to onGroupLogoClick. unbind clears the fields and both
 * listeners, and it may be called once.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.views.custom.MultiImageView;

public class SpecialGroupViewHolder_ViewBinding implements Unbinder {
  private SpecialGroupViewHolder target;

  /**
   * The two views with listeners are kept so unbind can detach those listeners once the holder's
   * fields are gone.
   */
  private View mBtnActionView;

  private View mIvLogoView;

  public SpecialGroupViewHolder_ViewBinding(final SpecialGroupViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.special_group_text, "field 'mTvText'", TextView.class);
    target.mImageLayout = Utils.findRequiredViewAsType(source, R.id.special_group_images, "field 'mImageLayout'", MultiImageView.class);
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.special_group_subtitle, "field 'mTvSubtitle'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.special_group_title, "field 'mTvTitle'", TextView.class);
    // One lookup fills mBtnAction and takes its click. If the id is absent, ButterKnife throws
    // with this description.
    view = Utils.findRequiredView(source, R.id.special_group_btn_action, "field 'mBtnAction' and method 'onActionClick'");
    target.mBtnAction = Utils.castView(view, R.id.special_group_btn_action, "field 'mBtnAction'", Button.class);
    mBtnActionView = view;
    // Clicks arriving in quick succession are dropped, so a fast double tap calls onActionClick
    // once and triggers at most one onJoin.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.special_group_logo, "field 'mIvLogo' and method 'onGroupLogoClick'");
    target.mIvLogo = Utils.castView(view, R.id.special_group_logo, "field 'mIvLogo'", ImageView.class);
    mIvLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupLogoClick();
      }
    });
  }

  @Override
  public void unbind() {
    SpecialGroupViewHolder target = this.target;
    // The target is null only after an earlier unbind, so repeating the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvText = null;
    target.mImageLayout = null;
    target.mTvSubtitle = null;
    target.mTvTitle = null;
    target.mBtnAction = null;
    target.mIvLogo = null;

    // Detaching the listeners keeps clicks on a view that is still alive from reaching a holder
    // whose fields are now null.
    mBtnActionView.setOnClickListener(null);
    mBtnActionView = null;
    mIvLogoView.setOnClickListener(null);
    mIvLogoView = null;
  }
}
