/*
 * Subclass of PostsFragment that supplies the fragment_posts layout when the superclass returns no
 * view, binds the list, refresh, loading and error views after creation, wires the reload button,
 * and copies the "category" and "city" arguments into fields. onCreate installs this instance's
 * notifier only for the duration of init_ and super.onCreate, so this fragment is registered as
 * its view listener. onViewCreated then fires onViewChanged, which looks each view up through
 * internalFindViewById and ends with onAfterInflation. onDestroyView drops the view references,
 * and FragmentBuilder_ creates instances carrying an argument bundle.
 */
package ru.valdatix.social.saransk.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.valdatix.social.saransk.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostsFragment_
    extends PostsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous static notifier is put back after super.onCreate, so only registrations
        // made during this window attach to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence; the layout is inflated with attachToRoot
        // false because the fragment host attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_posts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // References are cleared after super.onDestroyView, so superclass teardown can still use
        // them; they stay null until the next onViewChanged.
        super.onDestroyView();
        contentView_ = null;
        mRecyclerView = null;
        mSwipeRefreshLayout = null;
        mContentLoadingProgressBar = null;
        mContentLoadingErrorOrEmpty = null;
        mProgressWheel = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so category and city are already set when the superclass
        // onCreate executes.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after super.onViewCreated, so the superclass cannot use the bound fields
        // during that call.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves the matching field null.
        mRecyclerView = hasViews.internalFindViewById(R.id.recycler_view);
        mSwipeRefreshLayout = hasViews.internalFindViewById(R.id.swipe_refresh_layout);
        mContentLoadingProgressBar = hasViews.internalFindViewById(R.id.content_loading);
        mContentLoadingErrorOrEmpty = hasViews.internalFindViewById(R.id.content_loading_error);
        mProgressWheel = hasViews.internalFindViewById(R.id.progress_wheel);
        View reloadView = hasViews.internalFindViewById(R.id.button_reload);
        // The click listener is attached only when the layout contains the reload button.
        if (reloadView!= null) {
            reloadView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickReload();
                }

            }
            );
        }
        // Called last, so it sees every field bound above.
        onAfterInflation();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing key leaves the field's current value; a present key whose value is null sets
        // the field to null.
        if (args_!= null) {
            if (args_.containsKey("category")) {
                category = args_.getParcelable("category");
            }
            if (args_.containsKey("city")) {
                city = args_.getParcelable("city");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PostsFragment >
    {


        @Override
        public PostsFragment build() {
            PostsFragment_ fragment_ = new PostsFragment_();
            // args is the bundle filled by category() and city(); injectFragmentArguments_ reads
            // it back under the same keys.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Returns the builder for chaining; the key must match the one read in
         * injectFragmentArguments_.
         */
        public FragmentBuilder_ category(Parcelable category) {
            args.putParcelable("category", category);
            return this;
        }

        public FragmentBuilder_ city(Parcelable city) {
            args.putParcelable("city", city);
            return this;
        }

    }

}
