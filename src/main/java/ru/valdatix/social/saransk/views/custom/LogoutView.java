/*
 * Logout footer that hands itself to an AccountPresenter once its views are bound, and passes
 * logout button clicks on to that presenter. LogoutView_ inflates the layout and calls the
 * annotated methods.
 */
package ru.valdatix.social.saransk.views.custom;

import android.content.Context;
import android.widget.FrameLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.presenters.AccountPresenter;

/**
 * Drawer footer with the logout button. The presenter shows it only while logged in.
 */
@EViewGroup(R.layout.view_logout)
public class LogoutView extends FrameLayout {

    private final AccountPresenter mPresenter;

    public LogoutView(Context context, AccountPresenter presenter) {
        super(context);
        mPresenter = presenter;
    }

    /**
     * Runs after the button is wired, so the presenter receives a ready view.
     */
    @AfterViews
    void onAfterViews() {
        mPresenter.setLogoutView(this);
    }

    @Click(R.id.logout_button)
    void onLogoutClick() {
        mPresenter.logout();
    }
}
