/*
 * Connects SettingsViewHolder's views to its handlers: the constructor finds each view in source,
 * assigns the holder field and attaches a listener, and unbind undoes this. Clicks on the name,
 * description and value text call onCategoryChoose, a root click calls onRootClick, and checkbox
 * changes call onCheckedChanged with the new state. Each found view is also kept in a field of its
 * own so unbind can detach its listener after the holder's fields are cleared. A second unbind
 * returns at once because the target is cleared on the first.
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

public class SettingsViewHolder_ViewBinding implements Unbinder {
    private SettingsViewHolder target;

    private View view7f0a0236;
    private View view7f0a0235;
    private View view7f0a0233;
    private View view7f0a0237;
    private View view7f0a0238;

    /**
     * findRequiredView fails with an exception when the layout lacks the id, so each of these five
     * views must exist in item_settings.
     */
    public SettingsViewHolder_ViewBinding(final SettingsViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tvName, "field 'mTvName' and method 'onCategoryChoose'");
        target.mTvName = Utils.castView(view, R.id.tvName, "field 'mTvName'", TextView.class);
        view7f0a0236 = view;
        // The debouncing listener ignores further clicks until the main thread resets it, so a
        // fast double tap runs onCategoryChoose once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCategoryChoose();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvDescription, "field 'mTvDescription' and method 'onCategoryChoose'");
        target.mTvDescription = Utils.castView(view, R.id.tvDescription, "field 'mTvDescription'", TextView.class);
        view7f0a0235 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCategoryChoose();
            }
        });
        view = Utils.findRequiredView(source, R.id.chFilter, "field 'mChFilter' and method 'onCheckedChanged'");
        target.mChFilter = Utils.castView(view, R.id.chFilter, "field 'mChFilter'", AppCompatCheckBox.class);
        view7f0a0233 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvValue, "field 'mTvValue' and method 'onCategoryChoose'");
        target.mTvValue = Utils.castView(view, R.id.tvValue, "field 'mTvValue'", TextView.class);
        view7f0a0237 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCategoryChoose();
            }
        });
        view = Utils.findRequiredView(source, R.id.rootView, "field 'mRootView' and method 'onRootClick'");
        target.mRootView = Utils.castView(view, R.id.rootView, "field 'mRootView'", MaterialRippleLayout.class);
        view7f0a0238 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRootClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies and clears the target first so that a repeated or reentrant unbind finds null and
        // stops.
        SettingsViewHolder target = this.target;
        if (target == null) return;
        this.target = null;

        target.mTvName = null;
        target.mTvDescription = null;
        target.mChFilter = null;
        target.mTvValue = null;
        target.mRootView = null;

        // Listeners are removed through the stored view references because the holder fields were
        // nulled just above.
        view7f0a0236.setOnClickListener(null);
        view7f0a0236 = null;
        view7f0a0235.setOnClickListener(null);
        view7f0a0235 = null;
        ((CompoundButton) view7f0a0233).setOnCheckedChangeListener(null);
        view7f0a0233 = null;
        view7f0a0237.setOnClickListener(null);
        view7f0a0237 = null;
        view7f0a0238.setOnClickListener(null);
        view7f0a0238 = null;
    }
}
