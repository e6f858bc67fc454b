/*
 * Holds a single like count, read through getLikes.
 */
package ru.valdatix.social.saransk.domain.responces;

public class LikesCount {

    int likes;

    public int getLikes() {
        return likes;
    }
}
