/*
 * Contract for showing the image at a URI inside an ImageView.
 */
package ru.valdatix.social.saransk.image;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(Context context, ImageView imageView, String uri);
}
