/*
 * Lists the sources of one filter type in a RecyclerView. It takes them from the hosting
 * FiltersActivity's per-type map when that map has the type, and otherwise asks the presenter to
 * load them. Injection and presenter binding happen in onCreate. The list, adapter and toolbar are
 * set up in onAfterInflation, which runs once the views are bound. The presenter then reports back
 * through onSourcesLoaded, showLoading and hideLoading. On stop, the adapter's items are copied
 * out in order and stored under the type in the activity.
 */
package ru.valdatix.social.saransk.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.FiltersActivity;
import ru.valdatix.social.saransk.adapters.UniversalAdapter;
import ru.valdatix.social.saransk.adapters.holders.SourcesFilterViewHolder;
import ru.valdatix.social.saransk.adapters.viewmodels.ViewModelWrapper;
import ru.valdatix.social.saransk.di.components.DaggerFiltersComponent;
import ru.valdatix.social.saransk.domain.entities.Source;
import ru.valdatix.social.saransk.image.ImageLoader;
import ru.valdatix.social.saransk.presenters.Presenter;
import ru.valdatix.social.saransk.presenters.SourcesFilterPresenter;
import ru.valdatix.social.saransk.views.SourcesFilterView;

/**
 * Shows the sources of one filter type. Once loaded, the list is handed back to FiltersActivity on every stop,
 * so it outlives this screen.
 */
public class SourcesFilterFragment extends BaseFragment implements SourcesFilterView {

    private UniversalAdapter mAdapter;
    RecyclerView mRvFilters;
    ProgressWheel mProgressBar;
    Toolbar mToolbar;
    SourcesFilterPresenter mSourcesFilterPresenter;
    ImageLoader mImageLoader;
    String type;
    String typeLabel;
    /**
     * Set to false for each new view and set to true only at the end of onSourcesLoaded, so
     * collectData saves nothing until the list has been filled at least once.
     */
    boolean mSourcesShown;

    public SourcesFilterFragment() {
    }

    void onAfterInflation() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRvFilters.setLayoutManager(mLayoutManager);

        SourcesFilterViewHolder.Builder mBuilder = new SourcesFilterViewHolder.Builder(mImageLoader);
        mAdapter = new UniversalAdapter(mBuilder);
        mRvFilters.setAdapter(mAdapter);

        getFiltersActivity().initToolbar(mToolbar, getString(R.string.title_sources, typeLabel));
        Log.d(SourcesFilterFragment.class.getName(), ")-> onAfterInflation ->" + type);
        // The adapter was just rebuilt empty, so the flag is cleared too; otherwise a recreated
        // view could save an empty list over the cached one.
        mSourcesShown = false;

        // Reuse sources already cached by the activity for this type
        Map<String, List<Source>> sources = getFiltersActivity().getSources();

        if (sources.containsKey(type)) {
            onSourcesLoaded(sources.get(type));
        } else {
            mSourcesFilterPresenter.loadSources(type);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection only runs when no presenter is set yet, so a presenter assigned earlier is
        // kept; setView is called either way.
        if (mSourcesFilterPresenter == null)
            DaggerFiltersComponent.builder().applicationComponent(getApplicationComponent()).build().inject(this);

        mSourcesFilterPresenter.setView(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Saves on every stop once sources were shown, so the activity's cache holds what the list showed last.
        collectData();
    }

    private void collectData() {
        List<Source> sources = new ArrayList<>();
        // Reads the items back in adapter order, so the saved list keeps the order the screen
        // showed.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            sources.add((Source) mAdapter.getItem(i));
        }

        FiltersActivity activity = getFiltersActivity();
        // The fragment can be detached by the time it stops, or sources may not be shown yet. In
        // those cases nothing is saved.
        if (activity != null && mSourcesShown)
            activity.saveSources(type, sources);
    }

    @Override
    public Presenter getPresenter() {
        return mSourcesFilterPresenter;
    }

    @Override
    public void onSourcesLoaded(List<Source> sources) {

        // Each source is paired with the same SourcesFilterViewHolder.Builder class that the
        // adapter was created with, so every row is bound by that holder.
        List<ViewModelWrapper> collect = Stream.of(sources)
                .map(source -> ViewModelWrapper.build(source, SourcesFilterViewHolder.Builder.class))
                .collect(Collectors.toList());

        // Items are appended rather than replaced, and the full refresh comes before the flag is
        // set.
        mAdapter.addNewItems(collect);
        mAdapter.notifyDataSetChanged();
        mSourcesShown = true;
    }

    @Override
    public void showLoading() {
        // The progress wheel and the list are always swapped together, so only one of them is
        // visible at a time.
        mProgressBar.setVisibility(View.VISIBLE);
        mRvFilters.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
        mRvFilters.setVisibility(View.VISIBLE);
    }
}
