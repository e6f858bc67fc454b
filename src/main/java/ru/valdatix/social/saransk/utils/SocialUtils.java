package ru.valdatix.social.saransk.utils;

import android.content.Context;
import android.text.TextUtils;

import ru.valdatix.social.saransk.activities.BaseActivity;
import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;

/**
 * Opens VK pages outside the app.
 */
public class SocialUtils {

    private static final String VK_URL = "https://vk.ru/";

    /**
     * The group's short address when it has one, otherwise club{id}.
     */
    public static void openGroup(Context context, Group group) {
        if (group == null) return;
        final String address = !TextUtils.isEmpty(group.getScreenName())
                ? group.getScreenName()
                : "club" + group.getId();
        AppUtils.openUrlActivity(context, VK_URL + address);
    }

    /**
     * The wall post wall{owner}_{id}: the owner id is negative for a group wall.
     */
    public static void openPost(BaseActivity activity, Post post) {
        if (post == null) return;
        AppUtils.openUrlActivity(activity, VK_URL + "wall" + post.getOwnerId() + "_" + post.getId());
    }

    public static void openProfile(Context context, Profile profile) {
        if (profile == null) return;
        AppUtils.openUrlActivity(context, VK_URL + "id" + profile.getId());
    }
}
