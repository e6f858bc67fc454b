package ru.valdatix.social.saransk.views;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.Setting;
import ru.valdatix.social.saransk.domain.entities.SettingValue;

public interface SettingsView extends BaseView {

    void onSettingsRestores(List<Setting> settings);

    void openFaq();

    void openPrivacy();

    void openSendSupportEmail();

    void openGooglePlay();

    /**
     * Called when the notifications setting changes to the given value.
     */
    void notifications(SettingValue settingValue);

    /**
     * Redraws the settings list after a setting was chosen.
     */
    void refresh();
}
