/*
 * Extends PostFragment with its lifecycle wiring. onCreate reads the postId argument and registers
 * for view notifications. onCreateView inflates fragment_post, and onViewCreated triggers
 * onViewChanged. onViewChanged looks up the post container, progress wheel and toolbar, then calls
 * onAfterInflation. The nested builder writes postId into the arguments Bundle under the key that
 * injectFragmentArguments_ reads back, so the two key strings must match.
 */
package ru.valdatix.social.saransk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.valdatix.social.saransk.R;

public final class PostFragment_
    extends PostFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ attaches to this instance's notifier only while it is installed;
        // the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so postId is already read when PostFragment.onCreate
        // injects and attaches the presenter.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups then return null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the superclass returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_post, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every view field is cleared, so the old hierarchy is not held after the view is
        // destroyed.
        contentView_ = null;
        mPostContainer = null;
        mProgressWheel = null;
        mToolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All three lookups come before onAfterInflation, because it passes mToolbar to
        // initToolbar and displayPost later adds to mPostContainer.
        mPostContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.post_container));
        mProgressWheel = ((ProgressWheel) hasViews.internalFindViewById(R.id.progress_wheel));
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        onAfterInflation();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or no postId key, postId keeps its default of -1.
        if (args_!= null) {
            if (args_.containsKey("postId")) {
                postId = args_.getInt("postId");
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only inflates menu_default; this class adds no item handling of its own.
        inflater.inflate(R.menu.menu_default, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PostFragment_.FragmentBuilder_, PostFragment>
    {


        @Override
        public PostFragment build() {
            PostFragment_ fragment_ = new PostFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Writes under the key injectFragmentArguments_ reads, so builder().postId(42).build()
         * gives a fragment whose postId becomes 42 in onCreate.
         */
        public PostFragment_.FragmentBuilder_ postId(int postId) {
            args.putInt("postId", postId);
            return this;
        }

    }

}
