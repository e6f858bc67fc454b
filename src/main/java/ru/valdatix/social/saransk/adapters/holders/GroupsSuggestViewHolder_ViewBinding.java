/*
 * Connects a GroupsSuggestViewHolder to the views of its item layout. The constructor looks up the
 * name text, avatar image and ripple root by id and stores them in the holder's fields. Clicks on
 * the name and on the avatar are both routed to the holder's onGroupChoose. unbind reverses this
 * by clearing the fields and the listeners, and it may run only once.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;

import ru.valdatix.social.saransk.R;

public class GroupsSuggestViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind. Null afterwards marks the bindings as cleared, so a second unbind
   * throws.
   */
  private GroupsSuggestViewHolder target;

  /**
   * These views are kept so that unbind can detach the click listeners set on them.
   */
  private View tvNameView;
  private View ivAvatarView;

  public GroupsSuggestViewHolder_ViewBinding(final GroupsSuggestViewHolder target, View source) {
    this.target = target;

    View view;
    // If the layout lacks this id, findRequiredView fails with an error naming the described field
    // and method.
    view = Utils.findRequiredView(source, R.id.groups_suggestions_item_name, "field 'mTvName' and method 'onGroupChoose'");
    target.mTvName = Utils.castView(view, R.id.groups_suggestions_item_name, "field 'mTvName'", TextView.class);
    tvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupChoose();
      }
    });
    view = Utils.findRequiredView(source, R.id.groups_suggestions_item_avatar, "field 'mIvAvatar' and method 'onGroupChoose'");
    target.mIvAvatar = Utils.castView(view, R.id.groups_suggestions_item_avatar, "field 'mIvAvatar'", ImageView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupChoose();
      }
    });
    // The root gets no listener, so only the name and the avatar react to taps.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.groups_suggestions_item, "field 'mRootView'", MaterialRippleLayout.class);
  }

  @Override
  public void unbind() {
    GroupsSuggestViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard above catches any repeated call.
    this.target = null;

    target.mTvName = null;
    target.mIvAvatar = null;
    target.mRootView = null;

    tvNameView.setOnClickListener(null);
    tvNameView = null;
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
  }
}
