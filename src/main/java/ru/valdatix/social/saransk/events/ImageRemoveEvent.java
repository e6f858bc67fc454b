/*
 * Carries the integer id of an image that is to be removed.
 */
package ru.valdatix.social.saransk.events;

public class ImageRemoveEvent {

    private final int mImageId;

    public ImageRemoveEvent(int imageId) {
        mImageId = imageId;
    }

    public int getImageId() {
        return mImageId;
    }
}
