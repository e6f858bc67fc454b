/*
 * Immutable request for a like or unlike on a post, holding both the VK post id and the internal
 * post id, plus the owner id and the post type string.
 */
package ru.valdatix.social.saransk.domain.requests;

public class LikeRequest implements UseCaseRequest {

    private final int vkPostId;
    private final int internalPostId;
    private final int ownerId;
    /**
     * True means unlike, the opposite sense of the boolean like parameter of NetworkService.like.
     */
    private final boolean unlike;
    private final String postType;

    public LikeRequest(int vkPostId, int internalPostId, int ownerId, boolean unlike, String postType) {
        this.vkPostId = vkPostId;
        this.internalPostId = internalPostId;
        this.ownerId = ownerId;
        this.unlike = unlike;
        this.postType = postType;
    }

    public int getVkPostId() {
        return vkPostId;
    }

    public int getInternalPostId() {
        return internalPostId;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public boolean isUnlike() {
        return unlike;
    }

    public String getPostType() {
        return postType;
    }
}
