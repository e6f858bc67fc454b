/*
 * Binds CategoriesFilterFragment to its layout. onCreate registers the fragment as a view-change
 * listener on its own notifier while the parent's onCreate runs, then restores the previous
 * notifier. onCreateView inflates fragment_filters_categories when the parent returns no view, and
 * onViewCreated fires the notifier, which looks up the progress wheel, list and toolbar and then
 * calls onAfterInflation. onDestroyView clears the view references, and the nested builder creates
 * instances with arguments.
 */
package ru.valdatix.social.saransk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.valdatix.social.saransk.R;

public final class CategoriesFilterFragment_
    extends CategoriesFilterFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Returns null until onCreateView has stored the content view and again after onDestroyView
     * clears it.
     */
    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is made current only for init_ and the parent's onCreate, and
        // the previous one is restored afterwards, so the registration in init_ lands on this
        // fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the parent returns no view, keeping the parent's own
        // view when it supplies one.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_filters_categories, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old views be released while the retained instance lives on; they
        // are bound again on the next onViewCreated.
        contentView_ = null;
        mProgressBar = null;
        mRvFilters = null;
        mToolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This call drives onViewChanged, so the view lookups and onAfterInflation run after the
        // framework's onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CategoriesFilterFragment_ .FragmentBuilder_ builder() {
        return new CategoriesFilterFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mProgressBar = ((ProgressWheel) hasViews.internalFindViewById(R.id.progress_bar));
        mRvFilters = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_filters));
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        // Runs after all three fields are set, since onAfterInflation uses the list and toolbar.
        onAfterInflation();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CategoriesFilterFragment_ .FragmentBuilder_, CategoriesFilterFragment>
    {


        @Override
        public CategoriesFilterFragment build() {
            // Callers get this subclass so that layout inflation and view binding take place, with
            // the builder's arguments attached.
            CategoriesFilterFragment_ fragment_ = new CategoriesFilterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
