/*
 * Formats the text as "artist - title". If either field is null the result is an empty string; if
 * either is empty, only the title is returned.
 */
package ru.valdatix.social.saransk.domain.entities.vk;

public class Audio {
    String artist;
    String title;

    public String getText() {
        if (title == null || artist == null) {
            return "";
        } else if (title.isEmpty() || artist.isEmpty()) {
            return title;
        } else {
            return artist + " - " + title;
        }
    }
}
