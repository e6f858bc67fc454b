/*
 * Shows one post, whose id comes either from extras set before onCreate or from a link whose last
 * two path segments are "post" and a number. The post screen itself is opened through the
 * navigator. Posts sit on the fragment back stack, and pressing back at the root entry returns to
 * the main activity instead of closing. An injected actions controller handles post clicks and,
 * between onStart and onStop, prompts for VK login. The login result comes back through
 * onActivityResult, which stores the access token.
 */
package ru.valdatix.social.saransk.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.balysv.materialmenu.MaterialMenuDrawable;

import java.util.ArrayList;
import java.util.List;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.adapters.IPostHolderClicks;
import ru.valdatix.social.saransk.data.utils.VkUtils;
import ru.valdatix.social.saransk.presenters.ActionsController;
import ru.valdatix.social.saransk.utils.Analytics;
import ru.valdatix.social.saransk.utils.AnalyticsUtils;
import ru.valdatix.social.saransk.utils.AppUtils;
import ru.valdatix.social.saransk.utils.Logger;

public class PostActivity extends BaseActivity {

    ActionsController mActionsController;

    /**
     * -1 marks that no id came from the extras. Only a positive value is opened directly, so 0
     * also falls through to link parsing.
     */
    int postId = -1;
    String notification;
    int likes;
    float likesRatio;

    private MaterialMenuDrawable mMaterialMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs only while the controller is still unset, so a controller assigned
        // earlier is kept.
        if (mActionsController == null) {
            getActivityComponent().inject(this);
        }
    }

    /**
     * Runs once the layout is set. Example: a link path /post/42 gives segments [post, 42], so
     * post 42 opens. The path /x/post/7 has three segments, and the last two still give 7. The
     * path /post alone has one segment, so both params stay null.
     */
    void onAfterInflation() {
        if (postId > 0) {
            if (notification != null) {
                // Push-open analytics are sent only when the notification extra was present.
                AnalyticsUtils.actionPushOpen(notification, likes, likesRatio);
            }
            openPost(postId);
        } else {
            Uri data = getIntent().getData();
            List<String> parameters = (data != null) ? data.getPathSegments() : new ArrayList<>();
            int size = parameters.size();
            String param1 = (size >= 2) ? parameters.get(size - 2) : null;
            String param2 = (size >= 2) ? parameters.get(size - 1) : null;
            if (param1 != null && param1.equals("post")) {
                if (!TextUtils.isEmpty(param2) && TextUtils.isDigitsOnly(param2)) {
                    // isDigitsOnly does not bound the length: a digit string above 2147483647
                    // makes parseInt throw, and the link then falls back like any other.
                    try {
                        openPost(Integer.parseInt(param2));
                        return;
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            // Any link that does not match leaves the screen: back at the root opens the main
            // activity, then finish closes this one.
            onBackPressed();
            finish();
        }
    }

    private void openPost(int postId) {
        getNavigator().openPost(postId);
    }

    @Override
    public void initToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        final ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setDisplayShowHomeEnabled(true);
        }
        setTitle(title);
        // The arrow icon serves as the up button; onBackPressed animates it to a burger when
        // switching to the main activity.
        toolbar.setNavigationOnClickListener((v) -> onBackPressed());
        mMaterialMenu = new MaterialMenuDrawable(this, ContextCompat.getColor(this, R.color.material_drawer_primary_text),
                MaterialMenuDrawable.Stroke.THIN);
        mMaterialMenu.setIconState(MaterialMenuDrawable.IconState.ARROW);
        toolbar.setNavigationIcon(mMaterialMenu);
    }

    @Override
    public void onStart() {
        mActionsController.onStart();
        // The callback captures this activity, so onStop clears it to keep the controller from
        // calling into a stopped screen.
        mActionsController.setLoginCallback((msg) -> AppUtils.loginVkDialog(this, msg));
        super.onStart();
    }

    @Override
    public void onStop() {
        mActionsController.onStop();
        mActionsController.setLoginCallback(null);
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // VK login results started from this activity are consumed here, as in PubActivity.
        if (!VkUtils.onActivityResult(requestCode, resultCode, data, this::onUserLogged, Logger::logException)) {
            // Only results that VkUtils does not claim reach the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onUserLogged() {
        // The token is stored only when VkUtils holds one; the authorize action and the login
        // event are sent either way.
        if (VkUtils.mToken != null)
            PubApplication.app.getLocalStorage().setAccessToken(VkUtils.mToken.getAccessToken());
        PubApplication.app.sendAction(Analytics.Action.authorize);
        PubApplication.app.getAnalytics().sendLoginEvent();
    }

    @Override
    public void setTitle(int titleId) {
        // Titles go to the support action bar. Before initToolbar sets one, getSupportActionBar
        // can be null and the title is dropped.
        final ActionBar bar = getSupportActionBar();
        if (bar != null) bar.setTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        final ActionBar bar = getSupportActionBar();
        if (bar != null) bar.setTitle(title);
    }

    @Override
    public boolean isRootFragment() {
        // An empty back stack also counts as root.
        return getSupportFragmentManager().getBackStackEntryCount() <= 1;
    }

    @Override
    public void popBackStack() {
        // The post is the first entry here: only what was pushed over it is popped.
        getSupportFragmentManager().popBackStack(getSupportFragmentManager().getBackStackEntryAt(0).getId(), 0);
    }

    @Override
    public void onBackPressed() {
        // At the root, back opens the main activity instead of popping the last fragment; this
        // activity is not finished here.
        if (isRootFragment()) {
            getNavigator().openPubActivity();
            if (mMaterialMenu != null) mMaterialMenu.animateIconState(MaterialMenuDrawable.IconState.BURGER);
        } else super.onBackPressed();
    }

    @Override
    public IPostHolderClicks getPostHolderClicks() {
        // The controller doubles as the click handler for post holders.
        return mActionsController;
    }
}
