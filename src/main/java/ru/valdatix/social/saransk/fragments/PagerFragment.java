/*
 * Main feed screen: a material view pager with one posts page for each visible filtered category,
 * all for the stored city. After inflation it sets up the activity toolbar and builds the pager
 * from local storage. If the categories or the city are missing, it opens the splash activity
 * instead. Page changes report the section index and current category to the pub activity, and
 * header color changes recolor the activity's floating button. The instance is retained across
 * activity recreation.
 */
package ru.valdatix.social.saransk.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.github.florent37.materialviewpager.MaterialViewPager;
import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.florent37.materialviewpager.header.HeaderDesign;
import com.github.florent37.materialviewpager.header.RGBHeadersKeeper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import org.parceler.Parcels;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.domain.entities.Properties;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.entities.CityEntity;
import ru.valdatix.social.saransk.mapper.CategoryEntityMapper;
import ru.valdatix.social.saransk.mapper.CityEntityMapper;
import ru.valdatix.social.saransk.mapper.Mapper;
import ru.valdatix.social.saransk.presenters.Presenter;

public class PagerFragment extends BaseFragment implements MaterialViewPager.OnColorChangedListener {

    /**
     * These convert the stored domain City and Category into the entities that each posts page
     * receives wrapped as parcels.
     */
    final Mapper<City, CityEntity> mCityEntityMapper = new CityEntityMapper();
    final Mapper<Category, CategoryEntity> mCategoryEntityMapper = new CategoryEntityMapper();

    MaterialViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance and its mappers survive activity recreation, but the view is still rebuilt,
        // so onAfterInflation and initPager run again.
        setRetainInstance(true);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public List<CategoryEntity> getCategories() {
        List<Category> categories = PubApplication.app.getLocalStorage().restoreVisibleFilteredCategories();
        // A null list from storage is passed on as null, which initPager treats as missing setup;
        // otherwise order is kept and each category is mapped one to one.
        if (categories == null) return null;
        return Stream.of(categories)
                .map(mCategoryEntityMapper::parse)
                .collect(Collectors.toList());
    }

    void onAfterInflation() {
        getPubActivity().initToolbar(mViewPager.getToolbar(), "");

        initPager(getCategories());
        // The color listener is set even when initPager has gone to the splash activity.
        mViewPager.setOnColorChangedListener(this);
    }

    @SuppressWarnings("ConstantConditions")
    private void initPager(List<CategoryEntity> categories) {
        AppStorage storage = PubApplication.app.getLocalStorage();
        Properties properties = storage.restoreProperties();
        City domainCity = storage.restoreCity();
        // If either value is missing, the splash activity opens and every later step is skipped,
        // including making the pager visible.
        if (categories == null || domainCity == null) {
            getNavigator().openSplashActivity();
            return;
        }

        CityEntity city = mCityEntityMapper.parse(domainCity);

        ViewPager viewPager = mViewPager.getViewPager();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each selection reports the index and category to the activity, then resets the
                // header animator's scroll offset to 0 for the new page.
                setSectionPosition(position);
                getPubActivity().setCurrentCategory(categories.get(position));
                MaterialViewPagerHelper.getAnimator(getContext()).onMaterialScrolled(null, 0.0f);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // Pages come from the child fragment manager and may be destroyed and rebuilt; each is
        // created anew from the city and the category at its position, so position 2 gets the
        // third category.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return PostsFragment_.builder()
                        .city(Parcels.wrap(city))
                        .category(Parcels.wrap(categories.get(position)))
                        .build();
            }

            @Override
            public int getCount() {
                // The page count equals the category count, so an empty list gives a pager with no
                // pages.
                return categories.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categories.get(position).getName();
            }
        });
        // ViewPager reports no selection for its first page, so the page shown first is reported
        // here. With no categories there is no page.
        if (!categories.isEmpty()) {
            setSectionPosition(viewPager.getCurrentItem());
            getPubActivity().setCurrentCategory(categories.get(viewPager.getCurrentItem()));
        }
        // One header design per category, in the same order, so header i matches page i.
        mViewPager.setMaterialViewHeadersKeeper(new RGBHeadersKeeper(getContext(),
                Stream.of(categories)
                        .map(category -> HeaderDesign.fromColorAndUrl(
                                category.getBackgroundColor(getContext())
                                , category.getImage()))
                        .collect(Collectors.toList())
        ));
        // The number of offscreen pages kept alive on each side comes from the feed properties.
        viewPager.setOffscreenPageLimit(properties.getFeed().getPageLimit());
        mViewPager.initPagerForTitleStrip();
        mViewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        // The screen name is set before super.onStart on every start, not only the first.
        PubApplication.app.setScreenName(getString(R.string.title_main));
        super.onStart();
    }

    private void setSectionPosition(int number) {
        getPubActivity().onSectionAttached(number);
    }

    public void moveToPosition(int position) {
        // Before the view is bound there is no pager, so the call is ignored; otherwise the page
        // change is animated.
        if (mViewPager != null) {
            mViewPager.getViewPager().setCurrentItem(position, true);
        }
    }

    @Override
    public Presenter getPresenter() {
        return null;
    }

    void onFilter() {
        getNavigator().openFilters();
    }

    @Override
    public void onColorChanged(int color) {
        // Background, tint and ripple all take the same color, so the button matches the current
        // header.
        FloatingActionButton fab = getPubActivity().getFab();
        fab.setBackgroundColor(color);
        fab.setBackgroundTintList(ColorStateList.valueOf(color));
        fab.setRippleColor(color);
    }

    public int getPosition() {
        // Returns 0 until the pager and its inner ViewPager exist; after that it returns the
        // current page index.
        return mViewPager != null && mViewPager.getViewPager() != null ?
                mViewPager.getViewPager().getCurrentItem() :
                0;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.filter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.filter);
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }
}
