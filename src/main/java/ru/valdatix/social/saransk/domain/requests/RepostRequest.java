/*
 * Immutable repost parameters whose constructor order of post id, owner id and text is the same as
 * NetworkService.repost's id, ownerId and message, so values pass through in order.
 */
package ru.valdatix.social.saransk.domain.requests;

public class RepostRequest implements UseCaseRequest {

    final int postId;
    final int ownerId;
    final String repostText;

    public RepostRequest(int postId, int ownerId, String repostText) {
        this.postId = postId;
        this.ownerId = ownerId;
        this.repostText = repostText;
    }

    public String getRepostText() {
        return repostText;
    }

    public int getPostId() {
        return postId;
    }

    public int getOwnerId() {
        return ownerId;
    }
}
