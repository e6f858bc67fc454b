/*
 * Drives the account area of the screen. On init it loads the VK user profile if a session exists,
 * then shows it and refreshes the FCM token; without a session it shows the logged-out state. The
 * account and logout views are optional and set after construction, and every view update checks
 * them for null. start attaches a fresh load subscriber and stop disposes the load use case.
 * logout clears locally stored profile data once VK reports no session.
 */
package ru.valdatix.social.saransk.presenters;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.observers.DisposableObserver;

import ru.valdatix.social.saransk.activities.BaseActivity;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.data.utils.VkUtils;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.interactor.DefaultSubscriber;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.utils.Logger;
import ru.valdatix.social.saransk.views.custom.AccountView;
import ru.valdatix.social.saransk.views.custom.LogoutView;

public class AccountPresenter implements BasePresenter {

    private final BaseActivity mActivity;
    private final UseCase<UseCaseRequest, UseCaseResponse<Profile>> mLoadUserInfoCase;
    private Profile mUserProfile;
    private AccountView mAccountView = null;
    private LogoutView mLogoutView = null;
    private final UseCase<UseCaseRequest, UseCaseResponse<Boolean>> mRefreshFcmTokenUseCase;

    @NonNull
    private DisposableObserver<UseCaseResponse<Profile>> createUserInfoLoadSubscriber() {
        return new DefaultSubscriber<>(this::onProfileInfoLoaded, this::onProfileInfoLoadingFailed);
    }

    public AccountPresenter(@NonNull BaseActivity activity,
                            @NonNull UseCase<UseCaseRequest, UseCaseResponse<Profile>> loadUserInfoCase,
                            @NonNull UseCase<UseCaseRequest, UseCaseResponse<Boolean>> refreshFcmTokenUseCase) {
        mActivity = activity;
        mLoadUserInfoCase = loadUserInfoCase;
        mRefreshFcmTokenUseCase = refreshFcmTokenUseCase;
    }

    public void loadUser() {
        mLoadUserInfoCase.execute(null, createUserInfoLoadSubscriber());
    }

    private void onProfileInfoLoadingFailed(Throwable e) {
        Logger.logException(e);
        Log.d(AccountPresenter.class.getName(), "-> onProfileInfoLoadingFailed ->");

        // The load use case is disposed on failure, the same as when a response is unusable.
        mLoadUserInfoCase.dispose();
    }

    private void onProfileInfoLoaded(UseCaseResponse<Profile> profileUseCaseResponse) {
        // A non-OK status or a missing profile is handled like a failure: the views stay as they
        // are and no token refresh runs.
        if (!profileUseCaseResponse.isStatusOk() || profileUseCaseResponse.getEntity() == null) {
            mLoadUserInfoCase.dispose();
            return;
        }

        mUserProfile = profileUseCaseResponse.getEntity();
        // The token refresh runs only after a profile has loaded, so it always follows a working
        // login.
        refreshFcmToken();
        showLoggedInState();
    }

    private void showLoggedOutState() {
        if (mAccountView != null) {
            mAccountView.show(null);
        }
        if (mLogoutView != null) {
            mLogoutView.setVisibility(View.INVISIBLE);
        }
    }

    private void showLoggedInState() {
        if (mAccountView != null) {
            mAccountView.show(mUserProfile);
        }
        if (mLogoutView != null) {
            mLogoutView.setVisibility(View.VISIBLE);
        }
    }

    public void logout() {
        if (VkUtils.isLoggedIn()) {
            PubApplication.app.getAnalytics().sendEvent("logout");
            VkUtils.logout();
            // The local profile and access token are cleared only if VK reports the session gone
            // after logout; otherwise the views keep the logged-in state.
            if (!VkUtils.isLoggedIn()) {
                PubApplication.app.getLocalStorage().saveCurrentProfile(null);
                PubApplication.app.getLocalStorage().setAccessToken(null);
                showLoggedOutState();
            }
        } else {
            // Without a VK session only the saved profile is cleared; the stored access token is
            // left as it is.
            if (!VkUtils.isLoggedIn()) {
                PubApplication.app.getLocalStorage().saveCurrentProfile(null);
                showLoggedOutState();
            }
        }
    }

    public void onLoginClicked() {
        if (!VkUtils.isLoggedIn()) {
            // The stored username is reset to an empty string before the VK login flow starts.
            PubApplication.app.getLocalStorage().setUsername("");
            login();
        }
    }

    private void login() {
        VkUtils.login(mActivity);
    }

    public void init() {
        if (VkUtils.isLoggedIn()) {
            loadUser();
        } else {
            showLoggedOutState();
        }
    }

    private void refreshFcmToken() {
        mRefreshFcmTokenUseCase.execute(null, new DefaultSubscriber<>());
    }

    public void setAccountView(AccountView accountView) {
        mAccountView = accountView;
    }

    public void setLogoutView(LogoutView logoutView) {
        mLogoutView = logoutView;
    }

    @Override
    public void start() {
        // Attaches a new subscriber to the load use case, which stop later disposes.
        mLoadUserInfoCase.subscribe(createUserInfoLoadSubscriber());
    }

    @Override
    public void stop() {
        mLoadUserInfoCase.dispose();
    }
}
