/*
 * Turns loaded posts into list rows and wires the list's scroll behaviour for post feeds.
 * postsLoaded appends one view model per post, choosing the row type from VIEW_HOLDER_BUILDERS by
 * the post's special type, and tells either the adapter or its MaterialViewPager wrapper, which
 * adds one header row, about the inserted range. It also records group icons and suggestable
 * groups for the current category in storage. A scroll listener, attached once per RecyclerView,
 * hides and shows the suggest button, posts visible ranges to the tracking bus and calls onView
 * once per post id. onTrackViewResponse counts a post view whenever the last visible position
 * moves forward.
 */
package ru.valdatix.social.saransk.fragments;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.florent37.materialviewpager.adapter.RecyclerViewMaterialAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.paginate.Paginate;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.adapters.UniversalAdapter;
import ru.valdatix.social.saransk.adapters.holders.DefaultViewHolder;
import ru.valdatix.social.saransk.adapters.holders.IRetryLoadMoreCallback;
import ru.valdatix.social.saransk.adapters.holders.OnViewCallback;
import ru.valdatix.social.saransk.adapters.holders.PeepsLoadingListItemCreator;
import ru.valdatix.social.saransk.adapters.viewmodels.ViewModelWrapper;
import ru.valdatix.social.saransk.domain.entities.Advert;
import ru.valdatix.social.saransk.domain.entities.vk.Extended;
import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.tracking.ThrottleTrackingBus;
import ru.valdatix.social.saransk.utils.Logger;
import ru.valdatix.social.saransk.utils.TrackingUtils;
import ru.valdatix.social.saransk.views.PostsView;

@SuppressWarnings("ALL")
public abstract class BasePostsFragment extends BaseFragment implements PostsView, SwipeRefreshLayout.OnRefreshListener, IRetryLoadMoreCallback {
    protected UniversalAdapter mAdapter;
    protected RecyclerViewMaterialAdapter mAdapterWrap;
    protected Paginate mPaginate;
    protected CategoryEntity mCategory;
    protected PeepsLoadingListItemCreator mLoadingListItem;
    protected ThrottleTrackingBus mTrackingBus = null;
    /**
     * Maps each special post type to its row builder; the standard entry is the fallback for any
     * type without its own builder.
     */
    protected final HashMap<Extended.SpecialType, DefaultViewHolder.Builder<Post>> VIEW_HOLDER_BUILDERS = new HashMap<>();
    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * Post ids whose row has already had onView called, so each post is reported once while its id
     * stays in this set.
     */
    protected Set<Integer> visibledPostIds = new HashSet<Integer>();

    /**
     * Compares only the last visible positions. The first call has no previous state, so
     * lastPrevVisible is -1 and any position from 0 up counts; going from last 4 to last 6 adds a
     * single view, and scrolling back up adds none.
     */
    void onTrackViewResponse(ThrottleTrackingBus.VisibleState visibleState) {
        String tag = "Track";
        Log.d(tag, "Received to be tracked: " + visibleState.toString());

        int firstVisible = visibleState.getFirstCompletelyVisible();
        int lastVisible = visibleState.getLastCompletelyVisible();
        int firstPrevVisible = (mPrevVisibleState != null) ? mPrevVisibleState.getFirstCompletelyVisible() : -1;
        int lastPrevVisible = (mPrevVisibleState != null) ? mPrevVisibleState.getLastCompletelyVisible() : -1;

        if (lastVisible > lastPrevVisible) {
            TrackingUtils.getTrack().increasePostViews();
            TrackingUtils.send();
            Log.d(tag, "Tracked: " + lastVisible);
        }

        // Saved on every call, including calls that add no view, so the next comparison uses the
        // latest state.
        mPrevVisibleState = visibleState;
    }

    /**
     * The visible state from the previous tracking call; null until the first one.
     */
    ThrottleTrackingBus.VisibleState mPrevVisibleState;

    /**
     * The RecyclerView the scroll listener was last attached for, compared on each load so later
     * pages of the same list do not attach another listener.
     */
    private RecyclerView mScrollListenerTarget;

