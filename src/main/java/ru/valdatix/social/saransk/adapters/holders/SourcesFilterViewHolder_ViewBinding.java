/*
 * Connects SourcesFilterViewHolder's views to its handlers and undoes the links in unbind. Name
 * and avatar clicks call onCategoryChoose and checkbox changes call onCheckedChanged with the new
 * state. The root view is only assigned to its field and gets no listener, so unbind has nothing
 * to detach for it. A second unbind returns at once because the target is cleared on the first.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;

import ru.valdatix.social.saransk.R;

public class SourcesFilterViewHolder_ViewBinding implements Unbinder {
    private SourcesFilterViewHolder target;

    private View view7f0a023c;
    private View view7f0a023b;
    private View view7f0a0239;

    public SourcesFilterViewHolder_ViewBinding(final SourcesFilterViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tvName, "field 'mTvName' and method 'onCategoryChoose'");
        target.mTvName = Utils.castView(view, R.id.tvName, "field 'mTvName'", TextView.class);
        view7f0a023c = view;
        // The debouncing listener drops repeat clicks until the main thread resets it, so a double
        // tap toggles the checkbox once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCategoryChoose();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivAvatar, "field 'mIvAvatar' and method 'onCategoryChoose'");
        target.mIvAvatar = Utils.castView(view, R.id.ivAvatar, "field 'mIvAvatar'", ImageView.class);
        view7f0a023b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCategoryChoose();
            }
        });
        view = Utils.findRequiredView(source, R.id.chFilter, "field 'mChFilter' and method 'onCheckedChanged'");
        target.mChFilter = Utils.castView(view, R.id.chFilter, "field 'mChFilter'", AppCompatCheckBox.class);
        view7f0a0239 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p1);
            }
        });
        // Only looked up and cast; the holder calls performRipple on it but no click handler is
        // attached.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", MaterialRippleLayout.class);
    }

    @Override
    public void unbind() {
        SourcesFilterViewHolder target = this.target;
        if (target == null) return;
        // Clearing the target first makes a repeated unbind stop at the null check above.
        this.target = null;

        target.mTvName = null;
        target.mIvAvatar = null;
        target.mChFilter = null;
        target.mRootView = null;

        // Listeners are removed through the kept view references because the holder fields were
        // nulled just above.
        view7f0a023c.setOnClickListener(null);
        view7f0a023c = null;
        view7f0a023b.setOnClickListener(null);
        view7f0a023b = null;
        ((CompoundButton) view7f0a0239).setOnCheckedChangeListener(null);
        view7f0a0239 = null;
    }
}
