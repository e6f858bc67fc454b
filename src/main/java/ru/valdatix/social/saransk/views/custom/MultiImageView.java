/*
 * Lays out up to four image tiles of a post and loads an image into each. bindImages copies the
 * list, adds tiles as needed, binds each tile to its image and position, and starts loads sized by
 * frames from an estimated width. Results are posted to the main thread, and a tile keeps only
 * those for its current image. onMeasure recomputes the frames from the real width into mFrames,
 * and onLayout offsets them by the padding. Tiles past the image count stay attached but are
 * hidden, unbound and zero-sized.
 */
package ru.valdatix.social.saransk.views.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.valdatix.social.saransk.domain.entities.Image;
import ru.valdatix.social.saransk.domain.entities.vk.Attachment.AttachmentType;
import ru.valdatix.social.saransk.image.DrawableLoader;

/**
 * Photo grid of a post. One image fills the width at its own ratio (a sticker stays small), two
 * share a row, three or more show the first one large with up to three tiles below it; the last
 * tile counts the images left out. A tile's click reports its index in the bound list.
 */
public class MultiImageView extends ViewGroup {

    /**
     * Only the first four images get tiles: one on top and at most three below it.
     */
    private static final int MAX_TILES = 4;
    /**
     * With the ratio as width over height, a lone image is at most 1.25 times as tall as it is
     * wide.
     */
    private static final float MIN_RATIO = 0.8f;
    private static final float MAX_RATIO = 3f;
    private static final float MIN_TOP_RATIO = 1f;
    private static final int SPACING_DP = 2;
    private static final int STICKER_SIZE_DP = 160;
    private static final int PLACEHOLDER_COLOR = 0x33808080;

