/*
 * Fetches a Bitmap with Glide for notification use and passes it to an RxJava Function callback,
 * or passes null if the load fails.
 */
package ru.valdatix.social.saransk.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.rxjava3.functions.Function;

public class GlideNotificationImageLoader implements NotificationImageLoader {
    @Override
    public void loadImage(Context context, String src, Function<Bitmap, Void> callback) {
        Glide.with(context)
                .asBitmap()
                .load(src)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
                        try {
                            // A failed load still calls back, with null, so the caller hears back
                            // whether or not the image arrived.
                            callback.apply(null);
                        } catch (Throwable throwable) {
                            // Function.apply declares Throwable, so any error from the callback is
                            // caught and printed here instead of escaping into Glide's listener.
                            throwable.printStackTrace();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                        try {
                            callback.apply(bitmap);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        return false;
                    }
                })
                .submit(500, 500);
    }
}
