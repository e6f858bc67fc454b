/*
 * Checks whether the whole days or minutes since a timestamp reach their thresholds, 7 days and 5
 * minutes by default. A null enabled counts as false.
 */
package ru.valdatix.social.saransk.domain.entities;

public class NotificationRequest {
    Boolean enabled;
    int interval_days = 7;
    int after_open_minutes = 5;

    public boolean isEnabled() {
        return enabled != null ? enabled : false;
    }

    public boolean isIntervalExpired(long lastTime) {
        long current = System.currentTimeMillis();
        long diff = (current - lastTime) / 1000;
        // Elapsed time is truncated to whole days, so 6.9 days since lastTime counts as 6, short
        // of the default 7.
        long days = diff / (60 * 60 * 24);
        return days >= interval_days;
    }

    public boolean isAfterOpenExpired(long lastTime) {
        long current = System.currentTimeMillis();
        long diff = (current - lastTime) / 1000;
        long min = diff / 60;
        return min >= after_open_minutes;
    }

}