    public void postsLoaded(List<Post> posts, RecyclerView recyclerView, View emptyView) {
        // A failure while collecting icons is logged and does not stop the posts from being added.
        try {
            addIcons(posts);
        } catch (Exception e) {
            Logger.logException(e);
        }

        for (Post post : posts) {
            // The callback gets a position in whichever adapter the list shows; with the wrapper,
            // its header occupies position 0, so position 3 removes item 2 of mAdapter.
            post.setOnRemoveListener(position -> {
                mAdapter.remove(position - (mAdapterWrap != null ? 1 : 0));
                if(null != mAdapterWrap) {
                    mAdapterWrap.notifyItemRemoved(position);
                    // Every row after the removed one moves up by one, so the rest of the range is
                    // refreshed to rebind their positions.
                    mAdapterWrap.notifyItemRangeChanged(position, mAdapter.getItemCount() - position);
                }
                else {
                    mAdapter.notifyItemRemoved(position);
                    mAdapter.notifyItemRangeChanged(position, mAdapter.getItemCount() - position);
                }
            });

            DefaultViewHolder.Builder<Post> builder = null;
            Extended.SpecialType itemTempType = post.getSpecialType();
            // A type without a registered builder falls back to the standard builder.
            if (VIEW_HOLDER_BUILDERS.containsKey(itemTempType)) {
                builder = VIEW_HOLDER_BUILDERS.get(itemTempType);
            } else {
                builder = VIEW_HOLDER_BUILDERS.get(Extended.SpecialType.standard);
            }

            // The builder's class is stored with the post and picks its row type in the adapter.
            ViewModelWrapper viewModel = new ViewModelWrapper(post, builder.getClass());

            //add viewModel to adapter
            mAdapter.add(viewModel);
        }

        addCategoryGroups(posts);

        // The suggest button exists only under a PubActivity; without one, fab stays null and the
        // scroll listener leaves it alone.
        FloatingActionButton fab = (getPubActivity() != null)
                ? getPubActivity().getFab()
                : null;

        if (fab != null) {
            fab.setVisibility(getPubActivity().isAllowShowSuggestFab() ? View.VISIBLE : View.GONE);
        }

        // A new listener is built on every load, but only the first one built for a given
        // RecyclerView is attached, so the fab it uses is the one captured on that first load.
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (fab != null) {
                    // Scrolling up by more than 10 pixels shows the button if the activity allows
                    // it; any downward scroll hides it.
                    if (dy < -10 && !fab.isShown() && getPubActivity().isAllowShowSuggestFab()) {
                        fab.show();
                    } else if ((dy > 0) && fab.isShown()) {
                        fab.hide();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Tracking runs when scrolling settles or stops, not while dragging.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (null != mTrackingBus) {
                        ThrottleTrackingBus.VisibleState visibleState =
                                new ThrottleTrackingBus.VisibleState(mLinearLayoutManager.findFirstVisibleItemPosition(), mLinearLayoutManager.findLastVisibleItemPosition());
                        mTrackingBus.postViewEvent(visibleState);
                    }

                    // Walks the visible adapter positions, which include the wrapper's header when
                    // one is present.
                    for (int i = mLinearLayoutManager.findFirstVisibleItemPosition();
                         i <= mLinearLayoutManager.findLastVisibleItemPosition();
                         i++
                    ) {
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);

                        if (viewHolder instanceof OnViewCallback) {
                            // Positions are shifted by one under the wrapper to index mAdapter,
                            // the same offset as in the remove callback.
                            Post post = (Post) mAdapter.getItem(i - (mAdapterWrap != null ? 1 : 0));

                            if (null != post && !visibledPostIds.contains(post.getPostId())) {
                                visibledPostIds.add(post.getPostId());

                                ((OnViewCallback) viewHolder).onView();
                            }
                        }
                    }
                }
            }
        };

        // The scroll listener is attached once per list view: with the MaterialViewPager wrapper
        // through its helper, otherwise directly.
        if (null != mAdapterWrap) {
            // With the wrapper, inserted rows sit one past their mAdapter index: 5 new posts
            // bringing the count to 25 fill mAdapter items 20 to 24, so the range starts at 21.
            mAdapterWrap.notifyItemRangeInserted(mAdapter.getItemCount() - posts.size() + 1, posts.size());
            if (mScrollListenerTarget != recyclerView) {
                MaterialViewPagerHelper.registerRecyclerView(getActivity(), recyclerView, scrollListener);
            }
        }
        else {
            // Without a wrapper, the same 5 posts out of 25 are inserted from position 20.
            mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - posts.size(), posts.size());
            // First rows go in above the loading row, which would otherwise stay at the top.
            if (mAdapter.getItemCount() == posts.size()) recyclerView.scrollToPosition(0);
            if (mScrollListenerTarget != recyclerView) {
                recyclerView.addOnScrollListener(scrollListener);
            }
        }
        // Remembered after attaching, so the next load for the same RecyclerView skips the
        // listener.
        mScrollListenerTarget = recyclerView;

        // The empty view shows only when the adapter holds no items after this load.
        emptyView.setVisibility(mAdapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Collects the distinct groups of standard posts that allow suggestions and stores them under
     * the current category's id; mCategory must be set before posts load.
     */
    protected void addCategoryGroups(List<Post> posts) {
        Set<Group> groups = Stream.of(posts)
                .filter(p -> p.getSpecialType() == Extended.SpecialType.standard)
                .map(Post::getGroup)
                .filter(g -> g != null)
                .distinct()
                .filter(Group::isAllowSuggest)
                .collect(Collectors.toSet())
                ;
        getStorage().addCategoryGroups(mCategory.getId(), groups);
    }

    protected void addIcons(List<Post> posts) {
        // Distinct 200-pixel group photo URLs of standard posts that have a group, in post order.
        List<String> iconGroupUrls =
                Stream.of(posts)
                        .filter(p -> p.getSpecialType() == Extended.SpecialType.standard)
                        .map(Post::getGroup)
                        .filter(g -> g != null)
                        .map(Group::getPhoto200)
                        .distinct()
                        .collect(Collectors.toList());

        Advert.setIconGroupUrls(iconGroupUrls);
    }

    protected AppStorage getStorage() {
        // Reaches the local storage through the application's static instance instead of the host
        // activity.
        return PubApplication.app.getLocalStorage();
    }
}
