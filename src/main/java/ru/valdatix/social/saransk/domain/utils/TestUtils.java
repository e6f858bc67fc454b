/*
 * Builds a bare Post whose extended data carries a special entry of type ad with the given value.
 * Only that chain of objects is filled.
 */
package ru.valdatix.social.saransk.domain.utils;

import ru.valdatix.social.saransk.domain.entities.vk.Extended;
import ru.valdatix.social.saransk.domain.entities.vk.Post;

public class TestUtils {

    public static Post buildAdPost(String value) {
        Post post = new Post();
        Extended extended = new Extended();
        Extended.Special special = new Extended.Special();
        special.setType("ad");
        special.setValue(value);
        extended.setSpecial(special);
        post.setExtended(extended);
        return post;
    }
}
