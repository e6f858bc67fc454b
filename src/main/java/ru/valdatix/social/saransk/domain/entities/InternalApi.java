/*
 * Four switches, for comments, sending comments, sending posts and video; each is false unless
 * set.
 */
package ru.valdatix.social.saransk.domain.entities;

public class InternalApi {
    boolean comments;
    boolean comments_send;
    boolean posts_send;
    boolean video;

    public boolean isComments() {
        return comments;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isCommentsSend() {
        return comments_send;
    }

    public boolean isPostsSend() {
        return posts_send;
    }
}
