/*
 * Contract for fetching a Bitmap from a source string and delivering it to a Function callback.
 */
package ru.valdatix.social.saransk.image;

import android.content.Context;
import android.graphics.Bitmap;

import io.reactivex.rxjava3.functions.Function;

public interface NotificationImageLoader {
    void loadImage(Context context, String src, Function<Bitmap, Void> callback);
}
