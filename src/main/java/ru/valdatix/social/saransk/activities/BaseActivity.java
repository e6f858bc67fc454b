/*
 * Builds a per-activity Dagger component on creation, injects the navigator, applies the stored
 * night-mode theme and enables edge-to-edge drawing. Subclasses use getActivityComponent to inject
 * their own fields, and swap fragments in fragmentContainer with push, pushRoot and popBackStack.
 * Only push adds a back stack entry, so isRootFragment can tell whether Back should leave the
 * screen.
 */
package ru.valdatix.social.saransk.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import javax.inject.Inject;

import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.adapters.IPostHolderClicks;
import ru.valdatix.social.saransk.di.components.ActivityComponent;
import ru.valdatix.social.saransk.di.components.ApplicationComponent;
import ru.valdatix.social.saransk.di.components.DaggerActivityComponent;
import ru.valdatix.social.saransk.di.modules.ActivityModule;
import ru.valdatix.social.saransk.navigator.Navigator;
import ru.valdatix.social.saransk.views.BaseView;

public class BaseActivity extends AppCompatActivity implements BaseView {

    private ActivityComponent mActivityComponent;

    @Inject
    Navigator mNavigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The component must exist before inject and appStorage are called below; it is built on
        // the application-wide component taken from PubApplication.
        mActivityComponent = DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .applicationComponent(getApplicationComponent())
                .build();
        mActivityComponent.inject(this);
        setAppTheme(mActivityComponent.appStorage()
                .getTheme());

        EdgeToEdge.enable(this);
    }

    /**
     * Maps the stored theme code to a night mode: 1 forces light, 2 forces dark, and any other
     * value, such as 0, follows the system setting.
     */
    protected void setAppTheme(int theme) {
        int nightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        switch (theme) {
            case 1:
                nightMode = AppCompatDelegate.MODE_NIGHT_NO;
                break;
            case 2:
                nightMode = AppCompatDelegate.MODE_NIGHT_YES;
                break;
        }
        AppCompatDelegate.setDefaultNightMode(nightMode);
    }

    public synchronized boolean isRootFragment() {
        // Fragments shown by pushRoot are not on the back stack, so an empty stack means only the
        // root is showing.
        return getSupportFragmentManager().getBackStackEntryCount() <= 0;
    }

    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        // Does nothing when no view has focus, since the window token comes from the focused view.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void initToolbar(Toolbar toolbar, String title) {

    }

    public ActivityComponent getActivityComponent() {
        return mActivityComponent;
    }

    public ApplicationComponent getApplicationComponent() {
        return ((PubApplication) getApplication()).getApplicationComponent();
    }

    public Navigator getNavigator() {
        return mNavigator;
    }

    public void popBackStack() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void pushRoot(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // Clears every back stack entry first; if that pop throws IllegalStateException it is
        // ignored and the replace below still runs.
        try {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (IllegalStateException ignored) {
        }
        // Replace drops whatever the container holds, the class name serves as the tag, and
        // commitAllowingStateLoss lets this run even after state has been saved.
        fm.beginTransaction()
                .replace(R.id.fragmentContainer, fragment, fragment.getClass()
                        .getName())
                .commitAllowingStateLoss();
    }

    public void push(Fragment fragment) {
        // Adds on top of the current fragment rather than replacing it and records a back stack
        // entry named after the class, so Back removes just this fragment.
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(R.id.fragmentContainer, fragment, fragment.getClass()
                        .getName())
                .addToBackStack(fragment.getClass()
                        .getName())
                .commitAllowingStateLoss();
    }

    public IPostHolderClicks getPostHolderClicks() {
        return null;
    }

}
