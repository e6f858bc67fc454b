/*
 * Shows the category filter list and saves the user's category choices. After the views are bound,
 * onAfterInflation sets up a two-row-type adapter and asks the presenter to restore the visible
 * categories. onCategoriesLoaded fills the list in three blocks: typed categories that open a
 * sources filter when tapped, an added "hidden sources" entry when stored hidden sources exist,
 * and untyped categories shown as filter rows. collectData later reads the untyped rows back and
 * passes them to the FiltersActivity to save.
 */
package ru.valdatix.social.saransk.fragments;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.FiltersActivity;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.adapters.UniversalAdapter;
import ru.valdatix.social.saransk.adapters.holders.CategoryFilterViewHolder;
import ru.valdatix.social.saransk.adapters.holders.TypeGroupFilterViewHolder;
import ru.valdatix.social.saransk.adapters.viewmodels.ViewModelWrapper;
import ru.valdatix.social.saransk.di.components.DaggerFiltersComponent;
import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.presenters.CategoriesFilterPresenter;
import ru.valdatix.social.saransk.presenters.Presenter;
import ru.valdatix.social.saransk.views.CategoriesFilterView;

public class CategoriesFilterFragment extends BaseFragment implements CategoriesFilterView {
    ProgressWheel mProgressBar;
    RecyclerView mRvFilters;
    Toolbar mToolbar;
    CategoriesFilterPresenter mCategoriesFilterPresenter;

    private UniversalAdapter mAdapter;

    /**
     * Requires mRvFilters and mToolbar to be bound already; it is called once they have been
     * looked up from the inflated layout.
     */
    void onAfterInflation() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRvFilters.setLayoutManager(linearLayoutManager);

        CategoryFilterViewHolder.Builder sourcesFilterBuilder = new CategoryFilterViewHolder.Builder();
        // Taps on typed rows go to onGroupChoose; the other builder renders the untyped filter
        // rows.
        TypeGroupFilterViewHolder.Builder categoriesBuilder = new TypeGroupFilterViewHolder.Builder(this::onGroupChoose);
        mAdapter = new UniversalAdapter(sourcesFilterBuilder, categoriesBuilder);
        mRvFilters.setAdapter(mAdapter);

        getFiltersActivity().initToolbar(mToolbar, getString(R.string.filters_categories_toolbar_title));

        // Called last, after the adapter is in place, so the list is ready for the categories the
        // presenter returns.
        mCategoriesFilterPresenter.restoreVisibleCategories();
    }

    /**
     * A null category is ignored; otherwise the sources filter opens for its type and name, so the
     * added hidden-sources row passes the type "hidden_sources".
     */
    private void onGroupChoose(Category category) {
        if (category != null) {
            getNavigator().openSourcesFilter(category.getType(), category.getName());
        }
    }

    /**
     * Every adapter item is cast to Category, which holds because each item added in
     * onCategoriesLoaded wraps a Category.
     */
    public void collectData() {
        List<Category> categories = new ArrayList<>();
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            Category c = (Category) mAdapter.getItem(i);
            // Only untyped categories are saved; typed rows and the hidden-sources entry have a
            // type, so they are left out.
            if (c.getType() == null) {
                categories.add(c);
            }
        }

        FiltersActivity filtersActivity = getFiltersActivity();
        if (filtersActivity != null) {
            filtersActivity.saveCategories(categories);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects only while the presenter field is null, so an injected presenter is kept; the
        // view is attached to it on every onCreate.
        if (mCategoriesFilterPresenter == null) {
           DaggerFiltersComponent.builder()
                    .applicationComponent(getApplicationComponent())
                    .build()
                    .inject(this);
        }
        mCategoriesFilterPresenter.setView(this);
    }

    @Override
    public Presenter getPresenter() {
        return mCategoriesFilterPresenter;
    }

    @Override
    public void onCategoriesLoaded(List<Category> categories) {
        // Typed categories come first, so they appear above the hidden-sources entry and the
        // untyped filter rows.
        mAdapter.addNewItems(
                Stream.of(categories)
                        .filter(c -> c.getType() != null)
                        .map(c -> ViewModelWrapper.build(c, TypeGroupFilterViewHolder.Builder.class))
                        .collect(Collectors.toList())
        );

        AppStorage appStorage = PubApplication.app.getLocalStorage();
        // The entry is added only when storage returns a non-empty collection of hidden sources;
        // its id is 0 and it carries a fixed type and display name.
        if (appStorage.restoreHiddenSources() != null && !appStorage.restoreHiddenSources().isEmpty()) {
            Category hiddenSourcesCategory = new Category.Builder()
                    .id(0)
                    .type("hidden_sources")
                    .name("Скрытые источники")
                    .build();

            mAdapter.add(ViewModelWrapper.build(hiddenSourcesCategory, TypeGroupFilterViewHolder.Builder.class));
        }


        mAdapter.addNewItems(
                Stream.of(categories)
                        .filter(c -> c.getType()== null)
                        .map(c -> ViewModelWrapper.build(c, CategoryFilterViewHolder.Builder.class))
                        .collect(Collectors.toList())
        );

        // Items are appended without per-item notifications, so a single full refresh redraws the
        // list.
        mAdapter.notifyDataSetChanged();
    }
}
