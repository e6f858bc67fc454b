/*
 * Shows one category name in a filter list and reports a tap to an optional listener, passing the
 * bound Category. The Builder inflates the item layout and gives its listener to every holder it
 * builds; bind stores the category that a later click hands back.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.utils.AppUtils;

public class TypeGroupFilterViewHolder extends DefaultViewHolder<Category> {
    @BindView(R.id.tv_type)
    TextView mTvType;

    private final OnGroupChooseListener mOnGroupChooseListener;
    private final Context mContext;

    private Category mCategory = null;

    private TypeGroupFilterViewHolder(View v, OnGroupChooseListener onGroupChooseListener) {
        super(v);
        // The context is taken from the item view itself.
        this.mContext = v.getContext();
        this.mOnGroupChooseListener = onGroupChooseListener;
        // Binding must come first so mTvType exists before its size is adjusted.
        ButterKnife.bind(this, v);
        AppUtils.correctTextViewSize(mContext, mTvType);
    }

    @Override
    public void bind(Category category) {
        // Assigned before the null check, so binding null clears the category and later clicks do
        // nothing.
        this.mCategory = category;
        if(mCategory == null) return;

        mTvType.setText(category.getName());
    }

    @OnClick
    void onGropChoose() {
        // A click is reported only when both a listener and a bound category are present.
        if(mOnGroupChooseListener != null && mCategory != null) {
            mOnGroupChooseListener.onGroupChosen(mCategory);
        }
    }

    public static class Builder implements DefaultViewHolder.Builder<Category> {
        private final OnGroupChooseListener mOnGroupChooseListener;

        public Builder(OnGroupChooseListener chooseListener) {
            this.mOnGroupChooseListener = chooseListener;
        }

        @Override
        public DefaultViewHolder<Category> build(Context context) {
            View view = View.inflate(context, R.layout.item_type_group_filter, null);
            return new TypeGroupFilterViewHolder(view, mOnGroupChooseListener);
        }
    }

    /**
     * Implemented by the screen that handles the chosen category.
     */
    public interface OnGroupChooseListener {
        void onGroupChosen(Category category);
    }
}
