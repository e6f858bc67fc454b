/*
 * Shows the user's saved favorite posts in one list. After the views are bound, onAfterInflation
 * sets up the toolbar, analytics, presenter and a UniversalAdapter with a single post holder
 * builder. loadPosts then reads the saved post ids from local storage and either shows the empty
 * view or passes the ids to FavoritesPresenter. Posts arriving in onPostsLoaded are reordered to
 * follow the saved ids and appended to the adapter. The id count recorded by loadPosts is checked
 * again in onDestroyView, and the app restarts if it differs.
 */
package ru.valdatix.social.saransk.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubActivity;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.adapters.UniversalAdapter;
import ru.valdatix.social.saransk.adapters.holders.DefaultViewHolder;
import ru.valdatix.social.saransk.adapters.holders.IRetryLoadMoreCallback;
import ru.valdatix.social.saransk.adapters.holders.PostViewHolder;
import ru.valdatix.social.saransk.adapters.viewmodels.ViewModelWrapper;
import ru.valdatix.social.saransk.di.components.DaggerPostsCasesComponent;
import ru.valdatix.social.saransk.domain.entities.vk.Extended;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.presenters.FavoritesPresenter;
import ru.valdatix.social.saransk.presenters.Presenter;
import ru.valdatix.social.saransk.utils.Analytics;
import ru.valdatix.social.saransk.views.PostsView;

public class FavoritesFragment extends BaseFragment implements PostsView, SwipeRefreshLayout.OnRefreshListener, IRetryLoadMoreCallback {

    Parcelable category;

    Parcelable city;

    FavoritesPresenter mFavoritesPresenter;

    RecyclerView mRecyclerView;

    ProgressWheel mContentLoadingProgressBar;

    View mContentLoadingErrorOrEmpty;

    View mContentLoadingEmpty;

    Toolbar mToolbar;

    /**
     * Maps each post type to the builder of its row holder. Only the standard type is registered
     * in this class, and the adapter is built from these values.
     */
    private final HashMap<Extended.SpecialType, DefaultViewHolder.Builder<Post>> VIEW_HOLDER_BUILDERS = new HashMap<>();

    /**
     * Size of the saved id set at the last loadPosts call, compared against storage again in
     * onDestroyView.
     */
    private int postIdsCount;
    private CategoryEntity mCategory;
    private UniversalAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs only when no presenter has been set yet, so one already assigned, for
        // example through FavoritesFragment_MembersInjector, is kept.
        if(mFavoritesPresenter == null) {
            DaggerPostsCasesComponent.builder()
                    .applicationComponent(getApplicationComponent())
                    .build()
                    .inject(this);
        }

