/*
 * Static helpers that build push, filter and city analytics payloads and hand them to the
 * application-wide PubApplication.app object. Push events carry the current hour plus coarse
 * buckets of likes and like share instead of exact numbers, formatted through string resources.
 */
package ru.valdatix.social.saransk.utils;

import android.content.Context;
import android.os.Bundle;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.domain.entities.PushNotification;
import ru.valdatix.social.saransk.domain.entities.Source;
import ru.valdatix.social.saransk.domain.entities.vk.Post;

public class AnalyticsUtils {
    public static void actionPushSimple(PushNotification pushNotification) {
        // A null notification sends nothing; otherwise the event carries only the hour of day.
        if (pushNotification == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("day_hour", Integer.toString(PeepsDateUtils.getHourOfDay()));
        PubApplication.app.sendAction(Analytics.Action.push_simple, bundle);
    }

    public static void actionPushPost(Post post) {
        if (post == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("day_hour", Integer.toString(PeepsDateUtils.getHourOfDay()));
        bundle.putString("likes", getLikesZone(PubApplication.app, Math.round((float)post.getLikesCount())));
        PubApplication.app.sendAction(Analytics.Action.push_post, bundle);
    }

    public static void actionPushOpen(String pushType, int postLikes, float likesPercent) {
        Bundle bundle = new Bundle();
        bundle.putString("push_type", pushType);
        bundle.putString("day_hour", Integer.toString(PeepsDateUtils.getHourOfDay()));
        bundle.putString("likes", getLikesZone(PubApplication.app, Math.round((float)postLikes)));
        // likesPercent is multiplied by 100 before bucketing, so a share of 0.373 is bucketed as
        // 37.3.
        bundle.putString("likes_percent", getPercentZone(PubApplication.app, likesPercent * 100.0F));
        PubApplication.app.sendAction(Analytics.Action.push_open, bundle);
    }

    private static String getPercentZone(Context context, float percent) {
        if (percent > 100.0F || percent < 0.0F) {
            return context.getString(R.string.unknown);
        }

        float one_quard = 0.25F;
        // Rounds up to the next multiple of 0.25, so 37.3 gives 37.5 and the interval 37.25 to
        // 37.5, while exactly 0 gives -0.25 to 0. Values outside 0 to 100 get the unknown text
        // instead.
        float percent_round = (float)(Math.ceil((double)(percent / one_quard)) * (double)one_quard);
        return context.getString(R.string.percent_interval_text, percent_round - one_quard, percent_round);
    }

    private static String getLikesZone(Context context, int postLikes) {
        if (postLikes < 0) {
            return context.getString(R.string.unknown);
        }

        int one_hund = 50;
        // Rounds up to the next multiple of 50, so 120 likes give 150 and the interval 100 to 150,
        // while 0 likes give -50 to 0.
        int likes_in_hundred_round = (int)(Math.ceil((double)((float)postLikes / (float)one_hund)) * (double)one_hund);
        return context.getString(R.string.likes_interval_text, likes_in_hundred_round - one_hund, likes_in_hundred_round);
    }

    public static void setCity(City city) {
        if (city != null) {
            PubApplication.app.setCity(city.getName());
        }
    }

    public static void actionFilterSourceRemove(String categoryName, Source source) {
        // The sub-category is filter_source_ followed by the category name, and the label joins
        // the source name and group id with an underscore, so a source with id 5 ends its label in
        // _5.
        PubApplication.app.sendCityAction("filter_source_" + categoryName, source.getName() + "_" + source.getGroupId());
    }

    public static void sendAction(Analytics.Action action, String label) {
        PubApplication.app.sendAction(action, label);
    }
}
