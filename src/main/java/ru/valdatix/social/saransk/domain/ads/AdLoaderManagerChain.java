/*
 * Yields ad posts as streams, either for a given source post and ad type or with no arguments.
 */
package ru.valdatix.social.saransk.domain.ads;

import io.reactivex.rxjava3.core.Observable;

import ru.valdatix.social.saransk.domain.entities.vk.Post;

public interface AdLoaderManagerChain {
    Observable<Post> getAdPost(Post postSrc, String adType);
    Observable<Post> getAdPost();
}
