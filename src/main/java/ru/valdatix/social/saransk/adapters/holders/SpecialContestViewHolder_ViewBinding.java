/*
 * Connects the contest post holder to its layout through ButterKnife. The constructor looks up
 * each required view by id, stores it in the holder's fields and attaches debounced click
 * listeners that forward to the holder's handlers; unbind reverses all of it. Views that carry a
 * listener are also kept in this object's own fields so unbind can detach them. A binding can be
 * used only once: after unbind the target is cleared and a second call throws.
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
import ru.valdatix.social.saransk.views.custom.UserShareView;

public class SpecialContestViewHolder_ViewBinding implements Unbinder {
  private SpecialContestViewHolder target;

  /**
   * Each view with a listener is kept here so unbind can clear that listener after the holder's
   * fields have been nulled.
   */
  private View mTvTextView;

  private View mIvAvatarView;

  private View mBtnActionView;

  private View mJoinGroupFirstView;

  private View mJoinGroupSecondView;

  public SpecialContestViewHolder_ViewBinding(final SpecialContestViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mTvName'", TextView.class);
    // One lookup serves both the field and the click handler. ButterKnife throws when the id is
    // missing, and this description names both uses in that error.
    view = Utils.findRequiredView(source, R.id.tvText, "field 'mTvText' and method 'onExpand'");
    target.mTvText = Utils.castView(view, R.id.tvText, "field 'mTvText'", TextView.class);
    mTvTextView = view;
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // calls onExpand once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpand();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAvatar, "field 'mIvAvatar' and method 'onAvatarClick'");
    target.mIvAvatar = Utils.castView(view, R.id.ivAvatar, "field 'mIvAvatar'", ImageView.class);
    mIvAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'mTvCategory'", TextView.class);
    target.mImageLayout = Utils.findRequiredViewAsType(source, R.id.imageLayout, "field 'mImageLayout'", MultiImageView.class);
    target.mTvJoinLabel = Utils.findRequiredViewAsType(source, R.id.tvJoinLabel, "field 'mTvJoinLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAction, "field 'mBtnAction' and method 'onActionClick'");
    target.mBtnAction = Utils.castView(view, R.id.btnAction, "field 'mBtnAction'", Button.class);
    mBtnActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick();
      }
    });
    // Both join-group views share onJoinGroupClick and pass the clicked view along, so the handler
    // tells them apart by its argument.
    view = Utils.findRequiredView(source, R.id.vJoinGroup1, "method 'onJoinGroupClick'");
    mJoinGroupFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinGroupClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vJoinGroup2, "method 'onJoinGroupClick'");
    mJoinGroupSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinGroupClick(p0);
      }
    });
    // The same two views are also gathered into one list, first then second. Both lookups are
    // required and throw when an id is missing, so the null filtering never removes an entry.
    target.mVJoinGroup = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.vJoinGroup1, "field 'mVJoinGroup'", UserShareView.class),
        Utils.findRequiredViewAsType(source, R.id.vJoinGroup2, "field 'mVJoinGroup'", UserShareView.class)
        );
  }

  @Override
  public void unbind() {
    SpecialContestViewHolder target = this.target;
    // A target of null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's view fields are null, and any code in the holder that reads them
    // will fail.
    target.mTvName = null;
    target.mTvText = null;
    target.mIvAvatar = null;
    target.mDate = null;
    target.mTvCategory = null;
    target.mImageLayout = null;
    target.mTvJoinLabel = null;
    target.mBtnAction = null;
    target.mVJoinGroup = null;

    // Removing each listener stops clicks on a view that is still attached from reaching the
    // unbound holder.
    mTvTextView.setOnClickListener(null);
    mTvTextView = null;
    mIvAvatarView.setOnClickListener(null);
    mIvAvatarView = null;
    mBtnActionView.setOnClickListener(null);
    mBtnActionView = null;
    mJoinGroupFirstView.setOnClickListener(null);
    mJoinGroupFirstView = null;
    mJoinGroupSecondView.setOnClickListener(null);
    mJoinGroupSecondView = null;
  }
}
