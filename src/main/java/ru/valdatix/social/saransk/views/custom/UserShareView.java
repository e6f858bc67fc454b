/*
 * Frame that inflates view_user_share in each constructor and exposes its avatar ImageView for
 * callers to load. showOverlay and hideOverlay toggle the overlay child.
 */
package ru.valdatix.social.saransk.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ru.valdatix.social.saransk.R;

/**
 * A group's avatar in a contest post's join slot. The overlay marks a group the user has joined.
 */
public class UserShareView extends FrameLayout {

    private ImageView mIvImage;
    private View mVOverlay;

    public UserShareView(Context context) {
        super(context);
        init();
    }

    public UserShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_user_share, this);
        // Both children are looked up right after inflating, so the getters are ready once
        // construction ends.
        mIvImage = findViewById(R.id.user_share_image);
        mVOverlay = findViewById(R.id.user_share_overlay);
        // Because it is clickable, the frame takes touches itself even before a listener is set.
        setClickable(true);
    }

    public ImageView getImage() {
        return mIvImage;
    }

    public void showOverlay() {
        mVOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * GONE, so the hidden overlay takes no room in the frame.
     */
    public void hideOverlay() {
        mVOverlay.setVisibility(View.GONE);
    }
}
