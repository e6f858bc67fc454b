/*
 * Shows the locally stored hidden sources as a list of removable rows. After inflation it builds a
 * fresh adapter, fills it from local storage, and lets each row's remove action drop its group
 * from that adapter. When the fragment stops, the groups still in the adapter are handed to the
 * filters activity to save, so removals are persisted only through that step. No presenter backs
 * this screen.
 */
package ru.valdatix.social.saransk.fragments;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import ru.valdatix.social.saransk.activities.FiltersActivity;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.adapters.UniversalAdapter;
import ru.valdatix.social.saransk.adapters.holders.HiddenSourcesFilterViewHolder;
import ru.valdatix.social.saransk.adapters.viewmodels.ViewModelWrapper;
import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.image.ImageLoader;
import ru.valdatix.social.saransk.presenters.Presenter;
import ru.valdatix.social.saransk.views.BaseView;

public class HiddenSourcesFilterFragment extends BaseFragment implements BaseView {

    RecyclerView mRvFilters;

    ProgressWheel mProgressBar;

    Toolbar mToolbar;

    ImageLoader mImageLoader;

    private UniversalAdapter mAdapter;

    void onAfterInflation() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRvFilters.setLayoutManager(layoutManager);
        // A loader that is already assigned is kept; the application component's avatar loader is
        // used only when the field is null.
        if (mImageLoader == null) {
            mImageLoader = getApplicationComponent().avatarLoader();
        }
        // Each row gets the image loader and a callback to onRemoveSource, so removing from a row
        // edits this fragment's adapter.
        HiddenSourcesFilterViewHolder.Builder builder = new HiddenSourcesFilterViewHolder.Builder(mImageLoader,
                this::onRemoveSource);
        mAdapter = new UniversalAdapter(builder);
        mRvFilters.setAdapter(mAdapter);
        getFiltersActivity().initToolbar(mToolbar, "Скрытые источники");
        Log.d(HiddenSourcesFilterFragment.class.getName(), ")-> onAfterInflation");
        // The stored groups are read synchronously on every inflation and appended to the adapter
        // created just above.
        onSourcesLoaded(PubApplication.app.getLocalStorage().restoreHiddenSources());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Presenter getPresenter() {
        return null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saving runs each time the fragment stops, after super.onStop, so the list saved is the
        // adapter's content after any removals.
        collectData();
    }

    private void collectData() {
        List<Group> list = new ArrayList<>();
        // Items are collected in adapter order and each is cast to Group, so the adapter must hold
        // only the groups added by onSourcesLoaded.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            list.add((Group) mAdapter.getItem(i));
        }
        FiltersActivity activity = getFiltersActivity();
        // If getFiltersActivity returns null, the collected list is not saved.
        if (activity != null) {
            activity.saveHiddenSources(list);
        }
    }

    public void onRemoveSource(Group group) {
        // Matching is by reference, not equals, so only the very Group instance bound to the row
        // is removed; the loop stops at the first match, and with no match nothing changes.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            if (((Group) mAdapter.getItem(i)) == group) {
                mAdapter.remove(i);
                return;
            }
        }
    }

    public void onSourcesLoaded(List<Group> groups) {
        // Each group is wrapped with the row builder's class, so the adapter binds it with
        // HiddenSourcesFilterViewHolder; an empty list adds nothing, and notifyDataSetChanged
        // redraws the whole list.
        mAdapter.addNewItems(
                Stream.of(groups)
                        .map(g -> ViewModelWrapper.build(g, HiddenSourcesFilterViewHolder.Builder.class))
                        .collect(Collectors.toList())
        );
        mAdapter.notifyDataSetChanged();
    }
}
