/*
 * Loads one post by owner id and post id, and a video from a string argument, each as an RxJava
 * Observable.
 */
package ru.valdatix.social.saransk.domain.repository;

import io.reactivex.rxjava3.core.Observable;

import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.entities.vk.Video;

public interface VkSdkService {

    Observable<Post> loadPost(int owner_id, int post_id);

    Observable<Video> loadVideo(String videos);
}
