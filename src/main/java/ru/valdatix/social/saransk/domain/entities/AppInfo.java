/*
 * Holds the minimum and current Android version numbers, which Properties reads, plus an update
 * message.
 */
package ru.valdatix.social.saransk.domain.entities;

public class AppInfo {
    public Systems min;
    public Systems current;
    public String update_message;

    public static class Systems {
        public int android;
    }
}
