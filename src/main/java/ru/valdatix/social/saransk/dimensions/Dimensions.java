/*
 * Captures the default display's width and height in pixels once, at construction, from the window
 * manager's display metrics. Later rotation or display changes are not reflected, because the
 * getters only return the stored values.
 */
package ru.valdatix.social.saransk.dimensions;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class Dimensions {

    private final Context mContext;
    private final int mHeight, mWidth;

    public Dimensions(Context context) {
        mContext = context;
        final WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        mHeight = metrics.heightPixels;
        mWidth = metrics.widthPixels;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
