/*
 * Reports an action of a given kind for a post.
 */
package ru.valdatix.social.saransk.domain.analytics;

import ru.valdatix.social.saransk.domain.entities.vk.Post;

public interface AnalyticsService {
    void sendAction(Post postSrc, AnalyticsType type);
}
