/*
 * Holds a list of attachment images so one component can post their progress and another can read
 * it back.
 */
package ru.valdatix.social.saransk.events;

import java.util.List;

import ru.valdatix.social.saransk.entities.AttachmentImage;

public class AttachmentProgressEvent {

    final List<AttachmentImage> mImages;

    public AttachmentProgressEvent(List<AttachmentImage> images) {
        mImages = images;
    }

    public List<AttachmentImage> getImages() {
        return mImages;
    }
}
