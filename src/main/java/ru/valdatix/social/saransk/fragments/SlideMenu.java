/*
 * Builds and drives the navigation drawer of an activity. The drawer has an account header,
 * optional menu items each followed by a divider, an enable-notifications entry when push is off,
 * then category entries, fixed favorites, settings and city entries, and a logout footer. init
 * builds the drawer once, and later calls return immediately. offset records how many items
 * precede the first category, so setSelectionAtPosition can turn a category index into a drawer
 * index. Drawer methods do nothing before init. loadUser, onStart and onStop forward to the
 * account presenter.
 */
package ru.valdatix.social.saransk.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.annimon.stream.Stream;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.List;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.BaseActivity;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.domain.entities.MenuItem;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.presenters.AccountPresenter;
import ru.valdatix.social.saransk.views.custom.AccountView;
import ru.valdatix.social.saransk.views.custom.AccountView_;
import ru.valdatix.social.saransk.views.custom.LogoutView_;

public class SlideMenu {
  private final Activity mActivity;
  private final AccountPresenter mAccountsPresenter;
  private AccountView mAccountView;
  private List<MenuItem> mMenuItems;
  private Drawer mDrawer;
  /**
   * Count of drawer items before the first category entry; it is 0 until init runs.
   */
  private int offset = 0;

  public SlideMenu(BaseActivity activity, AccountPresenter accountsPresenter) {
    mActivity = activity;
    mAccountsPresenter = accountsPresenter;
  }

  public void init(List<MenuItem> menuItems, List<CategoryEntity> categoryList,
      City city, Drawer.OnDrawerItemClickListener listener) {
    // A second init is ignored, including any new items, categories, city or listener.
    if (mDrawer != null) return;

    mMenuItems = menuItems;
    mAccountView = AccountView_.build(mActivity, mAccountsPresenter);

    // A divider plus one item and one divider per menu item gives 2n + 1; for example, 3 menu
    // items give offset 7.
    offset = (mMenuItems == null || mMenuItems.isEmpty()) ? 0 : mMenuItems.size() * 2 + 1;
    ArrayList<IDrawerItem> drawerItems = new ArrayList<>();

    if (mMenuItems != null && mMenuItems.size() > 0) {
      drawerItems.add(new DividerDrawerItem());
      for (MenuItem menuItem : mMenuItems) {
        // Color.parseColor throws IllegalArgumentException on an unparseable string, so every menu
        // item's name and description colors must be valid or init fails.
        drawerItems.add(
            new PrimaryDrawerItem().withName(menuItem.getName())
                .withDescription(menuItem.getDescription())
                .withTextColor(Color.parseColor(menuItem.getNameColor()))
                .withSelectedTextColor(Color.parseColor(menuItem.getNameColor()))
                .withDescriptionTextColor(Color.parseColor(menuItem.getDescriptionColor()))
                .withEnabled(menuItem.isEnabled())
                .withSelectable(false)
                .withTag(menuItem));
        drawerItems.add(new DividerDrawerItem());
      }
    }

    if (!PubApplication.app.getLocalStorage().isPushEnabled()){
      // The leading divider is added only when no menu items were added. For example, with no menu
      // items offset becomes 1 + 2 = 3; with 2 menu items it becomes 5 + 2 = 7.
      if (drawerItems.isEmpty()){
        drawerItems.add(new DividerDrawerItem());
        offset++;
      }
      drawerItems.add(new PrimaryDrawerItem()
          .withName(R.string.drawer_enable_notifications)
          .withIdentifier(2131362505L)
          .withSelectable(false)
          .withIcon(R.drawable.ic_drawer_notifications));
      drawerItems.add(new DividerDrawerItem());
      offset += 2;
    }

    // Categories start exactly at index offset, in list order, so the index passed to
    // setSelectionAtPosition follows this order.
    Stream.of(categoryList)
        .map(this::buildPrimaryDrawerItem)
        .forEach(drawerItems::add);

    drawerItems.add(new DividerDrawerItem());
    drawerItems.add(new PrimaryDrawerItem()
        .withName(R.string.favorites)
        .withIdentifier(2131362501L)
        .withSelectable(false)
        .withIcon(R.drawable.ic_drawer_favorites));
    drawerItems.add(new DividerDrawerItem());
    drawerItems.add(new PrimaryDrawerItem()
        .withName(R.string.title_settings)
        .withIdentifier(2131362504L)
        .withSelectable(false)
        .withIcon(R.drawable.ic_drawer_settings));
    drawerItems.add(new DividerDrawerItem());
    // city must be non-null, because its name labels this entry.
    drawerItems.add(new PrimaryDrawerItem()
        .withName(city.getName())
        .withIdentifier(2131362499L)
        .withSelectable(false)
        .withIcon(R.drawable.ic_drawer_city));

    mDrawer = new DrawerBuilder().withActivity(mActivity)
        .withHeaderPadding(false)
        .withHeader(mAccountView)
        .withDrawerItems(drawerItems)
        .withOnDrawerItemClickListener(listener)
        .withFooter(LogoutView_.build(mActivity, mAccountsPresenter))
        .withTranslucentStatusBar(false)
        .withDisplayBelowStatusBar(false)
        .withShowDrawerOnFirstLaunch(true)
        .build();

    // The presenter is initialised only after the drawer, with its header and footer views, has
    // been built.
    mAccountsPresenter.init();
  }

