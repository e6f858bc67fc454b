/*
 * Holds the result of a suggestion request: a response with a post id, an error with a code and
 * message, or both absent.
 */
package ru.valdatix.social.saransk.domain.responces;

public class SuggestResponse {

    static class Response {
        int post_id;

        public int getPostId() {
            return post_id;
        }
    }

    public static class Error {
        int error_code;
        String error_msg;

        Error() {
        }

        public int getCode() {
            return error_code;
        }

        @Override
        public String toString() {
            return error_msg;
        }
    }

    Response response;

    Error error;

    /**
     * Returns a boxed Integer so that a missing error comes back as null, not as a code.
     */
    public Integer getErrorCode() {
        return (error == null) ? null : error.getCode();
    }

    public Error getError() {
        return error;
    }

    /**
     * Success needs a present response with a positive post id, so a post id of 0 counts as
     * failure.
     */
    public boolean isSuccess() {
        return response != null && response.getPostId() > 0;
    }
}
