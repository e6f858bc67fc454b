/*
 * Draws five stars for a rating clamped to 0..5 and serves as the Rating view of Yandex native
 * ads. onMeasure asks for 14dp stars with 2dp gaps. onSizeChanged fits the star size to the size
 * actually given and builds one star path. onDraw reuses that path for each star: first drawn
 * faded, then clipped to the filled fraction and drawn at full colour.
 */
package ru.valdatix.social.saransk.views.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.yandex.mobile.ads.nativeads.Rating;

/**
 * Five stars filled up to the rating (0..5, fractions fill part of a star) in one colour; the
 * unfilled part is the same colour, faded.
 */
public class StarsRatingView extends View implements Rating {

    private static final int STARS = 5;
    private static final float MAX_RATING = 5f;
    private static final int DEFAULT_STAR_SIZE_DP = 14;
    private static final int STAR_GAP_DP = 2;
    /**
     * 0x4D is 77 of 255, about 30% of the colour's own alpha.
     */
    private static final int EMPTY_ALPHA = 0x4D;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private float mRating;
    private int mColor = Color.GRAY;
    private float mStarSize;

    public StarsRatingView(Context context) {
        super(context);
    }

    public StarsRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StarsRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setRating(float rating) {
        // For example, 7 becomes 5 and -1 becomes 0.
        mRating = Math.max(0f, Math.min(MAX_RATING, rating));
        invalidate();
    }

    public void setRating(Double rating) {
        // A null rating shows as zero.
        setRating(rating == null ? 0f : rating.floatValue());
    }

    @Override
    public float getRating() {
        return mRating;
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int starSize = Math.round(DEFAULT_STAR_SIZE_DP * density);
        int gap = Math.round(STAR_GAP_DP * density);
        // At density 2 each star is 28 and each gap is 4, so the content is 5 * 28 + 4 * 4 = 156
        // wide and 28 tall.
        int width = getPaddingLeft() + getPaddingRight() + STARS * starSize + (STARS - 1) * gap;
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float gap = STAR_GAP_DP * getResources().getDisplayMetrics().density;
        // The star size is the smaller of the width share and the content height: 156 wide with
        // gap 4 gives (156 - 16) / 5 = 28.
        float byWidth = (w - getPaddingLeft() - getPaddingRight() - (STARS - 1) * gap) / STARS;
        float byHeight = h - getPaddingTop() - getPaddingBottom();
        // A negative fit becomes 0, which makes onDraw draw nothing.
        mStarSize = Math.max(0f, Math.min(byWidth, byHeight));
        buildStar(mStarSize);
    }

    /**
     * A five-pointed star in a size x size box, its top point up.
     */
    private void buildStar(float size) {
        mStar.reset();
        float cx = size / 2f;
        float cy = size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        for (int i = 0; i < STARS * 2; i++) {
            // Points are 36 degrees apart, starting at the top (i = 0 is at -90 degrees). Even
            // steps are outer points and odd steps are inner points at 0.4 of the radius.
            double angle = Math.PI / STARS * i - Math.PI / 2;
            float radius = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mStarSize <= 0) return;

        float gap = STAR_GAP_DP * getResources().getDisplayMetrics().density;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mStarSize) / 2f;
        for (int i = 0; i < STARS; i++) {
            float left = getPaddingLeft() + i * (mStarSize + gap);
            // Rating 3.5 gives fills 1, 1, 1, 0.5 and 0 for the five stars.
            float fill = Math.max(0f, Math.min(1f, mRating - i));

            canvas.save();
            canvas.translate(left, top);
            mPaint.setColor(mColor);
            // Scales the colour's own alpha: an opaque colour gives 0x4D, and alpha 0x80 gives 38.
            mPaint.setAlpha(EMPTY_ALPHA * Color.alpha(mColor) / 0xFF);
            canvas.drawPath(mStar, mPaint);
            if (fill > 0f) {
                // The clip keeps the left part of the star. setColor restores the full alpha, and
                // restore undoes both the clip and the translation.
                canvas.clipRect(0, 0, mStarSize * fill, mStarSize);
                mPaint.setColor(mColor);
                canvas.drawPath(mStar, mPaint);
            }
            canvas.restore();
        }
    }
}
