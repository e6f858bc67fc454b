/*
 * Links SpecialLinkViewHolder's fields to views in its inflated item and wires their clicks. The
 * text, title and action button call onActionClick, the hide button calls onHideClick, and the
 * options button calls showOptions with the tapped view. Each clickable view is also kept in a
 * field of its own so unbind can later remove its listener. unbind may run only once after
 * construction.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.views.custom.MultiImageView;

public class SpecialLinkViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the marker that bindings were already cleared.
   */
  private SpecialLinkViewHolder target;

  /**
   * The five stored views are, in order of binding: the text, title, action button, hide button
   * and options button.
   */
  private View view2131362757;

  private View view2131362758;

  private View view2131362752;

  private View view2131362753;

  private View view2131362755;

  public SpecialLinkViewHolder_ViewBinding(final SpecialLinkViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent. The description string names the field and
    // method for that failure message, and castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.tv_text, "field 'mTvText' and method 'onActionClick'");
    target.mTvText = Utils.castView(view, R.id.tv_text, "field 'mTvText'", TextView.class);
    view2131362757 = view;
    // ButterKnife's debouncing listener ignores a rapid repeat click, so one quick double tap does
    // not run onActionClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick();
      }
    });
    // The image view is bound only as a field; its clicks come through the listener set in
    // initViews.
    target.mImageLayout = Utils.findRequiredViewAsType(source, R.id.multi_image_view, "field 'mImageLayout'", MultiImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onActionClick'");
    target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view2131362758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'mBtnAction' and method 'onActionClick'");
    target.mBtnAction = Utils.castView(view, R.id.btn_action, "field 'mBtnAction'", Button.class);
    view2131362752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hide, "field 'mBtnHide' and method 'onHideClick'");
    target.mBtnHide = Utils.castView(view, R.id.btn_hide, "field 'mBtnHide'", Button.class);
    view2131362753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHideClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_options, "field 'mIbOptions' and method 'showOptions'");
    target.mIbOptions = Utils.castView(view, R.id.ib_options, "field 'mIbOptions'", ImageButton.class);
    view2131362755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the popup anchors to it.
        target.showOptions(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SpecialLinkViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvText = null;
    target.mImageLayout = null;
    target.mTvTitle = null;
    target.mBtnAction = null;
    target.mBtnHide = null;
    target.mIbOptions = null;

    // Clearing each listener drops the views' references to the holder before the stored views are
    // released.
    view2131362757.setOnClickListener(null);
    view2131362757 = null;
    view2131362758.setOnClickListener(null);
    view2131362758 = null;
    view2131362752.setOnClickListener(null);
    view2131362752 = null;
    view2131362753.setOnClickListener(null);
    view2131362753 = null;
    view2131362755.setOnClickListener(null);
    view2131362755 = null;
  }
}
