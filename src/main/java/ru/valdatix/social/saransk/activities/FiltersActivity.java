/*
 * Screen for editing feed filters. It opens the categories filter once its views exist and keeps
 * the categories, hidden groups and per-category sources handed in through the save methods. When
 * the user leaves from the root fragment, it sends all three to FiltersPresenter behind a progress
 * dialog. onFiltersSaved closes that dialog and opens the pub activity. Analytics events go out
 * for each excluded category, hidden group and inactive source.
 */
package ru.valdatix.social.saransk.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.annimon.stream.Stream;
import com.balysv.materialmenu.MaterialMenuDrawable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.entities.Source;
import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.fragments.CategoriesFilterFragment;
import ru.valdatix.social.saransk.presenters.FiltersPresenter;
import ru.valdatix.social.saransk.utils.Analytics;
import ru.valdatix.social.saransk.utils.AnalyticsUtils;
import ru.valdatix.social.saransk.utils.DialogUtils;
import ru.valdatix.social.saransk.views.FiltersView;

@EActivity(R.layout.activity_filters)
public class FiltersActivity extends BaseActivity implements FiltersView {

    @Inject
    FiltersPresenter mFiltersPresenter;

    /**
     * Sources keyed by category id; saveSources replaces the list for an id that is already
     * present.
     */
    private final Map<String, List<Source>> mSources = new HashMap<>();
    private List<Group> mHiddenSources;
    private List<Category> mCategories;

    /**
     * Progress dialog for the running save; null until saveAndExit first shows it.
     */
    private MaterialDialog mDialog = null;

    @AfterViews
    void onAfterInflation() {
        getNavigator().openCategoriesFilter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate already ran an injection; if the presenter is still null, inject again
        // with this FiltersActivity before giving the presenter its view.
        if (mFiltersPresenter == null)
            getActivityComponent().inject(this);
        mFiltersPresenter.setView(this);
    }

    @Override
    public void initToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            setTitle(title);
            // The Up arrow follows the same rule as Back: from the root it saves and leaves,
            // otherwise it pops one fragment.
            toolbar.setNavigationOnClickListener(v -> {
                if (isRootFragment()) {
                    saveAndExit();
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            });
            MaterialMenuDrawable materialMenu = new MaterialMenuDrawable(this, getResources().getColor(R.color.bg_dark_middle), MaterialMenuDrawable.Stroke.THIN);
            materialMenu.setIconState(MaterialMenuDrawable.IconState.ARROW);
            toolbar.setNavigationIcon(materialMenu);
        }
    }

    private void saveAndExit() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Lets the categories fragment collect its data before the saved fields are read below.
        if (f instanceof CategoriesFilterFragment) {
            ((CategoriesFilterFragment) f).collectData();
        }
        mDialog = DialogUtils.showProgressDialog(this, getString(R.string.preferences_saving_wait), getString(R.string.dialog_close_blocked));
        mFiltersPresenter.saveFilters(mCategories, mSources, mHiddenSources);
        if (mHiddenSources != null) {
            for (Group group : mHiddenSources) {
                // The event value joins group name and id with an underscore, e.g. a group named
                // News with id 42 gives News_42.
                AnalyticsUtils.sendAction(Analytics.Action.filter_source, group.getName() + "_" + group.getId());
            }
        }
        // mCategories stays null when Back comes before the categories fragment is in place.
        if (mCategories != null) {
            for (Category c : mCategories) {
                if (!c.isIncluded()) {
                    AnalyticsUtils.sendAction(Analytics.Action.filter_category, c.getName());
                }
            }
        }
        // For each category id, every source of that category that is not active is reported
        // together with the id.
        for (String catId : mSources.keySet()) {
            Stream.of(mSources.get(catId))
                    .filter(s -> !s.isActive())
                    .forEach(s -> AnalyticsUtils.actionFilterSourceRemove(catId, s));
        }
    }

    @Override
    public void onBackPressed() {
        if (isRootFragment()) {
            saveAndExit();
        } else {
            super.onBackPressed();
        }
    }

    public void saveSources(String categoryId, List<Source> sources) {
        mSources.put(categoryId, sources);
    }

    public void saveHiddenSources(List<Group> hiddenItems) {
        mHiddenSources = hiddenItems;
    }

    public void saveCategories(List<Category> categories) {
        this.mCategories = categories;
    }

    @Override
    public void onFiltersSaved() {
        // Dismisses only if the dialog from saveAndExit exists and is still showing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        getNavigator().openPubActivity();
    }

    public Map<String, List<Source>> getSources() {
        return mSources;
    }
}