  private PrimaryDrawerItem buildPrimaryDrawerItem(CategoryEntity categoryEntity) {

    PrimaryDrawerItem primaryDrawerItem = new PrimaryDrawerItem()
        .withName(categoryEntity.getName())
        .withSelectedTextColor(categoryEntity.getColor())
        .withSelectable(true);

    @DrawableRes int colorDrawable;
    // Entries of type "best" get the best icon; any other type, or a null type, gets the default
    // one.
    if (categoryEntity.getType() != null && categoryEntity.getType().equals("best")) {
      colorDrawable = R.drawable.ic_category_best;
    } else {
      colorDrawable = R.drawable.ic_category_default;
    }

    Drawable sel = AppCompatResources.getDrawable(mActivity, colorDrawable);
    // Both drawables are loaded separately, and the selected one is mutated before tinting, so the
    // category color does not spread to the default icon. When loading fails, neither icon is set.
    Drawable def = AppCompatResources.getDrawable(mActivity, colorDrawable);

    if (sel != null) {
      sel = DrawableCompat.wrap(sel);
      DrawableCompat.setTint(sel.mutate(), categoryEntity.getColor());
      primaryDrawerItem.withSelectedIcon(sel);
      primaryDrawerItem.withIcon(def);
    }

    return primaryDrawerItem;
  }

  public void toggleDrawer() {
    if (mDrawer == null) return;

    if (mDrawer.isDrawerOpen()) {
      mDrawer.closeDrawer();
    } else {
      // The account header is refreshed only when the drawer opens, not when it closes.
      mDrawer.openDrawer();
      mAccountView.refresh();
    }
  }

  public void setEnabled(boolean enabled) {
    if (mDrawer == null) return;

    DrawerLayout drawerLayout = mDrawer.getDrawerLayout();
    if (drawerLayout != null) {
      // Disabling locks the drawer closed, so it cannot be opened by swiping.
      drawerLayout.setDrawerLockMode(
          enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
  }

  public void setSelectionAtPosition(int position) {
    // For example, with offset 7, category index 0 selects drawer index 7. The false argument
    // keeps the selection from firing the click listener.
    int realPosition = position + offset;
    if (mDrawer != null) mDrawer.setSelectionAtPosition(realPosition, false);
  }

  public void loadUser() {
    mAccountsPresenter.loadUser();
  }

  public void onStart() {
    mAccountsPresenter.start();
  }

  public void onStop() {
    mAccountsPresenter.stop();
  }

  public void setToolbar(Activity activity, Toolbar toolbar) {
  }
}
