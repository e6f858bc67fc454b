/*
 * Contract for an ad source that can load the next ad, report its type name, wrap a post as a
 * stream of ad posts, and send events.
 */
package ru.valdatix.social.saransk.domain.ads;

import io.reactivex.rxjava3.core.Observable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.valdatix.social.saransk.domain.entities.vk.Post;

public interface AdLoaderManager {

    /**
     * Advert.getDefaultType returns only names found in this set.
     */
    Set<String> ALLOWED_TYPES = new HashSet<>(Arrays.asList("admob", "mail", "yandex", "yandex_banner"));

    void loadNext();

    String getType();

    Observable<Post> getAdPost(Post postSrc, Boolean fake);

    void sendEvent(String action);

    void sendEvent(String key, String value, Map<String, Object> params);
}
