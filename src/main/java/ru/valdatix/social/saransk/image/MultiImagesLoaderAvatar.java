/*
 * Implements the empty loader type and keeps the Universal Image Loader singleton in a field.
 */
package ru.valdatix.social.saransk.image;

public class MultiImagesLoaderAvatar implements MultiImagesLoader {
    private final com.nostra13.universalimageloader.core.ImageLoader mImageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
}
