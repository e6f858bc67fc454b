/*
 * Like counters. user_likes is stored as 1 or 0, and isUserLikes is true only for 1.
 */
package ru.valdatix.social.saransk.domain.entities.vk;

public class Likes {
    int count;
    int user_likes;
    int can_like;

    public boolean isUserLikes() {
        return user_likes == 1;
    }

    public void setUserLike(boolean userLike) {
        user_likes = userLike ? 1 : 0;
    }
}
