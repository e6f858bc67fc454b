/*
 * Displays the image at a URI in an ImageView through the Universal Image Loader singleton, using
 * the avatar display options supplied by PubApplication.
 */
package ru.valdatix.social.saransk.image;

import android.content.Context;
import android.widget.ImageView;

import ru.valdatix.social.saransk.activities.PubApplication;

public class ImageLoaderAvatar implements ImageLoader {
    private final com.nostra13.universalimageloader.core.ImageLoader mImageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    @Override
    public void loadImage(Context context, ImageView imageView, String uri) {
        mImageLoader.displayImage(uri, imageView, PubApplication.getAvatarOptions());
    }
}
