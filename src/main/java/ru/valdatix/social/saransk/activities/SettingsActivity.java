/*
 * Hosts the settings screen: after inflation it asks the navigator to show settings. initToolbar
 * installs the given toolbar with a white back arrow whose click, like the back key, opens the
 * main pub activity.
 */
package ru.valdatix.social.saransk.activities;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.balysv.materialmenu.MaterialMenuDrawable;

import ru.valdatix.social.saransk.R;

public class SettingsActivity extends BaseActivity implements Toolbared {

    /**
     * Called from SettingsActivity_ once the layout has been set.
     */
    void onAfterInflation() {
        getNavigator().openSettings();
    }

    @Override
    public void initToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            setTitle(title);

            toolbar.setNavigationOnClickListener(v -> openMain());

            MaterialMenuDrawable navigationIcon = new MaterialMenuDrawable(this, getResources().getColor(R.color.material_white), MaterialMenuDrawable.Stroke.THIN);
            navigationIcon.setIconState(MaterialMenuDrawable.IconState.ARROW);
            toolbar.setNavigationIcon(navigationIcon);
        }
    }

    private void openMain() {
        getNavigator().openPubActivity();
    }

    /**
     * Default back handling runs first, then the main activity is opened explicitly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openMain();
    }

}
