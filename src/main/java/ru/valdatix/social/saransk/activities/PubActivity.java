/*
 * Hosts the main screen: a fragment container with a root pager and screens pushed on top of it, a
 * slide menu, a toolbar and a suggest button. An injected presenter drives the screen and reports
 * back through the view methods such as dataLoaded, showError and showLoading. onCreate binds the
 * presenter, the after-inflation hook calls its init, and onStart and onStop pair start and stop
 * calls on the presenter, menu and actions controller. Going back from a comments screen may open
 * a Play review prompt and a notification permission request, each gated by stored properties and
 * timestamps. Enabling notifications stores a push flag, then tries the runtime permission and
 * falls back to the system settings screen.
 */
package ru.valdatix.social.saransk.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.parceler.Parcels;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.adapters.IPostHolderClicks;
import ru.valdatix.social.saransk.data.utils.NotificationUtils;
import ru.valdatix.social.saransk.data.utils.VkUtils;
import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.domain.entities.MenuItem;
import ru.valdatix.social.saransk.domain.entities.NotificationRequest;
import ru.valdatix.social.saransk.domain.entities.Review;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.fragments.CommentsFragment;
import ru.valdatix.social.saransk.fragments.FavoritesFragment;
import ru.valdatix.social.saransk.fragments.PagerFragment;
import ru.valdatix.social.saransk.fragments.PagerFragment_;
import ru.valdatix.social.saransk.fragments.SlideMenu;
import ru.valdatix.social.saransk.fragments.SuggestGroupsFragment_;
import ru.valdatix.social.saransk.presenters.ActionsController;
import ru.valdatix.social.saransk.presenters.MainPresenter;
import ru.valdatix.social.saransk.utils.Analytics;
import ru.valdatix.social.saransk.utils.AppUtils;
import ru.valdatix.social.saransk.utils.DialogUtils;
import ru.valdatix.social.saransk.utils.Logger;
import ru.valdatix.social.saransk.views.MainView;

@EActivity(R.layout.activity_main)
public class PubActivity extends BaseActivity implements MainView, Toolbared {

    @Inject
    MainPresenter mMainPresenter;

    @Inject
    ActionsController mActionsController;

    @ViewById(R.id.fab)
    FloatingActionButton mFab;

    @ViewById(R.id.bottomsheet)
    BottomSheetLayout mBottomSheetLayout;
    @Inject
    SlideMenu mSlideMenu;
    /**
     * Null until dataLoaded runs; it is then either the recreated pager already in the container
     * or a new one pushed as root.
     */
    private PagerFragment mPagerFragment;
    /**
     * Created in initToolbar, so updateDrawerIndicator checks it for null when the back stack
     * changes before a toolbar exists.
     */
    private MaterialMenuDrawable mMaterialMenu;
    /**
     * Each showLoading replaces this, so hideLoading can only dismiss the latest dialog.
     */
    private MaterialDialog mProgressDialog;
    /**
     * A null category hides the suggest button and makes onSuggest show the no-groups toast.
     */
    CategoryEntity mCurrentCategory;
    /**
     * Set by the first back press on the root screen and cleared 2000 ms later; a second press in
     * that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Holds the favorites back-stack listener so it is registered at most once, however many
     * non-root back presses occur.
     */
    private FragmentManager.OnBackStackChangedListener mFavoritesBackStackListener;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the base onCreate throws, the error is logged and the activity finishes before
        // injection, so the presenter is never bound.
        try {
            super.onCreate(savedInstanceState);
        } catch (final RuntimeException e) {
            Logger.logException(e);
            finish();
            return;
        }

