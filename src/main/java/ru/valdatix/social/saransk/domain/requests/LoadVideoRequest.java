/*
 * Pairs a Video with a Post as package-private final fields, which same-package code can read
 * directly or through the getters.
 */
package ru.valdatix.social.saransk.domain.requests;

import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.entities.vk.Video;

public class LoadVideoRequest implements UseCaseRequest {

    final Video video;
    final Post post;

    public LoadVideoRequest(Video video, Post post) {
        this.video = video;
        this.post = post;
    }

    public Video getVideo() {
        return video;
    }

    public Post getPost() {
        return post;
    }
}
