/*
 * Holds a list of Setting entries, read through its only getter.
 */
package ru.valdatix.social.saransk.domain.entities;

import java.util.List;

public class Settings {
    List<Setting> settingList;

    public List<Setting> getSettingList() {
        return settingList;
    }
}
