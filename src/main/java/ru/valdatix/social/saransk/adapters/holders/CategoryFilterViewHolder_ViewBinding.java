/*
 * Attaches a CategoryFilterViewHolder to its row views, and ButterKnife.bind in the holder's
 * constructor builds one of these for each holder. The constructor finds three required views,
 * puts them in the holder's fields and routes events to the holder. unbind undoes this only once.
 * Only the two views that got listeners are kept, so unbind can clear their listeners.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;

import ru.valdatix.social.saransk.R;

/**
 * Binds the row fields. tvName goes to onCategoryChoose, and the checkbox goes to
 * onCheckedChanged.
 */
public class CategoryFilterViewHolder_ViewBinding implements Unbinder {
    private CategoryFilterViewHolder target;

    private View tvNameView;
    private View chFilterView;

    public CategoryFilterViewHolder_ViewBinding(final CategoryFilterViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView and castView throw at bind time if the layout lacks this id or holds
        // another view class there, so a layout change fails here and not later in bind.
        view = Utils.findRequiredView(source, R.id.tvName, "field 'mTvName' and method 'onCategoryChoose'");
        target.mTvName = Utils.castView(view, R.id.tvName, "field 'mTvName'", TextView.class);
        tvNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCategoryChoose();
            }
        });
        view = Utils.findRequiredView(source, R.id.chFilter, "field 'mChFilter' and method 'onCheckedChanged'");
        target.mChFilter = Utils.castView(view, R.id.chFilter, "field 'mChFilter'", AppCompatCheckBox.class);
        chFilterView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p1);
            }
        });
        // The ripple root gets no listener, so it is kept only in the holder's field and unbind
        // only nulls it.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", MaterialRippleLayout.class);
    }

    @Override
    public void unbind() {
        CategoryFilterViewHolder target = this.target;
        // A second unbind throws, because target is cleared below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvName = null;
        target.mChFilter = null;
        target.mRootView = null;

        tvNameView.setOnClickListener(null);
        tvNameView = null;
        ((CompoundButton) chFilterView).setOnCheckedChangeListener(null);
        chFilterView = null;
    }
}
