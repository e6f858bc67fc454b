/*
 * Loads images with Glide and reports results through DrawableLoaderCallback rather than binding
 * them to a view. Static images go through a single request. GIFs chain two requests: the preview
 * loads first, and the animated source is requested only after the preview arrives, so the
 * callback can fire twice for one call. Failures are logged and never reach the callback.
 */
package ru.valdatix.social.saransk.image;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import ru.valdatix.social.saransk.domain.entities.Image;

public class GlideDrawableLoader implements DrawableLoader {
    @Override
    public void loadImage(RequestManager requestManager, Image image, int width,
                          int height, DrawableLoaderCallback callback) {
        if (image.isGif()) {
            loadGif(requestManager, image, width, height, callback);
        } else {
            loadImage(requestManager, image.getSrc(), width, height, callback);
        }
    }

    private void loadGif(RequestManager requestManager, Image image, int width,
                         int height, DrawableLoaderCallback drawableLoaderCallback) {
        // Show the static preview first, then replace it with the animated GIF once loaded
        loadImage(requestManager, image.getPreview(), width, height, loadedPreview -> {
            // The GIF request starts only from inside this preview callback, so if the preview
            // fails to load, the animated GIF is never requested; with a null callback nothing
            // further is loaded either.
            if (drawableLoaderCallback != null) {
                drawableLoaderCallback.onDrawableLoaded(loadedPreview);
                requestManager
                        .asGif()
                        .load(image.getSrc())
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object o, Target<GifDrawable> target, boolean b) {
                                Log.d(GlideDrawableLoader.class.getName(), "-> onException ->" + e);
                                // Returning false lets Glide carry on with its normal failure
                                // handling for the target after this log line.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable loadedGif, Object o, Target<GifDrawable> target,
                                                           DataSource dataSource, boolean b) {
                                // This is the second delivery for the same call: the animated
                                // drawable replaces the preview that was already handed over.
                                drawableLoaderCallback.onDrawableLoaded(loadedGif);
                                return false;
                            }
                        })
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .submit(width, height);
            }
        });
    }

    private void loadImage(RequestManager requestManager, String src, int width, int height, DrawableLoaderCallback drawableLoaderCallback) {
        requestManager
                .load(src)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                        Log.d(GlideDrawableLoader.class.getName(), "-> onException ->" + e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource,
                                                   boolean b) {
                        drawableLoaderCallback.onDrawableLoaded(drawable);
                        return false;
                    }
                })
                .into(width, height);
    }
}
