package ru.valdatix.social.saransk.adapters.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.domain.entities.Category;

/**
 * Row for one Category, with a checkbox that mirrors and sets Category.isIncluded.
 */
public class CategoryFilterViewHolder extends DefaultViewHolder<Category> {

    @BindView(R.id.rootView)
    MaterialRippleLayout mRootView;
    @BindView(R.id.tvName)
    TextView mTvName;
    @BindView(R.id.chFilter)
    AppCompatCheckBox mChFilter;

    private Category mCategory = null;

    private CategoryFilterViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static class Builder implements DefaultViewHolder.Builder<Category> {

        @Override
        public DefaultViewHolder<Category> build(Context context) {
            View view = View.inflate(context, R.layout.item_category_filter, null);
            return new CategoryFilterViewHolder(view);
        }
    }

    @Override
    public void bind(Category category) {
        // The category is stored before setChecked, so the change it reports goes to this
        // category and leaves its value as it was.
        mCategory = category;
        if (mCategory == null)
            return;
        mTvName.setText(mCategory.getName());
        mChFilter.setChecked(mCategory.isIncluded());
    }

    @OnClick(R.id.tvName)
    void onCategoryChoose() {
        // A tap on the name toggles the box, and the change goes through onCheckedChanged.
        mRootView.performRipple();
        mChFilter.toggle();
    }

    @OnCheckedChanged(R.id.chFilter)
    void onCheckedChanged(boolean checked) {
        if (mCategory != null)
            mCategory.setIncluded(checked);
    }
}
