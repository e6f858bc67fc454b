/*
 * Fixes VkResponse to a post list, giving Gson a concrete class.
 */
package ru.valdatix.social.saransk.data.responces;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.vk.Post;

public class VkPostResponse extends VkResponse<List<Post>> {
}
