/*
 * A push notification with title texts, an expiry, a list of post ids, and the Post objects for
 * those ids, which are set separately through setPosts. time starts at 0, and interval_minutes may
 * be null.
 */
package ru.valdatix.social.saransk.domain.entities;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.vk.Post;

public class PushNotification {
    int notification_id;
    String title;
    String subtitle;
    String text;
    long expires;
    List<Integer> posts;
    /**
     * Filled only through setPosts and null until then; the posts field holds the ids.
     */
    List<Post> mPosts;
    long time = 0;
    Integer interval_minutes = null;


    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getText() {
        return text;
    }

    public Integer getIntervalMinutes() {
        return interval_minutes;
    }

    public List<Integer> getPostsIds() {
        return posts;
    }

    public void setPosts(List<Post> posts) {
        mPosts = posts;
    }

    public List<Post> getPosts() {
        return mPosts;
    }



    @Override
    public String toString() {
        // The summary leaves out the Post objects, the time and the interval.
        return "PushNotification{" +
                "notification_id=" + notification_id +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", text='" + text + '\'' +
                ", expires=" + expires +
                ", posts=" + posts +
                '}';
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long value) {
        time = value;
    }
}