    /**
     * Tiles are added as binds need them and are reused by later binds, so this list can be longer
     * than the bound images.
     */
    private final List<ImageTile> mTiles = new ArrayList<>();
    private final List<Rect> mFrames = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private List<Image> mImages = Collections.emptyList();
    private OnImageClickListener mOnImageClickListener;

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        mOnImageClickListener = onImageClickListener;
    }

    /**
     * Shows the images, or hides this view when there are none. Drawables that arrive for an
     * earlier bind are dropped.
     */
    public void bindImages(List<Image> images, DrawableLoader drawableLoader) {
        // The list is copied, so later changes to the caller's list do not reach the grid; null is
        // treated as empty.
        mImages = images == null ? Collections.emptyList() : new ArrayList<>(images);
        int count = Math.min(mImages.size(), MAX_TILES);
        setVisibility(count == 0 ? GONE : VISIBLE);

        while (mTiles.size() < count) {
            ImageTile tile = new ImageTile(getContext());
            tile.setOnClickListener(this::onTileClick);
            mTiles.add(tile);
            addView(tile);
        }

        // Before the first layout the width is 0, so the screen width is used to size the loads;
        // onMeasure recomputes the frames from the real width.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        List<Rect> frames = computeFrames(width - getPaddingLeft() - getPaddingRight());
        // With no images the loop below only hides tiles and makes no load, so no request manager
        // is needed.
        RequestManager requestManager = count > 0 ? Glide.with(getContext().getApplicationContext()) : null;

        for (int i = 0; i < mTiles.size(); i++) {
            ImageTile tile = mTiles.get(i);
            if (i >= count) {
                // A null image with position -1 makes onTileClick ignore the tile and makes
                // onDrawableLoaded drop a late result for it.
                tile.bind(null, -1, 0);
                tile.setVisibility(GONE);
                continue;
            }
            Image image = mImages.get(i);
            // Only the last shown tile counts the rest: 7 images give count 4, so tile 3 gets more
            // = 3 and draws "+3".
            int more = i == count - 1 ? mImages.size() - count : 0;
            tile.bind(image, i, more);
            tile.setVisibility(VISIBLE);

            Rect frame = frames.get(i);
            // A frame can be empty when the width is not positive, so load sizes are raised to at
            // least 1. The callback moves to the main thread before it touches the tile.
            drawableLoader.loadImage(requestManager, image, Math.max(1, frame.width()), Math.max(1, frame.height()),
                    drawable -> mMainHandler.post(() -> tile.onDrawableLoaded(image, drawable)));
        }
        requestLayout();
    }

    private void onTileClick(View view) {
        int position = ((ImageTile) view).mPosition;
        if (mOnImageClickListener != null && position >= 0) {
            mOnImageClickListener.onImageClick(view, position);
        }
    }

    /**
     * Tile frames for a content width, in bind order.
     */
    private List<Rect> computeFrames(int width) {
        List<Rect> frames = new ArrayList<>();
        int count = Math.min(mImages.size(), MAX_TILES);
        // Each tile still gets an empty frame here, so frames can be indexed by tile position in
        // every case.
        if (count == 0 || width <= 0) {
            for (int i = 0; i < count; i++) frames.add(new Rect());
            return frames;
        }
        float density = getResources().getDisplayMetrics().density;
        int spacing = Math.round(SPACING_DP * density);

        Image first = mImages.get(0);
        if (count == 1) {
            if (first.isSingleLine()) {
                // An image whose isSingleLine is true gets a square of half the width or 160dp,
                // whichever is smaller: width 1080 at density 3 gives min(540, 480) = 480.
                int size = Math.min(width / 2, Math.round(STICKER_SIZE_DP * density));
                frames.add(new Rect(0, 0, size, size));
            } else {
                // For example, width 1080 and ratio 0.5 clamps the ratio to 0.8, giving height
                // 1350.
                frames.add(new Rect(0, 0, width, heightFor(width, first.getRatio(), MIN_RATIO)));
            }
        } else if (count == 2) {
            // Width 1081 with spacing 6 gives columns of 537; the second column is placed flush
            // right at 544, so the leftover pixel widens the gap to 7.
            int column = (width - spacing) / 2;
            frames.add(new Rect(0, 0, column, column));
            frames.add(new Rect(width - column, 0, width, column));
        } else {
            int topHeight = heightFor(width, first.getRatio(), MIN_TOP_RATIO);
            frames.add(new Rect(0, 0, width, topHeight));
            int below = count - 1;
            // Bottom tiles are square: width 1081, spacing 6 and three tiles give columns of 356
            // at lefts 0, 362 and 724, and the last tile stretches to 1081, so it is 357 wide.
            int column = (width - (below - 1) * spacing) / below;
            int top = topHeight + spacing;
            for (int i = 0; i < below; i++) {
                int left = i * (column + spacing);
                int right = i == below - 1 ? width : left + column;
                frames.add(new Rect(left, top, right, top + column));
            }
        }
        return frames;
    }

    private static int heightFor(int width, float ratio, float minRatio) {
        float clamped = Math.max(minRatio, Math.min(MAX_RATIO, ratio));
        return Math.round(width / clamped);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the parent sets no width limit, the screen width is used.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels
                : MeasureSpec.getSize(widthMeasureSpec);
        // Frames are recomputed from the real width and kept for onLayout.
        List<Rect> frames = computeFrames(width - getPaddingLeft() - getPaddingRight());
        mFrames.clear();
        mFrames.addAll(frames);

        int contentHeight = 0;
        for (int i = 0; i < mTiles.size(); i++) {
            ImageTile tile = mTiles.get(i);
            if (i < frames.size()) {
                Rect frame = frames.get(i);
                contentHeight = Math.max(contentHeight, frame.bottom);
                tile.measure(MeasureSpec.makeMeasureSpec(frame.width(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(frame.height(), MeasureSpec.EXACTLY));
            } else {
                tile.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            }
        }
        // The height is the lowest frame bottom plus the vertical padding, or 0 with no images.
        // resolveSize then applies an exact height from the parent, or caps the height at an
        // at-most one.
        int height = frames.isEmpty() ? 0 : contentHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Relies on onMeasure having filled mFrames; frame coordinates are relative to the padded
        // content area.
        for (int i = 0; i < mTiles.size(); i++) {
            ImageTile tile = mTiles.get(i);
            if (i < mFrames.size()) {
                Rect frame = mFrames.get(i);
                tile.layout(getPaddingLeft() + frame.left, getPaddingTop() + frame.top,
                        getPaddingLeft() + frame.right, getPaddingTop() + frame.bottom);
            } else {
                tile.layout(0, 0, 0, 0);
            }
        }
    }

    public interface OnImageClickListener {
        void onImageClick(View view, int position);
    }

    /**
     * One image of the grid: a video gets a play mark, a gif a label, and the last tile the number
     * of images not shown.
     */
    private static class ImageTile extends AppCompatImageView {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPlay = new Path();
        private final float mDensity;
        private Image mImage;
        private int mPosition = -1;
        /**
         * Number of images not shown, drawn as "+N" when it is above 0.
         */
        private int mMore;

        ImageTile(Context context) {
            super(context);
            mDensity = getResources().getDisplayMetrics().density;
            setScaleType(ImageView.ScaleType.CENTER_CROP);
            setBackgroundColor(PLACEHOLDER_COLOR);
        }

        void bind(Image image, int position, int more) {
            mImage = image;
            mPosition = position;
            mMore = more;
            // An image whose isSingleLine is true is fitted whole instead of cropped.
            setScaleType(image != null && image.isSingleLine()
                    ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
            // Clears the old picture at once, so a reused tile does not show it while the new one
            // loads.
            setImage(null);
            invalidate();
        }

        void onDrawableLoaded(Image image, Drawable drawable) {
            // The tile may have been bound to another image since this load started.
            if (image != mImage) return;
            setImage(drawable);
        }

        /**
         * Stops an animated old drawable and starts an animated new one, so a gif plays only while
         * it is the shown image.
         */
        private void setImage(Drawable drawable) {
            Drawable previous = getDrawable();
            if (previous instanceof Animatable) {
                ((Animatable) previous).stop();
            }
            setImageDrawable(drawable);
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mImage == null) return;

            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // The "+N" count wins over the video and gif marks; the dark layer behind it dims the
            // image.
            if (mMore > 0) {
                mPaint.setColor(0x80000000);
                canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
                mPaint.setColor(Color.WHITE);
                mPaint.setTextSize(24 * mDensity);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("+" + mMore, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
            } else if (mImage.getAttachmentType() == AttachmentType.video) {
                float radius = 24 * mDensity;
                mPaint.setColor(0x99000000);
                canvas.drawCircle(cx, cy, radius, mPaint);
                mPlay.reset();
                // At density 2 the radius is 48, so the play triangle is about 43 wide and 48
                // tall.
                mPlay.moveTo(cx - radius * 0.35f, cy - radius * 0.5f);
                mPlay.lineTo(cx + radius * 0.55f, cy);
                mPlay.lineTo(cx - radius * 0.35f, cy + radius * 0.5f);
                mPlay.close();
                mPaint.setColor(Color.WHITE);
                canvas.drawPath(mPlay, mPaint);
            } else if (mImage.isGif()) {
                mPaint.setTextSize(12 * mDensity);
                mPaint.setTextAlign(Paint.Align.LEFT);
                float padding = 4 * mDensity;
                float textWidth = mPaint.measureText("GIF");
                float bottom = getHeight() - padding;
                mPaint.setColor(0x99000000);
                // The badge is 12dp plus two paddings tall and wraps the text width with a padding
                // on each side; it sits one padding in from the left and bottom edges.
                canvas.drawRect(padding, bottom - 12 * mDensity - 2 * padding, padding * 3 + textWidth, bottom, mPaint);
                mPaint.setColor(Color.WHITE);
                canvas.drawText("GIF", padding * 2, bottom - padding - mPaint.descent(), mPaint);
            }
        }
    }
}
