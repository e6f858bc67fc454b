/*
 * Contract for loading an Image at a given width and height through a Glide RequestManager,
 * handing each loaded Drawable to a callback.
 */
package ru.valdatix.social.saransk.image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;

import ru.valdatix.social.saransk.domain.entities.Image;

public interface DrawableLoader {
    void loadImage(RequestManager requestManager, Image image, int width,
                   int height, DrawableLoaderCallback callback);

    interface DrawableLoaderCallback {
        void onDrawableLoaded(Drawable drawable);
    }
}
