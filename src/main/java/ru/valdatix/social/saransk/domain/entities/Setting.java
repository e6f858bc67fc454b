/*
 * A titled setting with an id and a list of values.
 */
package ru.valdatix.social.saransk.domain.entities;

import java.util.List;

public class Setting {
    int id;
    String title;
    List<SettingValue> settingValues;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<SettingValue> getSettingValues() {
        return settingValues;
    }

    public void findAndSetSameSettingValue(SettingValue newValue) {
        // Copies the new value onto every entry with the same id, but leaves entries that hold -1
        // untouched. settingValues must not be null.
        for (SettingValue value : settingValues) {
            if (value.getId() == newValue.getId() && value.getValue() != -1) {
                value.setValue(newValue.getValue());
            }
        }

    }
}
