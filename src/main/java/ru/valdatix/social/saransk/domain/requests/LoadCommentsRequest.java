/*
 * Immutable parameter set for one page of comments, mirroring the arguments of
 * NetworkService.fetchComments and fetchInternalComments plus an isPeep flag that neither of those
 * takes.
 */
package ru.valdatix.social.saransk.domain.requests;

public class LoadCommentsRequest implements UseCaseRequest {

    private final int internalPostId;
    private final int postId;
    private final int ownerId;
    private final int offset;
    /**
     * Page size; passed where the fetch calls expect count.
     */
    private final int limit;
    /**
     * Held as a long, like the startCommentId and commentId arguments of the fetch calls, while
     * post and owner ids stay int.
     */
    private final long start_comment_id;
    private final boolean isReverseOrder;
    private final long comment_id;
    private final int thread_items_count;
    private final boolean isPeep;

    /**
     * postId comes before ownerId here, but fetchComments takes ownerId before postId; pass values
     * through the getters rather than by position.
     */
    public LoadCommentsRequest(int internalPostId, int postId, int ownerId, int offset, int limit, long start_comment_id, boolean isReverseOrder, long comment_id, int thread_items_count, boolean isPeep) {
        this.internalPostId = internalPostId;
        this.postId = postId;
        this.ownerId = ownerId;
        this.offset = offset;
        this.limit = limit;
        this.start_comment_id = start_comment_id;
        this.isReverseOrder = isReverseOrder;
        this.comment_id = comment_id;
        this.thread_items_count = thread_items_count;
        this.isPeep = isPeep;
    }

    public int getInternalPostId() {
        return internalPostId;
    }

    public long getStartCommentId() {
        return start_comment_id;
    }

    public int getPostId() {
        return postId;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isReverseOrder() {
        return isReverseOrder;
    }

    public long getCommentId() {
        return comment_id;
    }

    public int getThreadItemsCount() {
        return thread_items_count;
    }

    public boolean isPeep() {
        return isPeep;
    }
}
