/*
 * Carries the single post id to load; nothing else is stored here.
 */
package ru.valdatix.social.saransk.domain.requests;

public class LoadPostFromUrlRequest implements UseCaseRequest {

    private final int postId;

    public LoadPostFromUrlRequest(int postId) {
        this.postId = postId;
    }

    public int getPostId() {
        return postId;
    }
}
