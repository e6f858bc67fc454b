/*
 * Immutable request for a complaint about one post: its id, a reason and a free-text message, in
 * the same order as NetworkService.complaint's arguments.
 */
package ru.valdatix.social.saransk.domain.requests;

public class ComplaintRequest implements UseCaseRequest {

    private final int postId;
    private final String reason;
    private final String message;

    public ComplaintRequest(int postId, String reason, String message) {
        this.postId = postId;
        this.reason = reason;
        this.message = message;
    }

    public int getPostId() {
        return postId;
    }

    public String getReason() {
        return reason;
    }

    public String getMessage() {
        return message;
    }
}
