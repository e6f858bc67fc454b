/*
 * Connects a HiddenSourcesFilterViewHolder to its item layout. The name, avatar, remove button and
 * ripple root are looked up by id and stored in the holder. Only the remove button gets a click
 * listener, which calls onRemove. unbind clears those fields and the listener, and it throws if
 * called twice.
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

public class HiddenSourcesFilterViewHolder_ViewBinding implements Unbinder {
  private HiddenSourcesFilterViewHolder target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View ibRemoveView;

  public HiddenSourcesFilterViewHolder_ViewBinding(final HiddenSourcesFilterViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts the view. It fails if the id is absent or the
    // view has another type.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.hidden_sources_filter_item_name, "field 'mTvName'", TextView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.hidden_sources_filter_item_avatar, "field 'mIvAvatar'", ImageView.class);
    // Finding and casting are done in separate steps because this same view also needs the click
    // listener.
    view = Utils.findRequiredView(source, R.id.hidden_sources_filter_item_ib_remove, "field 'mIbRemove' and method 'onRemove'");
    target.mIbRemove = Utils.castView(view, R.id.hidden_sources_filter_item_ib_remove, "field 'mIbRemove'", ImageView.class);
    ibRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemove();
      }
    });
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.hidden_sources_filter_item, "field 'mRootView'", MaterialRippleLayout.class);
  }

  @Override
  public void unbind() {
    HiddenSourcesFilterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so that a repeated unbind hits the guard above.
    this.target = null;

    target.mTvName = null;
    target.mIvAvatar = null;
    target.mIbRemove = null;
    target.mRootView = null;

    ibRemoveView.setOnClickListener(null);
    ibRemoveView = null;
  }
}
