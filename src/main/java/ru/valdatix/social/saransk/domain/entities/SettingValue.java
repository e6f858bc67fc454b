package ru.valdatix.social.saransk.domain.entities;

import java.util.Map;

/**
 * One row of a settings group. values maps each stored key to the label shown for it; it is
 * empty for on/off rows.
 */
public class SettingValue {
    int id;
    String title;
    String description;
    int value;
    Map<String, String> values;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public Map<String, String> getValues() {
        return values;
    }
}
