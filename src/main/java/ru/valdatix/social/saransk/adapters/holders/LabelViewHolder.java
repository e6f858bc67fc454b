/*
 * Shows a plain text string as a list row using the post category item layout. The Builder
 * inflates that layout, and the private constructor binds the title view, which bind then fills
 * with the given string.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.domain.entities.Category;

public class LabelViewHolder extends DefaultViewHolder<String> {

  private final Category mCategory = null;
  private final Context mContext;

  @BindView(R.id.item_category_tv_title) TextView mTvTitle;

  private LabelViewHolder(View itemView) {
    super(itemView);
    mContext = itemView.getContext();
    ButterKnife.bind(this, itemView);
  }

  @Override
  public void bind(String data) {
    // The string is the only data, and no other view changes.
    mTvTitle.setText(data);
  }

  public static class Builder implements DefaultViewHolder.Builder<String> {

    @Override
    public DefaultViewHolder<String> build(Context context) {
      // Each call inflates a new view. The layout must contain item_category_tv_title, or binding
      // fails.
      View view = View.inflate(context, R.layout.item_post_category, null);
      return new LabelViewHolder(view);
    }
  }
}
