/*
 * Loads the user's settings into a SettingsView and turns each setting change into a view action
 * or an analytics event. start() or loadSettings() fetch the list into mSettingsList. stop() sends
 * that list to the save use case, whose result handler goes on to refreshFcmToken().
 */
package ru.valdatix.social.saransk.presenters;

import java.util.List;

import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.adapters.holders.SettingsViewHolder;
import ru.valdatix.social.saransk.domain.entities.Setting;
import ru.valdatix.social.saransk.domain.entities.SettingValue;
import ru.valdatix.social.saransk.domain.interactor.DefaultSubscriber;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.LoadSettingsRequest;
import ru.valdatix.social.saransk.domain.requests.SaveSettingsRequest;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.utils.DialogUtils;
import ru.valdatix.social.saransk.utils.Logger;
import ru.valdatix.social.saransk.views.SettingsView;

public class SettingsPresenter implements Presenter<SettingsView>, SettingsViewHolder.OnSettingChangeListener {
    private final UseCase<SaveSettingsRequest, UseCaseResponse<Boolean>> mSaveSettingsUseCase;
    private final UseCase<UseCaseRequest, UseCaseResponse<Boolean>> mRefreshFcmTokenUseCase;

    private SettingsView mSettingsView;
    /**
     * start() and loadSettings() each get a new subscriber with the same handlers.
     */
    private DefaultSubscriber<UseCaseResponse<List<Setting>>> createRestoreSettingsSubscriber() {
        return new DefaultSubscriber<>(this::onSettingsLoaded, this::onSettingsLoadError);
    }

    private final UseCase<LoadSettingsRequest, UseCaseResponse<List<Setting>>> mSettingsRestoreUseCase;
    /**
     * Stays null until a successful load, and it is what stop() sends to be saved.
     */
    private List<Setting> mSettingsList = null;
    /**
     * Starts true and no code here sets it false, so stop() saves on every call.
     */
    private boolean mSettingChanged = true;


    public SettingsPresenter(
            UseCase<LoadSettingsRequest, UseCaseResponse<List<Setting>>> settingsRestoreUseCase,
            UseCase<SaveSettingsRequest, UseCaseResponse<Boolean>> settingsSaveUseCase,
            UseCase<UseCaseRequest, UseCaseResponse<Boolean>> resetFcmTokenUseCase) {
        mSettingsRestoreUseCase = settingsRestoreUseCase;
        mSaveSettingsUseCase = settingsSaveUseCase;
        mRefreshFcmTokenUseCase = resetFcmTokenUseCase;
    }

    public void setView(SettingsView view) {
        mSettingsView = view;
    }

    private void onSettingsLoaded(UseCaseResponse<List<Setting>> settingsResponse) {
        // consume() runs before the status check for every response; a non-OK response leaves the
        // list and the view unchanged.
        mSettingsRestoreUseCase.consume();
        if (settingsResponse.isStatusOk()) {
            mSettingsList = settingsResponse.getEntity();
            mSettingsView.onSettingsRestores(mSettingsList);
        }
    }

    private void onSettingsLoadError(Throwable error) {
        // Errors are only printed and logged; the view gets no error state.
        error.printStackTrace();
        Logger.logException(error);
    }

    @Override
    public void start() {
        mSettingsRestoreUseCase.subscribe(createRestoreSettingsSubscriber());
    }

    @Override
    public void stop() {
        mSettingsRestoreUseCase.unsubscribe();

        // The save's result handler ignores the response and goes straight on to
        // refreshFcmToken().
        if (mSettingChanged) {
            mSaveSettingsUseCase.execute(new SaveSettingsRequest(mSettingsList),
                    new DefaultSubscriber<>(settingsResponse -> refreshFcmToken()));
        }
    }

    public void refreshFcmToken() {
        // Runs as the save handler and also as a public call. It consumes and unsubscribes the
        // save use case, then starts the token refresh with a null request and a subscriber that
        // has no handlers.
        mSaveSettingsUseCase.consume();
        mSaveSettingsUseCase.unsubscribe();

        mRefreshFcmTokenUseCase.execute(null,
                new DefaultSubscriber<>());
    }

    @Override
    public void onSettingChanged(SettingValue setting) {
        // Id 0 toggles notifications and marks a change. Ids 2, 4, 5 and 7 open a screen or the
        // support dialog without marking one, and any other id marks a change.
        if (setting.getId() == 0) {
            mSettingsView.notifications(setting);
            mSettingChanged = true;
        } else if (setting.getId() == 2) {
            mSettingsView.openPrivacy();
        } else if (setting.getId() == 4) {
            mSettingsView.openGooglePlay();
        } else if (setting.getId() == 5) {
            // The dialog's first handler opens the support email and the second opens the FAQ.
            DialogUtils.showSupportDialog(mSettingsView.getContext(),
                    (dialog, which) -> mSettingsView.openSendSupportEmail(),
                    (dialog, which) -> mSettingsView.openFaq()
                    );
        }else if (setting.getId() == 7) {
            mSettingsView.openFaq();
        } else {
            mSettingChanged = true;
        }

        // This check is separate from the chain above: ids 8 and 6 already fell into the last
        // else, so id 6, for example, both marks a change and sends the font-size event with its
        // value.
        if (setting.getId() == 8)
            PubApplication.app.getAnalytics().sendSettingsThemeChangeEvent(setting.getValue());
        else if (setting.getId() == 6)
            PubApplication.app.getAnalytics().sendSettingsFontSizeChangeEvent(setting.getValue());

        // Runs for every id, including those that only opened a screen.
        mSettingsView.refresh();
    }

    public void loadSettings() {
        mSettingsRestoreUseCase.execute(null, createRestoreSettingsSubscriber());
    }

    public boolean isSettingsChanged() {
        return mSettingChanged;
    }
}
