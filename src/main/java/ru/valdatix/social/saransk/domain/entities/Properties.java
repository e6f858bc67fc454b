/*
 * Gathers many configuration sections under one model with an id. The getters differ in how they
 * treat a missing section: feed, suggest and tracking return a new default object on each call,
 * and the versions return 0. The other getters return the stored value, which may be null, so
 * callers must check those.
 */
package ru.valdatix.social.saransk.domain.entities;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.domain.entities.vk.PostItems;

public class Properties extends Model {
    Group internal_group;
    PostButtons post_buttons;
    PostItems posts;
    String repost_text;
    String support_email;
    String[] complaint_reasons;
    AppInfo app_version;
    Advert advert;
    Feed feed;
    Suggest suggest;
    InternalApi internal_api;
    List<MenuItem> menu_items;
    Review review;
    NotificationRequest notification_request;
    User user;
    Tracking tracking;

    public Group getInternalGroup() {
        return internal_group;
    }

    public PostButtons getPostButtons() {
        return post_buttons;
    }

    public PostItems getPostItems() {
        return posts;
    }

    public String getRepostText() {
        return repost_text;
    }

    public String getSupportEmail() {
        return support_email;
    }

    public String[] getComplaintReasons() {
        return complaint_reasons;
    }

    public int getMinVersion() {
        // Both app_version and its min entry may be absent; either case gives 0.
        if (app_version != null && app_version.min != null) {
            return app_version.min.android;
        } else {
            return 0;
        }
    }

    public int getCurrentVersion() {
        if (app_version != null && app_version.current != null) {
            return app_version.current.android;
        } else {
            return 0;
        }
    }

    public Advert getAdvert() {
        return advert;
    }

    public Feed getFeed() {
        // When no Feed is stored, a new one is created on each call, so its defaults of 10, 3 and
        // 2 apply. It is never stored back.
        return feed != null ? feed : new Feed();
    }

    public Suggest getSuggest() {
        return suggest != null ? suggest : new Suggest();
    }

    public InternalApi getInternalApi() {
        return internal_api;
    }

    public List<MenuItem> getMenuItems() {
        return menu_items;
    }

    public Review getReview() {
        return review;
    }

    public NotificationRequest getNotificationRequest() {
        return notification_request;
    }

    public Tracking getTracking() {
        return tracking != null ? tracking : new Tracking();
    }
}
