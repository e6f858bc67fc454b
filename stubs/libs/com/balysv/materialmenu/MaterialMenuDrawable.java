/*
 * Stand-in for material-menu's MaterialMenuDrawable (com.balysv.materialmenu is not served by the
 * registry): a navigation icon drawn in code as a burger or a back arrow, switched directly or
 * with a short animation. Only the constructor, states and stroke the app uses.
 */
package com.balysv.materialmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MaterialMenuDrawable extends Drawable {

    public enum IconState {
        BURGER, ARROW
    }

    public enum Stroke {
        /** Two dp wide lines. */
        THIN(2);

        final int mWidthDp;

        Stroke(int widthDp) {
            mWidthDp = widthDp;
        }
    }

    private static final int SIZE_DP = 24;
    private static final long ANIMATION_MS = 300;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;

    /** 0 draws the burger, 1 the arrow; values between are the morph. */
    private float mTransformation = 0f;
    private ValueAnimator mAnimator;

    public MaterialMenuDrawable(Context context, int color, Stroke stroke) {
        float density = context.getResources().getDisplayMetrics().density;
        mSize = Math.round(SIZE_DP * density);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        mPaint.setStrokeWidth(stroke.mWidthDp * density);
    }

    public void setIconState(IconState state) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mTransformation = state == IconState.ARROW ? 1f : 0f;
        invalidateSelf();
    }

    public void animateIconState(IconState state) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        float target = state == IconState.ARROW ? 1f : 0f;
        if (mTransformation == target) {
            mAnimator = null;
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mTransformation, target);
        mAnimator.setDuration(ANIMATION_MS);
        mAnimator.addUpdateListener(animation -> {
            mTransformation = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
        mAnimator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        if (size <= 0) return;
        float left = bounds.left + (bounds.width() - size) / 2f;
        float top = bounds.top + (bounds.height() - size) / 2f;
        float unit = size / SIZE_DP;
        float t = mTransformation;

        // The burger's three 18 dp bars at y 6, 12 and 18 of a 24 dp box; the arrow's shaft runs
        // from x 4 to 20 and its two 8 dp wings meet at the tip x 4, y 12.
        float x1 = 3 + t;
        float x2 = 21 - t;
        // top bar -> upper wing
        line(canvas, left, top, unit, lerp(3, 4, t), lerp(6, 12, t), lerp(21, 12, t), lerp(6, 4, t));
        // middle bar -> shaft
        line(canvas, left, top, unit, x1, 12, x2, 12);
        // bottom bar -> lower wing
        line(canvas, left, top, unit, lerp(3, 4, t), lerp(18, 12, t), lerp(21, 12, t), lerp(18, 20, t));
    }

    private void line(Canvas canvas, float left, float top, float unit,
                      float startX, float startY, float endX, float endY) {
        canvas.drawLine(left + startX * unit, top + startY * unit,
                left + endX * unit, top + endY * unit, mPaint);
    }

    private static float lerp(float from, float to, float fraction) {
        return from + (to - from) * fraction;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }
}
