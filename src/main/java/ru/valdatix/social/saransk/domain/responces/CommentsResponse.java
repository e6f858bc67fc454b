/*
 * Wraps a comment reply. getCommentId returns 0 instead of failing when the response object is
 * absent.
 */
package ru.valdatix.social.saransk.domain.responces;

import java.util.List;

public class CommentsResponse {

    Response response;

    static class Response {

        int comment_id;
        List<Integer> parents_stack;
    }

    public int getCommentId() {
        if (response != null) {
            return response.comment_id;
        } else {
            return 0;
        }
    }
}
