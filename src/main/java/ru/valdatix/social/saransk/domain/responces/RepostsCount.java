/*
 * Holds repost result counts. isSuccess is true only when the success field equals 1.
 */
package ru.valdatix.social.saransk.domain.responces;

public class RepostsCount {

    int post_id;
    int likes_count;
    int reposts_count;
    int success;

    public int getReposts() {
        return reposts_count;
    }

    public boolean isSuccess() {
        return success == 1;

    }
}
