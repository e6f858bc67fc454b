/*
 * Tracking options with these defaults: disabled, a posts threshold of 1000 and a flush interval
 * of 300 (60 × 5).
 */
package ru.valdatix.social.saransk.domain.entities;

public class Tracking {
    boolean enabled = false;
    int posts_threshold = 1000;
    int flush_interval = 60 * 5;

    public boolean isEnabled() {
        return enabled;
    }

    public int getPostsThreshold() {
        return posts_threshold;
    }

    public int getFlushInterval() {
        return flush_interval;
    }
}
