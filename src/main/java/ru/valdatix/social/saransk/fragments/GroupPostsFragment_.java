/*
 * Subclass of GroupPostsFragment that wires its views, options menu and arguments into the
 * fragment lifecycle. In onCreate, init_ registers this instance with its own view-change
 * notifier, copies the "category", "city" and "group" arguments into the parent's fields and turns
 * on the options menu. onCreateView uses the parent's view or inflates the group-posts layout.
 * onViewCreated then fires onViewChanged, which looks up the parent's view fields by id, binds the
 * reload button and calls onAfterInflation. onDestroyView drops every view reference, and the
 * nested builder packs arguments into the Bundle that onCreate reads back.
 */
package ru.valdatix.social.saransk.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pnikosis.materialishprogress.ProgressWheel;
import ru.valdatix.social.saransk.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupPostsFragment_
    extends GroupPostsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is made current only around init_ and super.onCreate, so
        // registerOnViewChangedListener in init_ attaches to this fragment's notifier; the one
        // current before is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the argument fields are already filled when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no root view, so every lookup
        // yields null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's own view takes precedence; the group-posts layout is inflated only when the
        // parent returns null.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_group_posts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and all view fields after super.onDestroyView keeps the detached
        // hierarchy from being held; a new view rebinds them through onViewChanged.
        contentView_ = null;
        mRecyclerView = null;
        mSwipeRefreshLayout = null;
        mToolbar = null;
        mContentLoadingProgressBar = null;
        mContentLoadingErrorOrEmpty = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is already stored by onCreateView at this point, so the lookups in
        // onViewChanged can resolve ids against it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, because internalFindViewById passes
        // findViewById's result through unchecked.
        mRecyclerView = hasViews.internalFindViewById(R.id.recycler_view);
        mSwipeRefreshLayout = hasViews.internalFindViewById(R.id.swipe_refresh_layout);
        mToolbar = hasViews.internalFindViewById(R.id.toolbar);
        mContentLoadingProgressBar = hasViews.internalFindViewById(R.id.loading);
        mContentLoadingErrorOrEmpty = hasViews.internalFindViewById(R.id.error_or_empty);
        View view_btn_reload = hasViews.internalFindViewById(R.id.btn_reload);
        // The click listener is attached only when the layout contains a reload button; otherwise
        // onClickReload is never wired.
        if (view_btn_reload!= null) {
            view_btn_reload.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GroupPostsFragment_.this.onClickReload();
                }

            }
            );
        }
        // onAfterInflation runs last, once every view field has been assigned.
        onAfterInflation();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Without an arguments bundle all three fields keep their current values; each key is
        // applied only if present, so a missing "group" leaves group untouched.
        if (args_ != null) {
            if (args_.containsKey("category")) {
                category = args_.getParcelable("category");
            }
            if (args_.containsKey("city")) {
                city = args_.getParcelable("city");
            }
            if (args_.containsKey("group")) {
                group = args_.getParcelable("group");
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // menu_default is inflated before the parent's callback runs, so the parent already sees
        // those items.
        inflater.inflate(R.menu.menu_default, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The city and group setters write into args under the same keys injectFragmentArguments_
     * reads; for example, builder().city(c).group(g).build() gives a fragment whose city and group
     * come from c and g in onCreate.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, GroupPostsFragment>
    {


        @Override
        public GroupPostsFragment build() {
            GroupPostsFragment_ fragment_ = new GroupPostsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ city(Parcelable city) {
            args.putParcelable("city", city);
            return this;
        }

        public FragmentBuilder_ group(Parcelable group) {
            args.putParcelable("group", group);
            return this;
        }

    }

}
