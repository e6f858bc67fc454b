/*
 * Immutable pair of a video URL and its source kind, which is limited to the two values of
 * VideoType.
 */
package ru.valdatix.social.saransk.domain.responces;

public class VideoResponse {

    public enum VideoType {
        youtube, vk
    }

    final String url;
    final VideoType videoType;

    public VideoResponse(String url, VideoType videoType) {
        this.url = url;
        this.videoType = videoType;
    }

    public String getUrl() {
        return url;
    }

    public VideoType getVideoType() {
        return videoType;
    }
}