        // Registers this fragment as the presenter's PostsView in onCreate, before
        // onAfterInflation calls initialize and loadPosts on it.
        mFavoritesPresenter.setView(this);
    }

    @SuppressWarnings("unchecked")
    void onAfterInflation() {
        // Default category whose name goes to analytics and which the post holder builder
        // receives.
        mCategory = CategoryEntity.buildDefault(requireContext());

        getBaseActivity().initToolbar(mToolbar, "");

        // getPubActivity can return null, in which case the FAB is left untouched.
        if(getPubActivity() != null) {
            getPubActivity().getFab().hide();
        }

        PubApplication.app.setScreenName(getString(R.string.favorites));
        PubApplication.app.sendAction(Analytics.Action.view_favorites, mCategory.getName());
        final int color = PubApplication.app.getFavoritesColor(getContext());

        mContentLoadingProgressBar.setBarColor(color);
        mToolbar.setBackgroundColor(color);

        // The presenter is initialized before loadPosts below hands it the saved ids.
        mFavoritesPresenter.initialize();

        final LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setEnabled(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        VIEW_HOLDER_BUILDERS.put(Extended.SpecialType.standard, new PostViewHolder.Builder(mCategory, getPostHolderClicks()));

        // The adapter takes the builders as a list, so VIEW_HOLDER_BUILDERS must be filled before
        // this point.
        mAdapter = new UniversalAdapter(Stream.of(VIEW_HOLDER_BUILDERS)
                .map(Map.Entry::getValue)
                .collect(Collectors.toList()));

        mRecyclerView.setAdapter(mAdapter);

        hideLoading();

        // Runs last because onPostsLoaded appends to mAdapter, which has to exist by then.
        loadPosts();
    }

    @Override
    public void onStart() {
        setTitle(getString(R.string.favorites));

        setSlideMenuEnabled(false);
        PubActivity activity = getPubActivity();
        if(activity != null) {
            activity.getFab().hide();
        }

        super.onStart();
    }

    @Override
    public void onStop() {
        // Reverses onStart: clears the title, re-enables the slide menu and shows the suggestion
        // FAB that onStart hid.
        setTitle("");

        setSlideMenuEnabled(true);
        if (getPubActivity() != null) {
            getPubActivity().showSuggestFab();
        }

        super.onStop();
    }

    private AppStorage getStorage() {
        return PubApplication.app.getLocalStorage();
    }

    /**
     * Hides the error view and empties the list through onRefresh before reloading, so reloaded
     * posts are not appended after stale rows.
     */
    void onClickReload() {
        mContentLoadingErrorOrEmpty.setVisibility(View.GONE);
        onRefresh();
        loadPosts();
    }

    @Override
    public void showErrorView() {
        hideLoading();

        // The error view appears only when favorites are saved but no row is on screen; with no
        // saved ids the empty view set by loadPosts stays.
        if(!getPostIds().isEmpty()) {
            if(mAdapter == null || mAdapter.getItemCount() <= 0) {
                mContentLoadingErrorOrEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageLoadError() {
        // Waits 1000 ms before redrawing the last row; setLoadMoreError does nothing once the
        // RecyclerView reference is cleared.
        mRecyclerView.postDelayed(
                () -> setLoadMoreError(true),
                1000);
    }

    @Override
    public void onPostsLoaded(List<Post> posts) {
        // Indexes the returned posts by post id so they can be picked out in the order of the
        // saved ids.
        final Map<Integer, Post> postsMap = Stream.of(posts)
                .collect(Collectors.toMap(Post::getPostId, p -> p));

        // Keep the order in which the favorites were saved
        final List<Post> orderedPosts = new ArrayList<>();
        // If the saved ids iterate as 7, 3, 9 and posts 9 and 3 come back, orderedPosts becomes 3,
        // 9; id 7 has no post and is skipped.
        for(Integer postId : getPostIds()) {
            Post post = postsMap.get(postId);
            if(post != null) {
                orderedPosts.add(post);
            }
        }

        for(Post post : orderedPosts) {
            // Removing a post from favorites drops its row from the adapter directly.
            post.setOnRemoveListener((p) -> mAdapter.remove(p));
            post.setAllowFavoriteRemove(true);
            DefaultViewHolder.Builder builder = VIEW_HOLDER_BUILDERS.get(Extended.SpecialType.standard);
            // Each post is wrapped with the class of the standard builder, tying it to the
            // PostViewHolder builder registered in onAfterInflation.
            mAdapter.add(new ViewModelWrapper(post, builder.getClass()));
        }

        // Announces only the new rows: with 2 rows present and 3 added, the count is 5, so
        // positions 2 to 4 are reported as inserted.
        mAdapter.notifyItemRangeInserted(
                mAdapter.getItemCount() - orderedPosts.size(), orderedPosts.size());

        // Hidden when rows exist or nothing is saved; shown when ids are saved yet none matched a
        // returned post.
        mContentLoadingErrorOrEmpty.setVisibility(
                mAdapter.getItemCount() > 0 || getPostIds().isEmpty() ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Removes the search item that FavoritesFragment_ inflates from menu_search.
        menu.removeItem(R.id.action_search);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void hideLoading() {
        // The null check covers calls after FavoritesFragment_ has cleared its view fields in
        // onDestroyView.
        if(mContentLoadingProgressBar != null) {
            mContentLoadingProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        mContentLoadingProgressBar.setVisibility(View.VISIBLE);
        mContentLoadingErrorOrEmpty.setVisibility(View.GONE);
        mContentLoadingEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Empties the list and redraws it; no posts are fetched here.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rebinds the last row so it redraws; nothing happens on an empty list or when mRecyclerView
     * is null.
     */
    private void setLoadMoreError(boolean b) {
        if(mRecyclerView != null) {
            final RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            final int itemCount = adapter.getItemCount();
            if (itemCount > 0) {
                adapter.notifyItemChanged(itemCount - 1);
            }
        }
    }

    @Override
    public Presenter getPresenter() {
        return mFavoritesPresenter;
    }

    @Override
    public void retryLoadMore() {
        setLoadMoreError(false);
    }

    private void loadPosts() {
        final Collection<Integer> postIds = getPostIds();
        // Recorded here so onDestroyView can tell whether favorites were added or removed since
        // this load.
        this.postIdsCount = postIds.size();

        // With no saved ids the presenter is not called, and the empty view replaces both the
        // error view and the progress bar.
        if(postIds.isEmpty()) {
            mContentLoadingEmpty.setVisibility(View.VISIBLE);
            mContentLoadingErrorOrEmpty.setVisibility(View.GONE);
            hideLoading();
        } else {
            mFavoritesPresenter.loadPosts(postIds);
        }
    }

    private Collection<Integer> getPostIds() {
        // Queried from storage on every call instead of being kept in a field, so later calls see
        // later changes.
        return getStorage().getSavedFavoritePostIds();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Favorites changed while this screen was open
        if(getPubActivity() != null) {
            // Only the counts are compared, so removing one favorite and adding another before
            // teardown leaves them equal and triggers no restart.
            if (this.postIdsCount != getPostIds().size()) {
                getPubActivity().restartApp();
            }
        }
    }
}
