/*
 * Adds view and argument binding on top of SourcesFilterFragment. onCreate installs this
 * fragment's own notifier, registers the fragment on it and reads the arguments, then runs the
 * parent's onCreate and restores the previous notifier. onCreateView inflates
 * fragment_filters_sources when the parent returns no view, and keeps the root view. onViewCreated
 * then fires onViewChanged, which looks up the list, progress wheel and toolbar before calling
 * onAfterInflation. FragmentBuilder_ writes the type under the key "best" and the label under
 * "typeLabel", and injectFragmentArguments_ reads them back under those same keys.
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

public final class SourcesFilterFragment_
    extends SourcesFilterFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    private View contentView_;

    @Override
    public void onCreate(Bundle bundle) {
        // The swap must wrap init_ so that registerOnViewChangedListener records this fragment on
        // onViewChangedNotifier_, which onViewCreated later notifies.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        // Lookups before onCreateView or after onDestroyView return null, because no root view is
        // held then.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_filters_sources, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root and the bound views are released once the view is gone; the next onViewChanged
        // assigns them again.
        contentView_ = null;
        mRvFilters = null;
        mProgressBar = null;
        mToolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static   FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRvFilters = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_filters));
        mProgressBar = ((ProgressWheel) hasViews.internalFindViewById(R.id.progress_bar));
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        // Runs only after all three view fields are assigned, because onAfterInflation uses every
        // one of them.
        onAfterInflation();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A key that is absent leaves the field unchanged instead of clearing it.
            if (args_.containsKey("best")) {
                type = args_.getString("best");
            }
            if (args_.containsKey("typeLabel")) {
                typeLabel = args_.getString("typeLabel");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SourcesFilterFragment>
    {


        @Override
        public SourcesFilterFragment build() {
            SourcesFilterFragment_ fragment_ = new SourcesFilterFragment_();
            // The args bundle collects the values given to type() and typeLabel() before build is
            // called.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ type(String type) {
            args.putString("best", type);
            return this;
        }

        public FragmentBuilder_ typeLabel(String typeLabel) {
            args.putString("typeLabel", typeLabel);
            return this;
        }

    }

}
