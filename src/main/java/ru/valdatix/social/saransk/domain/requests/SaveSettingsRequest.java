/*
 * Carries the settings list to save, the same List of Setting that AppStorage.saveSettings takes;
 * the list reference is held as given.
 */
package ru.valdatix.social.saransk.domain.requests;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.Setting;

public class SaveSettingsRequest implements UseCaseRequest {

    private final List<Setting> mSettings;

    public SaveSettingsRequest(List<Setting> settings) {
        mSettings = settings;
    }

    public List<Setting> getSettings() {
        return mSettings;
    }
}
