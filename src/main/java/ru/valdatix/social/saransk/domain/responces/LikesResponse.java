/*
 * Wraps LikesCount and reports 0 likes when the response is absent.
 */
package ru.valdatix.social.saransk.domain.responces;

public class LikesResponse {

    LikesCount response;

    public int getLikesCount() {
        if (response != null) {
            return response.getLikes();
        } else {
            return 0;
        }
    }
}