        // Injection runs only while the presenter field is still null, so fields that are already
        // set are kept; setView then gives the presenter this activity as its view.
        if (mMainPresenter == null) getActivityComponent().inject(this);
        mMainPresenter.setView(this);
    }

    @AfterViews
    void onAfterInflation() {
                // Resets the launcher badge count to 0 each time the layout is inflated.
                AppUtils.setBadge(this, 0);

        initCrashlyticsUser();

        // init runs after the crash user is set, so errors reported during loading carry the user
        // id.
        mMainPresenter.init();
    }


    @Override
    protected void onStart() {
        super.onStart();
        mMainPresenter.start();
        mSlideMenu.onStart();
        mActionsController.onStart();
        // The login callback is set on each start and cleared in onStop, so the controller does
        // not open the login dialog for a stopped activity.
        mActionsController.setLoginCallback(login -> AppUtils.loginVkDialog(PubActivity.this, login));
        mMainPresenter.openApplication();
    }

    @Override
    protected void onStop() {
        super.onStop();

        mMainPresenter.stop();
        mSlideMenu.onStop();
        mActionsController.onStop();
        mActionsController.setLoginCallback(null);

        // closeApplication runs last, after the presenter, menu and controller have been stopped.
        mMainPresenter.closeApplication();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // VkUtils gets the result first; when it returns true it has handled the request and
        // called onUserLogged or onLoginFailed, and only otherwise is the default handling used.
        if (!VkUtils.onActivityResult(requestCode, resultCode, data, this::onUserLogged, this::onLoginFailed)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showError(String error) {
        // The error dialog offers a retry, which reloads parameters through the presenter, or
        // finishing the activity.
        DialogUtils.showConnectionErrorDialog(this, error,
                (dialog, which) -> mMainPresenter.loadParameters(),
                (dialog, which) -> finish());
    }

    @Override
    public void showError(int stringId) {
        showError(getString(stringId));
    }

    @Override
    public void dataLoaded(List<CategoryEntity> categories, City city) {
        initSlideMenu(categories, city);

        // If the container already holds a PagerFragment (the activity was recreated), it is kept,
        // so a repeated load does not push a second root pager.
        if (alreadyHasPager()) {
            mPagerFragment = (PagerFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            return;
        }

        // A fresh pager is created only when the container does not hold one; pushRoot makes it
        // the bottom of the stack that isRootFragment checks against.
        mPagerFragment = PagerFragment_.builder().build();
        pushRoot(mPagerFragment);
    }

    @Override
    public void restartApp() {
        getNavigator().openSplashActivity();
    }

    private boolean alreadyHasPager() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        return fragment instanceof PagerFragment;
    }

    private void movePagerToPosition(int position) {
        // Converts a 1-based position to the pager's 0-based index, e.g. position 3 becomes index
        // 2, and skips the move when the pager already shows it.
        final int index = position - 1;
        if (mPagerFragment != null && mPagerFragment.getPosition() != index) {
            mPagerFragment.moveToPosition(index);
        }
    }

    @Override
    public void initToolbar(Toolbar toolbar, String title) {
        mSlideMenu.setToolbar(this, toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
        }
        setTitle(title);

        // On the root screen the navigation icon toggles the drawer; otherwise it pops one screen
        // directly, without asking an IOnBackPressed fragment as onBackPressed does.
        toolbar.setNavigationOnClickListener(view -> {
            if (isRootFragment()) {
                mSlideMenu.toggleDrawer();
            } else {
                final FragmentManager fm = getSupportFragmentManager();
                final Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);
                // The top fragment is checked before the pop, because after popBackStack the
                // container holds the screen underneath.
                final boolean isCommentsFragment = fragment instanceof CommentsFragment;

                fm.popBackStack();
                if (isCommentsFragment) {
                    requestReview(this);
                    requestNotification(this);
                }
            }
        });

        // The icon's burger or arrow state is animated later by updateDrawerIndicator.
        mMaterialMenu = new MaterialMenuDrawable(this, getResources().getColor(R.color.icon_tint_dark), MaterialMenuDrawable.Stroke.THIN);
        toolbar.setNavigationIcon(mMaterialMenu);
    }

    public void toggleSlideMenu() {
        mSlideMenu.toggleDrawer();
    }

    public void enableNotifications(final Runnable runnable) {

        // The push flag is stored before the system check, so it is set even when the permission
        // path takes over and the runnable is never run.
        PubApplication.app.getLocalStorage().pushEnable(true);
        if (!NotificationUtils.areEnabled(getContext())) {
            enableNotificationPermission();
            return;
        }

        Toast.makeText(this, "Уведомления включены", Toast.LENGTH_SHORT).show();
        // Reached only when system notifications are already on; the token refresh comes before
        // the runnable, and any failure of the runnable is logged without being thrown.
        mMainPresenter.refreshFcmToken();

        if (runnable != null) {
            try {
                runnable.run();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    public void showEnableNotificationsSystemDialog() {
        DialogUtils.showNotificationSettingsDialog(getContext(), (dialog, which) -> {
            Intent intent;
            // API 26 and later open the app's notification settings with the package as an extra;
            // older versions open the app details page with a package URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //for 26+
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
            } else { // for 25 and lower
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
            }
            // A missing settings screen only logs the failure; the user stays on the dialog's
            // result.
            try {
                startActivity(intent);
            } catch (Exception e) {
                Logger.logException(e);
            }

        });
    }


    public void enableNotificationPermission() {
        PubApplication.app.getLocalStorage().pushEnable(true);

        // Nothing more is asked when notifications are already enabled; only the stored push flag
        // is updated.
        if (NotificationUtils.areEnabled(getContext())) return;

        // modern android way to enable notifications
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later the runtime permission is asked first, and the settings dialog
            // appears only after a denial.
            requestNotificationPermission(granted -> {
                if (!granted) showEnableNotificationsSystemDialog();
            });
        }
        // older android way to enable notifications for app
        else {
            showEnableNotificationsSystemDialog();
        }
    }

    public void requestNotificationPermission(Consumer<Boolean> consumer) {
        // The consumer is never called when notifications are already on or the API level is below
        // 33, so callers cannot rely on a reply.
        if (NotificationUtils.areEnabled(getContext())) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;

        RxPermissions rxPermissions = RxPermissions.getInstance(getContext());
        rxPermissions.request(Manifest.permission.POST_NOTIFICATIONS)
                .subscribe(granted -> {
                    if (consumer != null) {
                        try {
                            consumer.accept(granted);
                        } catch (Throwable th) {
                            Logger.logException(th);
                        }
                    }
                    // Every answer, granted or not, is sent to analytics and triggers a token
                    // refresh.
                    PubApplication.app.getAnalytics().sendEvent(granted ? "notification_permission_granted" : "notification_permission_not_granted");
                    mMainPresenter.refreshFcmToken();
                });
    }

    @Override
    public IPostHolderClicks getPostHolderClicks() {
        return mActionsController;
    }

    private void initSlideMenu(final List<CategoryEntity> categories, final City city) {
        final AppStorage localStorage = PubApplication.app.getLocalStorage();
        final List<MenuItem> menuItems = localStorage.getMenuItems();

        // Counts drawer rows before the category entries so a click position can be mapped to a
        // pager page. With 3 menu items the offset is 3*2+1 = 7, and 9 if push is off; with no
        // menu items and push off it goes 0 to 1 to 3.
        int offset = 0;
        if (menuItems != null && menuItems.size() > 0) {
            offset = menuItems.size() * 2 + 1;
        }
        if (!localStorage.isPushEnabled()) {
            if (offset == 0) offset++;
            offset += 2;
        }
        final int menuOffset = offset;

        // Rows tagged with a MenuItem open their link in a custom tab, and those with an empty or
        // null link do nothing. Rows with one of four fixed identifiers open city change,
        // settings, favorites or notification enabling; any other row moves the pager. The
        // listener always returns false.
        mSlideMenu.init(menuItems, categories, city, (view, position, drawerItem) -> {
            if (drawerItem instanceof PrimaryDrawerItem) {
                if (drawerItem.getTag() instanceof MenuItem) {
                    final MenuItem menuItem = (MenuItem) drawerItem.getTag();
                    if (menuItem.getLink() == null || menuItem.getLink().isEmpty()) return false;

                    final int tint = ContextCompat.getColor(getContext(), R.color.white);
                    AppUtils.openCustomTab(this, menuItem.getLink(), tint);
                } else if (((PrimaryDrawerItem) drawerItem).getIdentifier() == 2131362499L) {
                    getNavigator().changeCity();
                } else if (((PrimaryDrawerItem) drawerItem).getIdentifier() == 2131362504L) {
                    getNavigator().openSettings();
                } else if (((PrimaryDrawerItem) drawerItem).getIdentifier() == 2131362501L) {
                    getNavigator().openFavorites();
                } else if (((PrimaryDrawerItem) drawerItem).getIdentifier() == 2131362505L) {
                    // restartApp runs only when notifications were already enabled at the system
                    // level.
                    enableNotifications((Runnable) this::restartApp);
                } else {
                    // Position minus offset then loses one more in movePagerToPosition: with 2
                    // menu items and push on the offset is 5, so position 6 gives 1 and then pager
                    // index 0.
                    movePagerToPosition(position - menuOffset);
                }
            }
            return false;
        });
        // This listener is added on each call, so each dataLoaded registers another one.
        getSupportFragmentManager().addOnBackStackChangedListener(PubActivity.this::updateDrawerIndicator);
        updateDrawerIndicator();
    }

    private void onLoginFailed(Throwable throwable) {
        Logger.logException(throwable);
    }

    private void onUserLogged() {
        // The token is saved only when the login left one in VkUtils; the analytics events and the
        // menu's user reload run either way.
        if (VkUtils.mToken != null)
            PubApplication.app.getLocalStorage().setAccessToken(VkUtils.mToken.getAccessToken());
        PubApplication.app.sendAction(Analytics.Action.authorize);
        PubApplication.app.getAnalytics().sendLoginEvent();
        mSlideMenu.loadUser();
    }

    @OptionsItem(android.R.id.home)
    void onHomeClicked() {
        if (isRootFragment()) {
            mSlideMenu.toggleDrawer();
        } else {
            onBackPressed();
        }
    }

    public NetworkService getNetworkService() {
        // Reads the service from the application object, so any screen that reaches this activity
        // shares the same instance.
        return ((PubApplication) getApplication()).getNetworkService();
    }

    @Override
    public void setTitle(int titleId) {
        // Before initToolbar sets an action bar, title changes are ignored.
        ActionBar ab = getSupportActionBar();
        if (ab != null) ab.setTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        ActionBar ab = getSupportActionBar();
        if (ab != null) ab.setTitle(title);
    }

    public void setCurrentCategory(CategoryEntity currentCategory) {
        this.mCurrentCategory = currentCategory;
        // The suggest button is re-evaluated for every change, including null, but only a non-null
        // category is reported to analytics.
        showSuggestFab();

        if (mCurrentCategory != null) {
            PubApplication.app.getAnalytics().sendSelectCategoryEvent(mCurrentCategory);
        }
    }

    public void setSlideMenuEnabled(boolean enabled) {
        mSlideMenu.setEnabled(enabled);
    }

    private void updateDrawerIndicator() {
        // Runs on every back-stack change: it hides the keyboard, shows the suggest button only on
        // the root screen, and sets the icon to burger on root or arrow elsewhere.
        hideSoftKeyboard();
        final boolean isRootScreen = isRootFragment();

        if (isRootScreen) {
            showSuggestFab(false);
        } else {
            mFab.hide();
        }

        if (mMaterialMenu != null) {
            mMaterialMenu.animateIconState(!isRootScreen ? MaterialMenuDrawable.IconState.ARROW : MaterialMenuDrawable.IconState.BURGER);
        }
    }

    public void onSectionAttached(int number) {
        // Shifts the section number by one to get the drawer row, e.g. section 0 selects row 1.
        mSlideMenu.setSelectionAtPosition(number + 1);
    }

    public FloatingActionButton getFab() {
        return mFab;
    }

    public void showSuggestFab(boolean animate) {
        // The button is shown or hidden only from isAllowShowSuggestFab; the animate argument does
        // not change this.
        if (isAllowShowSuggestFab()) {
            mFab.show();
        } else {
            mFab.hide();
        }
    }

    public void showSuggestFab() {
        showSuggestFab(true);
    }

    public boolean isAllowShowSuggestFab() {
        final AppStorage localStorage = PubApplication.app.getLocalStorage();
        // Needs a selected category whose type is null and which has at least one stored group for
        // its id.
        return mCurrentCategory != null &&
                mCurrentCategory.getType() == null &&
                !localStorage.getCategoryGroups(mCurrentCategory.getId()).isEmpty();
    }

    @Click(R.id.fab)
    void onSuggest() {
        // The check is repeated on click because the category or its stored groups may have
        // changed since the button was shown.
        if (!isAllowShowSuggestFab()) {
            Toast.makeText(this, "Нет доступных групп", Toast.LENGTH_SHORT).show();
        } else {
            push(SuggestGroupsFragment_.builder().category(Parcels.wrap(mCurrentCategory)).build());
        }
    }

    @Override
    public void showLoading() {
        try {
            // An IllegalArgumentException while building or showing the dialog is swallowed, so
            // loading may go on with no dialog visible.
            mProgressDialog = DialogUtils.showProgressDialog(this, getString(R.string.dialog_loading_title), getString(R.string.dialog_loading_text));
            mProgressDialog.show();
        } catch (final IllegalArgumentException e) {
        }
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (final IllegalArgumentException e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!isRootFragment()) {
            final FragmentManager fm = getSupportFragmentManager();
            final Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);
            // A top fragment that implements IOnBackPressed and returns false consumes the press,
            // and nothing is popped.
            if (fragment instanceof IOnBackPressed && !((IOnBackPressed) fragment).onBackPressed()) {
                return;
            }

            final boolean showRate = fragment instanceof CommentsFragment;
            fm.popBackStack();

            if (showRate) {
                requestReview(this);
                requestNotification(this);
            }

            // After a pop that reveals a favorites screen, the slide menu is disabled. The
            // listener is kept registered for the life of the activity once installed.
            final FragmentManager.OnBackStackChangedListener listener = () -> {
                final Fragment f = fm.findFragmentById(R.id.fragmentContainer);
                if (f instanceof FavoritesFragment) {
                    setSlideMenuEnabled(false);
                }
            };

            if (mFavoritesBackStackListener == null) {
                mFavoritesBackStackListener = listener;
                fm.addOnBackStackChangedListener(listener);
            }
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Нажмите еще раз для выхода", Toast.LENGTH_SHORT).show();

            // Clears the exit flag 2000 ms later, so presses further apart each only show the
            // toast again.
            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
        }
    }

    private void initCrashlyticsUser() {
        final AppStorage localStorage = PubApplication.app.getLocalStorage();
        final FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
        // The user id and profile key are set only when stored values exist, so reports can carry
        // neither, either or both.
        if (localStorage.getUserHash() != null) {
            instance.setUserId(localStorage.getUserHash());
        }

        final Profile profile = localStorage.restoreCurrentProfile();
        if (profile != null) {
            instance.setCustomKey("vk_user_id", profile.getId());
        }
    }

    public static void requestReview(Activity activity) {
        final AppStorage localStorage = PubApplication.app.getLocalStorage();
        final Review review = localStorage.restoreProperties().getReview();
        // Gated by the stored review settings: it must be enabled, the interval since the last
        // prompt must have passed (a stored time of 0 counts as never), and enough time since
        // opening the app must have passed.
        if (review == null || !review.isEnabled()) return;

        final long lastReviewTime = localStorage.getLastReviewTime();

        if (lastReviewTime > 0 && !review.isIntervalExpired(lastReviewTime)) return;
        if (!review.isAfterOpenExpired(localStorage.getOpenApplicationTime())) return;

        // The time is saved before the flow starts, so a failed or dismissed flow still starts a
        // new interval.
        localStorage.saveReviewTime(System.currentTimeMillis());

        final Analytics analytics = PubApplication.app.getAnalytics();
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        ReviewInfo reviewInfo = task.getResult();
                        manager.launchReviewFlow(activity, reviewInfo)
                                .addOnCompleteListener(task2 -> {
                                    if (task2.isSuccessful()) {
                                        analytics.sendEvent("review_success");
                                    } else {
                                        analytics.sendEvent("review_failed");
                                    }
                                });
                    } else {
                        analytics.sendEvent("review_failed");
                    }
                });

        // Sent at once, before the asynchronous success or failure events of the two chained flow
        // tasks.
        analytics.sendEvent("review_request");
    }

    public static void requestNotification(PubActivity activity) {
        final AppStorage localStorage = PubApplication.app.getLocalStorage();
        final NotificationRequest notificationRequest = localStorage.restoreProperties().getNotificationRequest();
        // Uses the same gating as requestReview, but with the notification request settings and
        // timestamp.
        if (notificationRequest == null || !notificationRequest.isEnabled()) return;

        final long lastNotificationRequest = localStorage.getLastNotificationRequestTime();

        if (lastNotificationRequest > 0 && !notificationRequest.isIntervalExpired(lastNotificationRequest)) return;
        if (!notificationRequest.isAfterOpenExpired(localStorage.getOpenApplicationTime())) return;

        // The time is saved even when requestNotificationPermission then returns early because
        // notifications are on or the API level is below 33.
        localStorage.saveNotificationRequestTime(System.currentTimeMillis());

        activity.requestNotificationPermission(granted -> {});
        PubApplication.app.getAnalytics().sendEvent("notification_permission_request");
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Returning false from onBackPressed consumes the press; returning true lets the activity pop
     * the screen.
     */
    public interface IOnBackPressed {
        boolean onBackPressed();
    }
}
