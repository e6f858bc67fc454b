/*
 * Exposes the repost number and success flag of the wrapped RepostsCount through matching getters.
 */
package ru.valdatix.social.saransk.domain.responces;

public class RepostsResponse {

    RepostsCount response;

    public int getReposts() {
        return response.getReposts();
    }

    public boolean isSuccess() {
        return response.isSuccess();
    }
}
