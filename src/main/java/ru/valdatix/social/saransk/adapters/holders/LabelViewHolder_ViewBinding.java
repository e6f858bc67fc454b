/*
 * Connects a LabelViewHolder to its layout by looking up the title TextView by id. unbind clears
 * that field and can run only once.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.valdatix.social.saransk.R;

public class LabelViewHolder_ViewBinding implements Unbinder {
  private LabelViewHolder target;

  public LabelViewHolder_ViewBinding(LabelViewHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.item_category_tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    LabelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled on the first call, so a second call throws above.
    this.target = null;

    target.mTvTitle = null;
  }
}
