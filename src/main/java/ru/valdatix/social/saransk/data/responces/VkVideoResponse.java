/*
 * Concrete class for video.get results: a response holding a VkList of videos.
 */
package ru.valdatix.social.saransk.data.responces;

import ru.valdatix.social.saransk.domain.entities.vk.Video;

public class VkVideoResponse extends VkResponse<VkList<Video>> {
}
