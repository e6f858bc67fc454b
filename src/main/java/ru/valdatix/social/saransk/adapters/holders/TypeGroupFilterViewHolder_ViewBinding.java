/*
 * Binds TypeGroupFilterViewHolder's type text field and makes taps on the item's root layout call
 * onGropChoose. unbind clears the field, detaches the listener and throws if it is called again.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.valdatix.social.saransk.R;

public class TypeGroupFilterViewHolder_ViewBinding implements Unbinder {
  private TypeGroupFilterViewHolder target;

  private View view2131362383;

  public TypeGroupFilterViewHolder_ViewBinding(final TypeGroupFilterViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    // The click target is layout_group_root rather than the text. It has no holder field and is
    // stored here only so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.layout_group_root, "method 'onGropChoose'");
    view2131362383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGropChoose();
      }
    });
  }

  @Override
  public void unbind() {
    TypeGroupFilterViewHolder target = this.target;
    // The null target marks that unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvType = null;

    // Detaching the listener drops the root view's reference to the holder.
    view2131362383.setOnClickListener(null);
    view2131362383 = null;
  }
}
