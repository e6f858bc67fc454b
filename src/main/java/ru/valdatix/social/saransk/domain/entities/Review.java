/*
 * Checks whether the whole days or minutes since a timestamp reach their thresholds, 35 days and 5
 * minutes by default. A null enabled counts as false.
 */
package ru.valdatix.social.saransk.domain.entities;

public class Review {
    Boolean enabled;
    int interval_days = 35;
    int after_open_minutes = 5;

    public boolean isEnabled() {
        return enabled != null ? enabled : false;
    }

    public boolean isIntervalExpired(long lastTime) {
        long current = System.currentTimeMillis();
        long diff = (current - lastTime) / 1000;
        long days = diff / (60 * 60 * 24);
        return days >= interval_days;
    }

    public boolean isAfterOpenExpired(long lastTime) {
        long current = System.currentTimeMillis();
        // Integer division truncates, so 299 seconds is 4 minutes, below the default of 5.
        long diff = (current - lastTime) / 1000;
        long min = diff / 60;
        return min >= after_open_minutes;
    }

}
