/*
 * Shows a paged, pull-to-refresh feed of posts for one city and category. Once the view is
 * inflated, onAfterInflation unwraps the city and category and initializes PostsPresenter with the
 * feed load limit. It maps each special post type to a view holder builder and binds Paginate to
 * the RecyclerView, with the presenter as its callbacks. The presenter reports back through the
 * PostsView methods. A failed page turns the loading footer into a retry item that calls
 * retryLoadMore. Refresh and reload both reset the stored category groups and the presenter's
 * paging before clearing the list.
 */
package ru.valdatix.social.saransk.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.github.florent37.materialviewpager.adapter.RecyclerViewMaterialAdapter;
import com.paginate.Paginate;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.parceler.Parcels;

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
import ru.valdatix.social.saransk.presenters.PostsPresenter;
import ru.valdatix.social.saransk.presenters.Presenter;
import ru.valdatix.social.saransk.tracking.ThrottleTrackingBus;
import ru.valdatix.social.saransk.views.PostsView;

public class PostsFragment
        extends BasePostsFragment
        implements PostsView, SwipeRefreshLayout.OnRefreshListener, IRetryLoadMoreCallback {

    /**
     * Parceler-wrapped values, unwrapped with Parcels.unwrap in onAfterInflation.
     */
    Parcelable city;

    Parcelable category;

    SwipeRefreshLayout mSwipeRefreshLayout;

    RecyclerView mRecyclerView;

    View mContentLoadingErrorOrEmpty;

    View mContentLoadingProgressBar;

    ProgressWheel mProgressWheel;

    // Injectable
    PostsPresenter mPostsPresenter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built only if no presenter was set beforehand. It is attached to this view before
        // onAfterInflation can start loading.
        if (mPostsPresenter == null) {
            DaggerPostsCasesComponent.builder()
                    .applicationComponent(getApplicationComponent())
                    .build()
                    .inject(this);
        }
        mPostsPresenter.setView(this);
    }

    void onAfterInflation() {
        AppStorage storage = getStorage();
        Properties properties = storage.restoreProperties();
        // mCategory feeds the colors and every builder below, so category must unwrap to a
        // non-null value.
        mCategory = Parcels.unwrap(category);
        CityEntity mCity = Parcels.unwrap(city);
        mPostsPresenter.initialize(mCity, mCategory, properties.getFeed().getLoadLimit());
        mProgressWheel.setBarColor(mCategory.getColor(getContext()));

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setEnabled(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // A new set is made on each inflation, so ids recorded for the previous view are dropped.
        visibledPostIds = new HashSet<>();
        Tracking tracking = getStorage().restoreProperties().getTracking();
        // The throttled tracking bus is created only when tracking is enabled; otherwise
        // mTrackingBus keeps its previous value.
        if (tracking.isEnabled()) {
            mTrackingBus = new ThrottleTrackingBus(tracking.getPostsThreshold(), this::onTrackViewResponse,
                    e -> Log.e("Observable", Log.getStackTraceString(e)));
        }

        // Each put replaces the builder stored for that type, so re-inflation refreshes the map
        // with the current category. Link and share both map to SpecialLinkViewHolder.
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

        // The adapter receives the builders in the map's iteration order. The wrapper is the
        // adapter actually set on the RecyclerView, so later notifications go through
        // mAdapterWrap.
        mAdapter = new UniversalAdapter(Stream.of(VIEW_HOLDER_BUILDERS).map(Map.Entry::getValue).collect(Collectors.toList()));
        mAdapterWrap = new RecyclerViewMaterialAdapter(mAdapter);
        mRecyclerView.setAdapter(mAdapterWrap);
        // A binding from an earlier view is unbound first, so only one Paginate instance watches
        // the list.
        if (mPaginate != null) {
            mPaginate.unbind();
        }
        // Groups and paging are reset before the new Paginate binding is built.
        resetCategoryGroups();
        mPostsPresenter.resetLoading();

        // The footer is tinted with the category color and calls this fragment's retryLoadMore
        // when retry is tapped.
        mLoadingListItem = new PeepsLoadingListItemCreator(mCategory.getColor(getContext()), 1, this);
        // The presenter acts as the Paginate callbacks; the trigger threshold comes from the
        // stored feed properties, like the load limit.
        mPaginate = Paginate.with(mRecyclerView, mPostsPresenter)
                .setLoadingTriggerThreshold(properties.getFeed().getLoadThreshold())
                .addLoadingListItem(true)
                .setLoadingListItemCreator(mLoadingListItem)
                .build();

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(mCategory.getBackgroundColor(getContext()));
    }

    void onClickReload() {
        // The error view is hidden first. onRefresh then clears the list and resets paging, and
        // loadNext asks for the first page directly.
        mContentLoadingErrorOrEmpty.setVisibility(View.GONE);
        onRefresh();
        mPostsPresenter.loadNext();
    }

    public void showErrorView() {
        hideLoading();
        // Paging is stopped so Paginate asks for no more pages. The error view appears only when
        // the list is empty; otherwise loaded posts stay visible.
        mPaginate.setHasMoreDataToLoad(false);
        if (mAdapter == null || mAdapter.getItemCount() <= 0) {
            mContentLoadingErrorOrEmpty.setVisibility(View.VISIBLE);
        }
    }

    public void onPostsLoaded(final List<Post> posts) {
        super.postsLoaded(posts, mRecyclerView, mContentLoadingErrorOrEmpty);
    }

    @Override
    public void onPageLoadError() {
        // The footer switches to its error state one second later. It is posted on the
        // RecyclerView, so it runs on the main thread.
        mRecyclerView.postDelayed(() -> setLoadMoreError(true), 1000L);
    }

    public void hideLoading() {
        // Both views are null-checked here, unlike in showLoading.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mContentLoadingProgressBar != null) {
            mContentLoadingProgressBar.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        mContentLoadingProgressBar.setVisibility(View.VISIBLE);
        mContentLoadingErrorOrEmpty.setVisibility(View.GONE);
    }

    public void onRefresh() {
        // After the reset, only the inner adapter is emptied. notifyDataSetChanged goes to the
        // wrapper because that is what the RecyclerView holds.
        resetCategoryGroups();
        mPostsPresenter.resetLoading();
        mAdapter.clear();
        mAdapterWrap.notifyDataSetChanged();
    }

    private void resetCategoryGroups() {
        getStorage().initCategoryGroups(mCategory.getId());
    }

    private void setLoadMoreError(boolean hasError) {
        // The footer creator keeps the error flag, and the last item is rebound to show it. For
        // example, with 21 items, position 20 is notified.
        mLoadingListItem.setHasError(hasError);
        if (mRecyclerView != null) {
            // A pooled footer holder would come back in its old kind, so the footer is made anew.
            mRecyclerView.getRecycledViewPool().clear();
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            // requireNonNull throws if no adapter is set; with zero items there is nothing to
            // rebind.
            int itemCount = Objects.requireNonNull(adapter).getItemCount();
            if (itemCount > 0) {
                adapter.notifyItemChanged(itemCount - 1);
            }
        }
    }

    public Presenter getPresenter() {
        return mPostsPresenter;
    }

    @Override
    public void retryLoadMore() {
        // The presenter retries first, then the footer is switched back from the error state to
        // the loading item.
        mPostsPresenter.retryLoadMore();
        setLoadMoreError(false);
    }
}
