/*
 * Shows a paged feed of one group's posts. onAfterInflation unwraps the group and city,
 * initializes GroupPostsPresenter with the feed load limit from stored properties, and registers a
 * row holder builder for each post type. It then builds the adapter and binds Paginate, so
 * scrolling near the end of the list asks the presenter for more. Loaded posts go to the base
 * class's postsLoaded, and swipe-to-refresh or the reload button clears the list and resets the
 * presenter. Page errors put the trailing loading row into its error state until retryLoadMore.
 */
package ru.valdatix.social.saransk.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.paginate.Paginate;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubActivity;
import ru.valdatix.social.saransk.adapters.UniversalAdapter;
import ru.valdatix.social.saransk.adapters.holders.AdMobViewHolder;
import ru.valdatix.social.saransk.adapters.holders.AdMyTargetViewHolder;
import ru.valdatix.social.saransk.adapters.holders.AdYandexBannerViewHolder;
import ru.valdatix.social.saransk.adapters.holders.AdYandexViewHolder;
import ru.valdatix.social.saransk.adapters.holders.IRetryLoadMoreCallback;
import ru.valdatix.social.saransk.adapters.holders.PeepsLoadingListItemCreator;
import ru.valdatix.social.saransk.adapters.holders.PostViewHolder;
import ru.valdatix.social.saransk.adapters.holders.SpecialContestViewHolder;
import ru.valdatix.social.saransk.adapters.holders.SpecialGroupMessagesViewHolder;
import ru.valdatix.social.saransk.adapters.holders.SpecialGroupViewHolder;
import ru.valdatix.social.saransk.adapters.holders.SpecialLinkViewHolder;
import ru.valdatix.social.saransk.di.components.DaggerPostsCasesComponent;
import ru.valdatix.social.saransk.domain.entities.Properties;
import ru.valdatix.social.saransk.domain.entities.Tracking;
import ru.valdatix.social.saransk.domain.entities.vk.Extended;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.entities.CityEntity;
import ru.valdatix.social.saransk.entities.GroupEntity;
import ru.valdatix.social.saransk.presenters.GroupPostsPresenter;
import ru.valdatix.social.saransk.presenters.Presenter;
import ru.valdatix.social.saransk.tracking.ThrottleTrackingBus;
import ru.valdatix.social.saransk.views.PostsView;

public class GroupPostsFragment extends BasePostsFragment implements PostsView, SwipeRefreshLayout.OnRefreshListener, IRetryLoadMoreCallback {

    Parcelable category;

    Parcelable city;

    Parcelable group;

    GroupPostsPresenter mGroupPostsPresenter;

    RecyclerView mRecyclerView;

    ProgressWheel mContentLoadingProgressBar;

    View mContentLoadingErrorOrEmpty;

    Toolbar mToolbar;

    SwipeRefreshLayout mSwipeRefreshLayout;

    GroupEntity mGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injects only when no presenter has been assigned yet.
        if (mGroupPostsPresenter == null) {
            DaggerPostsCasesComponent.builder()
                    .applicationComponent(getApplicationComponent())
                    .build()
                    .inject(this);
        }

