/*
 * Stand-in for L4 Digital's FastScroll (com.l4digital.fastscroll is not served by the registry):
 * a drag handle drawn over a RecyclerView's right edge that jumps the list, and a bubble showing
 * the adapter's section text while dragging. Attached by FastScrollRecyclerView; the adapter gives
 * section texts through FastScroller.SectionIndexer.
 */
package com.l4digital.fastscroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the handle over the list as an item decoration and takes its drags as an item touch
 * listener, with handle and bubble sizes and colours fixed; L4 Digital's FastScroller is instead a
 * view of its own, whose handle and bubble colours can be set through setters.
 */
public class FastScroller extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {

    /**
     * Implemented by an adapter that names the section of each position (e.g. its first letter).
     */
    public interface SectionIndexer {
        String getSectionText(int position);
    }

    private final RecyclerView mRecyclerView;
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mHandleRect = new RectF();
    private final float mHandleWidth;
    private final float mHandleHeight;
    private final float mTouchWidth;
    private final float mBubbleRadius;
    private final int mIdleColor;
    private final int mActiveColor;

    private boolean mDragging;
    private int mDragPosition = RecyclerView.NO_POSITION;

    public FastScroller(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        Context context = recyclerView.getContext();
        mHandleWidth = dp(context, 6);
        mHandleHeight = dp(context, 48);
        mTouchWidth = dp(context, 32);
        mBubbleRadius = dp(context, 32);
        mActiveColor = resolveAccentColor(context);
        mIdleColor = Color.argb(0x99, 0x88, 0x88, 0x88);
        mBubblePaint.setColor(mActiveColor);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28,
                context.getResources().getDisplayMetrics()));
    }

    private static float dp(Context context, int value) {
        return value * context.getResources().getDisplayMetrics().density;
    }

    private static int resolveAccentColor(Context context) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        try {
            return attributes.getColor(0, Color.DKGRAY);
        } finally {
            attributes.recycle();
        }
    }

    private boolean isScrollable() {
        return mRecyclerView.computeVerticalScrollRange() > mRecyclerView.computeVerticalScrollExtent();
    }

    private float handleTop() {
        if (mDragging && mDragPosition != RecyclerView.NO_POSITION) {
            RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
            int count = adapter != null ? adapter.getItemCount() : 0;
            float fraction = count > 1 ? (float) mDragPosition / (count - 1) : 0f;
            return fraction * (mRecyclerView.getHeight() - mHandleHeight);
        }
        int scrollable = mRecyclerView.computeVerticalScrollRange() - mRecyclerView.computeVerticalScrollExtent();
        float fraction = scrollable > 0 ? (float) mRecyclerView.computeVerticalScrollOffset() / scrollable : 0f;
        return Math.max(0f, Math.min(1f, fraction)) * (mRecyclerView.getHeight() - mHandleHeight);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (!isScrollable()) return;
        float right = parent.getWidth() - parent.getPaddingRight();
        float top = handleTop();
        mHandleRect.set(right - mHandleWidth, top, right, top + mHandleHeight);
        mHandlePaint.setColor(mDragging ? mActiveColor : mIdleColor);
        canvas.drawRoundRect(mHandleRect, mHandleWidth / 2, mHandleWidth / 2, mHandlePaint);

        String section = mDragging ? sectionText(mDragPosition) : null;
        if (section != null && !section.isEmpty()) {
            float centerX = right - mHandleWidth - mBubbleRadius * 1.5f;
            float centerY = Math.max(mBubbleRadius, Math.min(parent.getHeight() - mBubbleRadius,
                    top + mHandleHeight / 2));
            canvas.drawCircle(centerX, centerY, mBubbleRadius, mBubblePaint);
            float baseline = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            canvas.drawText(section, centerX, baseline, mTextPaint);
        }
    }

    private String sectionText(int position) {
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        if (!(adapter instanceof SectionIndexer) || position == RecyclerView.NO_POSITION) return null;
        return ((SectionIndexer) adapter).getSectionText(position);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isOnHandle(recyclerView, event)) {
            mDragging = true;
            ViewParent parent = recyclerView.getParent();
            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
            scrollTo(event.getY());
            return true;
        }
        return mDragging;
    }

    /**
     * A touch in the right-edge strip, level with the handle (give or take half its height).
     */
    private boolean isOnHandle(RecyclerView recyclerView, MotionEvent event) {
        if (!isScrollable()) return false;
        if (event.getX() < recyclerView.getWidth() - recyclerView.getPaddingRight() - mTouchWidth) return false;
        float top = handleTop();
        return event.getY() >= top - mHandleHeight / 2 && event.getY() <= top + mHandleHeight * 1.5f;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                scrollTo(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDragging();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // A child that keeps the gesture for itself ends any drag of the handle.
        if (disallowIntercept) stopDragging();
    }

    private void stopDragging() {
        if (!mDragging) return;
        mDragging = false;
        mDragPosition = RecyclerView.NO_POSITION;
        mRecyclerView.invalidate();
    }

    /**
     * Jumps the list to the position under the finger: the top of the track is the first item, the
     * bottom the last.
     */
    private void scrollTo(float y) {
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        int count = adapter != null ? adapter.getItemCount() : 0;
        if (count == 0) return;
        float track = mRecyclerView.getHeight() - mHandleHeight;
        float fraction = track > 0 ? (y - mHandleHeight / 2) / track : 0f;
        fraction = Math.max(0f, Math.min(1f, fraction));
        int position = Math.round(fraction * (count - 1));
        mDragPosition = position;
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
        mRecyclerView.invalidate();
    }
}
