package ru.valdatix.social.saransk.views.custom;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.data.utils.VkUtils;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.image.ImageLoader;
import ru.valdatix.social.saransk.image.ImageLoaderAvatar;
import ru.valdatix.social.saransk.presenters.AccountPresenter;

/**
 * Drawer header: the VK login button while logged out, the avatar and full name while logged in.
 * The presenter decides the state through show().
 */
@EViewGroup(R.layout.view_account)
public class AccountView extends FrameLayout {

    @ViewById(R.id.account_avatar)
    ImageView mIvAvatar;

    @ViewById(R.id.account_name)
    TextView mTvName;

    @ViewById(R.id.account_login)
    Button mBtnLogin;

    private final AccountPresenter mPresenter;
    private final ImageLoader mImageLoader = new ImageLoaderAvatar();
    private Profile mProfile;

    public AccountView(Context context, AccountPresenter presenter) {
        super(context);
        mPresenter = presenter;
    }

    @AfterViews
    void onAfterViews() {
        show(null);
        // The presenter drives this view from now on.
        mPresenter.setAccountView(this);
    }

    /**
     * A null profile shows the logged-out state. While a VK session exists but its profile has not
     * loaded yet, the login button stays hidden.
     */
    public void show(@Nullable Profile profile) {
        mProfile = profile;
        if (mIvAvatar == null) return;

        if (profile == null) {
            mImageLoader.loadImage(getContext(), mIvAvatar, null);
            mTvName.setVisibility(View.GONE);
            mBtnLogin.setVisibility(VkUtils.isLoggedIn() ? View.GONE : View.VISIBLE);
        } else {
            mImageLoader.loadImage(getContext(), mIvAvatar, profile.getPhoto100());
            mTvName.setText(profile.getFullName());
            mTvName.setVisibility(View.VISIBLE);
            mBtnLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the last profile again, or the logged-out state once the VK session has ended.
     */
    public void refresh() {
        show(VkUtils.isLoggedIn() ? mProfile : null);
    }

    @Click(R.id.account_login)
    void onLoginClick() {
        mPresenter.onLoginClicked();
    }
}