        mGroupPostsPresenter.setView(this);
    }

    @Override
    public void onStart() {
        // Reads mGroup, which is assigned only in onAfterInflation, so the view has to be set up
        // before onStart.
        setTitle(mGroup.getName());

        setSlideMenuEnabled(false);
        PubActivity activity = getPubActivity();
        if(activity != null) {
            activity.getFab().hide();
        }

        super.onStart();
    }

    @Override
    public void onStop() {
        setTitle("");

        setSlideMenuEnabled(true);
        if (getPubActivity() != null) {
            getPubActivity().showSuggestFab();
        }

        super.onStop();
    }

    void onAfterInflation() {
        final AppStorage storage = getStorage();
        final Properties properties = storage.restoreProperties();

        getBaseActivity().initToolbar(mToolbar, "");
        // A second toolbar setup with the groups tab title; any exception it throws is swallowed
        // and the first setup stands.
        try {
            getToolbaredActivity().initToolbar(mToolbar, getString(R.string.tab_groups));
        } catch (Exception ignored) {}

        // Placeholder category with id 0, name "unknown" and the primary color, used by the holder
        // builders, the loading row and the refresh colors.
        mCategory = new CategoryEntity.Builder()
                .id(0)
                .repostText("")
                .colorValue(getResources().getColor(R.color.color_primary))
                .image("").name("unknown").type("").build();

        // Parceler unwraps the group and city parcelables held in the fields.
        mGroup = Parcels.unwrap(group);
        final CityEntity mCity = Parcels.unwrap(city);

        // The page size comes from the feed properties restored above.
        mGroupPostsPresenter.initialize(mCity, mGroup, properties.getFeed().getLoadLimit());

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setEnabled(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // Starts a new, empty set of visible post ids each time the view is set up.
        visibledPostIds = new HashSet<>();

        Tracking tracking = getStorage().restoreProperties().getTracking();
        // The tracking bus is created only when tracking is enabled; it reports to
        // onTrackViewResponse and logs errors under the tag Observable.
        if (tracking.isEnabled()) {
            mTrackingBus = new ThrottleTrackingBus(
                    tracking.getPostsThreshold(),
                    this::onTrackViewResponse,
                    (throwable) -> Log.e("Observable", Log.getStackTraceString(throwable)));
        }

        // One builder per post type; the ad builders also receive the storage, and link and share
        // both use a SpecialLinkViewHolder builder.
        VIEW_HOLDER_BUILDERS.put(Extended.SpecialType.ad_yandex, new AdYandexViewHolder.Builder(mCategory, storage));
        VIEW_HOLDER_BUILDERS.put(Extended.SpecialType.ad_yandex_banner, new AdYandexBannerViewHolder.Builder(mCategory, storage));
        VIEW_HOLDER_BUILDERS.put(Extended.SpecialType.ad_mytarget, new AdMyTargetViewHolder.Builder(mCategory, storage));
        VIEW_HOLDER_BUILDERS.put(Extended.SpecialType.ad_admob, new AdMobViewHolder.Builder(mCategory, storage));
        VIEW_HOLDER_BUILDERS.put(Extended.SpecialType.standard, new PostViewHolder.Builder(mCategory, getPostHolderClicks()));
        VIEW_HOLDER_BUILDERS.put(Extended.SpecialType.group, new SpecialGroupViewHolder.Builder(mCategory, getPostHolderClicks()));
        VIEW_HOLDER_BUILDERS.put(Extended.SpecialType.messages, new SpecialGroupMessagesViewHolder.Builder(mCategory, getPostHolderClicks()));
        VIEW_HOLDER_BUILDERS.put(Extended.SpecialType.link, new SpecialLinkViewHolder.Builder(mCategory, getPostHolderClicks()));
        VIEW_HOLDER_BUILDERS.put(Extended.SpecialType.share, new SpecialLinkViewHolder.Builder(mCategory, getPostHolderClicks()));
        VIEW_HOLDER_BUILDERS.put(Extended.SpecialType.contest, new SpecialContestViewHolder.Builder(mCategory, getPostHolderClicks()));

        // The builders reach the adapter in the HashMap's iteration order, which is unspecified.
        mAdapter = new UniversalAdapter(Stream.of(VIEW_HOLDER_BUILDERS)
                .map(Map.Entry::getValue)
                .collect(Collectors.toList()));

        mRecyclerView.setAdapter(mAdapter);

        // Unbinds a Paginate left from an earlier view so only the current RecyclerView stays
        // bound.
        if(mPaginate != null) {
            mPaginate.unbind();
        }

        resetCategoryGroups();
        mGroupPostsPresenter.resetLoading();

        // The loading row drawn at the end of the list uses the category color and takes this
        // fragment as its retry callback.
        mLoadingListItem = new PeepsLoadingListItemCreator(
                mCategory.getColor(getContext()), 1, this);

        // Paginate calls the presenter when scrolling comes within the stored load threshold of
        // the end, and appends the loading row.
        mPaginate = Paginate.with(mRecyclerView, mGroupPostsPresenter)
                .setLoadingTriggerThreshold(properties.getFeed().getLoadThreshold())
                .addLoadingListItem(true)
                .setLoadingListItemCreator(mLoadingListItem)
                .build();

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(mCategory.getBackgroundColor(getContext()));
    }

    /**
     * Clears the error, resets the list and presenter through onRefresh, then asks for the next
     * page directly with loadNext.
     */
    void onClickReload() {
        mContentLoadingErrorOrEmpty.setVisibility(View.GONE);
        onRefresh();
        mGroupPostsPresenter.loadNext();
    }

    @Override
    public void showErrorView() {
        hideLoading();

        // Stops further paging after an error; the error view appears only when no rows were
        // loaded, so posts already shown stay visible.
        mPaginate.setHasMoreDataToLoad(false);
        if (mAdapter == null || mAdapter.getItemCount() <= 0) {
            mContentLoadingErrorOrEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostsLoaded(List<Post> posts) {
        postsLoaded(posts, mRecyclerView, mContentLoadingErrorOrEmpty);
    }

    @Override
    public void onPageLoadError() {
        // After one second the loading row switches to its error state.
        mRecyclerView.postDelayed(
                () -> setLoadMoreError(true),
                1000);
    }

    @Override
    public void hideLoading() {
        if(mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if(mContentLoadingProgressBar != null) {
            mContentLoadingProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        // Only hides the error view; the progress wheel is not made visible here.
        mContentLoadingErrorOrEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Resets presenter paging before emptying the adapter; fetching again is left to the
        // caller, as onClickReload does with loadNext.
        resetCategoryGroups();
        mGroupPostsPresenter.resetLoading();

        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    private void resetCategoryGroups() {

    }

    private void setLoadMoreError(boolean b) {
        // Sets the error flag on the loading row creator before rebinding, so the last row redraws
        // in the new state. The count comes from the RecyclerView's current adapter: with 10 rows,
        // position 9 is rebound.
        mLoadingListItem.setHasError(b);
        if(mRecyclerView != null) {
            final RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            final int itemCount = adapter.getItemCount();
            if (itemCount > 0) {
                adapter.notifyItemChanged(itemCount - 1);
            }
        }
    }

    @Override
    public Presenter<PostsView> getPresenter() {
        return mGroupPostsPresenter;
    }

    @Override
    public void retryLoadMore() {
        // The presenter retries before the loading row leaves its error state.
        mGroupPostsPresenter.retryLoadMore();
        setLoadMoreError(false);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Removes the search action from this screen's menu.
        menu.removeItem(R.id.action_search);
        super.onPrepareOptionsMenu(menu);
    }

}
