/*
 * Touch handling is split between this class and PhotoViewAttacher: without a listener every event
 * goes to the superclass. With one, ACTION_DOWN records a start point and a velocity tracker, and
 * ACTION_MOVE turns into a drag once a single unzoomed pointer passes the slop vertically; from
 * then on moves are consumed here. UP or CANCEL then chooses between onRelease and an animated
 * return.
 */
package ru.valdatix.social.saransk.views.custom;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * PhotoViewAttacher that lets an unzoomed image be dragged up or down. While it is dragged the
 * listener gets the drag as a fraction of half the view height (0 at rest, 1 at most); a drag
 * past RELEASE_FRACTION or a fast vertical fling ends in onRelease, a shorter one moves the image
 * back and ends with onFling(0).
 */
public class FlingPhotoAttacher extends PhotoViewAttacher {

    /**
     * A drag of a quarter of half the height is enough to release on ACTION_UP: on an 800 px view,
     * 100 px.
     */
    private static final float RELEASE_FRACTION = 0.25f;
    /**
     * Threshold in dp per second; the constructor scales it by display density, so 1000 dp/s
     * becomes 2000 px/s at density 2.
     */
    private static final float RELEASE_VELOCITY_DP = 1000f;
    private static final long RETURN_DURATION_MS = 200;

    private OnFlingListener mOnFlingListener;
    private final int mTouchSlop;
    private final float mReleaseVelocity;
    private VelocityTracker mVelocityTracker;
    private boolean mDragging;
    private float mStartX;
    private float mStartY;

    public FlingPhotoAttacher(ImageView imageView) {
        super(imageView);
        mTouchSlop = ViewConfiguration.get(imageView.getContext()).getScaledTouchSlop();
        mReleaseVelocity = RELEASE_VELOCITY_DP * imageView.getResources().getDisplayMetrics().density;
    }

    public void setOnFlingListener(OnFlingListener onFlingListener) {
        mOnFlingListener = onFlingListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (mOnFlingListener == null) {
            return super.onTouch(v, ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.animate().cancel();
                mDragging = false;
                mStartX = ev.getRawX();
                // Subtracting the current translation lets a drag caught mid-return continue from
                // where the image is, so dy stays equal to the translation to apply.
                mStartY = ev.getRawY() - v.getTranslationY();
                recycleVelocityTracker();
                mVelocityTracker = VelocityTracker.obtain();
                addRawMovement(ev);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger during a drag is swallowed so the library does not start a
                // pinch.
                if (mDragging) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mVelocityTracker != null) {
                    addRawMovement(ev);
                }
                if (!mDragging && ev.getPointerCount() == 1 && isUnzoomed()) {
                    float dx = ev.getRawX() - mStartX;
                    float dy = ev.getRawY() - mStartY;
                    // The move must pass the slop and be more vertical than horizontal: dx 5, dy
                    // 20 with slop 8 starts the drag.
                    if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                        startDrag(v, ev);
                    }
                }
                if (mDragging) {
                    float dy = ev.getRawY() - mStartY;
                    v.setTranslationY(dy);
                    mOnFlingListener.onFling(getFraction(v, dy));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    float dy = ev.getRawY() - mStartY;
                    float velocity = 0;
                    if (mVelocityTracker != null) {
                        addRawMovement(ev);
                        mVelocityTracker.computeCurrentVelocity(1000);
                        velocity = mVelocityTracker.getYVelocity();
                    }
                    recycleVelocityTracker();
                    // A fling counts only in the same direction as the offset; flicking back
                    // toward rest does not release.
                    boolean flung = Math.abs(velocity) > mReleaseVelocity && Math.signum(velocity) == Math.signum(dy);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (getFraction(v, dy) >= RELEASE_FRACTION || flung)) {
                        mOnFlingListener.onRelease();
                    } else {
                        moveBack(v);
                    }
                    return true;
                }
                recycleVelocityTracker();
                // A tap that stopped the image on its way back sends it back again.
                if (v.getTranslationY() != 0) {
                    moveBack(v);
                }
                break;
        }
        return super.onTouch(v, ev);
    }

    /**
     * From here on the drag is this class's: the library's gesture is cancelled and the pager may
     * not take the touch.
     */
    private void startDrag(View v, MotionEvent ev) {
        mDragging = true;
        // The library gets a copy turned into ACTION_CANCEL so its own gesture ends; the copy is
        // recycled right after.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouch(v, cancel);
        cancel.recycle();
        ViewParent parent = v.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void moveBack(View v) {
        // Each frame reports the shrinking fraction, and the end action reports 0 so the listener
        // ends at rest.
        v.animate()
                .translationY(0)
                .setDuration(RETURN_DURATION_MS)
                .setUpdateListener(animation -> mOnFlingListener.onFling(getFraction(v, v.getTranslationY())))
                .withEndAction(() -> mOnFlingListener.onFling(0))
                .start();
    }

    private boolean isUnzoomed() {
        // The small tolerance lets a scale just above the minimum still count as unzoomed.
        return getScale() <= getMinimumScale() + 0.01f;
    }

    private static float getFraction(View v, float dy) {
        float distance = v.getHeight() / 2f;
        // A view not yet laid out has height 0; returning 0 avoids dividing by zero.
        if (distance <= 0) {
            return 0;
        }
        // Capped at 1: dy 600 on an 800 px view gives 600/400, clamped to 1.
        return Math.min(1f, Math.abs(dy) / distance);
    }

    private void addRawMovement(MotionEvent ev) {
        // The event is shifted to raw coordinates for the tracker and shifted back, since the
        // view's own translation would otherwise skew its local positions.
        float offsetX = ev.getRawX() - ev.getX();
        float offsetY = ev.getRawY() - ev.getY();
        ev.offsetLocation(offsetX, offsetY);
        mVelocityTracker.addMovement(ev);
        ev.offsetLocation(-offsetX, -offsetY);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    public interface OnFlingListener {
        void onFling(float yDiff);

        void onRelease();
    }
}
