/*
 * Subclass of HiddenSourcesFilterFragment that binds its views through a view-change notifier.
 * onCreate registers this instance with its own notifier. onCreateView uses the parent's view or
 * inflates the sources-filter layout. onViewCreated triggers onViewChanged, which assigns the
 * list, progress bar and toolbar fields by id and then calls onAfterInflation. onDestroyView
 * clears those fields with the stored root view, and the builder attaches its bundle to a new
 * instance.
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

public final class HiddenSourcesFilterFragment_
    extends HiddenSourcesFilterFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ registers the listener and the
        // parent's onCreate runs; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no root view is held, that is, before onCreateView or after
        // onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The sources-filter layout is inflated only when the parent's onCreateView returns
            // null.
            contentView_ = inflater.inflate(R.layout.fragment_filters_sources, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root view and the three view fields are dropped after super.onDestroyView; the next
        // view creation assigns them again in onViewChanged.
        contentView_ = null;
        mRvFilters = null;
        mProgressBar = null;
        mToolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ was stored in onCreateView, so the id lookups triggered here resolve
        // against the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRvFilters = hasViews.internalFindViewById(R.id.rv_filters);
        mProgressBar = hasViews.internalFindViewById(R.id.progress_bar);
        mToolbar = hasViews.internalFindViewById(R.id.toolbar);
        // onAfterInflation uses mRvFilters and mToolbar, so it must follow the lookups; a layout
        // without rv_filters would leave mRvFilters null there.
        onAfterInflation();
    }

    /**
     * Adds no argument setters; build attaches whatever is in args to a new instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HiddenSourcesFilterFragment>
    {


        @Override
        public HiddenSourcesFilterFragment build() {
            HiddenSourcesFilterFragment_ fragment_ = new HiddenSourcesFilterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
