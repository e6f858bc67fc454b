/*
 * Applies one colour list to the text and to the compound drawable tint: the theme's colorAccent
 * while activated, otherwise the text colour read at construction. setActive toggles the activated
 * state, and setDrawable keeps the tint on a new start drawable.
 */
package ru.valdatix.social.saransk.views.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * Counter button of a post (likes, favourite, reposts): its text and start drawable take the
 * accent colour while active and the text's own colour otherwise.
 */
public class StatedTextView extends AppCompatTextView {

    private static final int[] STATE_ACTIVE = {android.R.attr.state_activated};
    /**
     * An empty state set matches every state, so it has to stay after STATE_ACTIVE, because the
     * list takes the first match.
     */
    private static final int[] STATE_DEFAULT = {};

    private ColorStateList mColors;

    public StatedTextView(Context context) {
        super(context);
        init();
    }

    public StatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        TypedValue accent = new TypedValue();
        getContext().getTheme().resolveAttribute(androidx.appcompat.R.attr.colorAccent, accent, true);
        mColors = new ColorStateList(new int[][]{STATE_ACTIVE, STATE_DEFAULT},
                new int[]{accent.data, getCurrentTextColor()});
        setTextColor(mColors);
        TextViewCompat.setCompoundDrawableTintList(this, mColors);
    }

    public void setActive(boolean active) {
        setActivated(active);
    }

    /**
     * Replaces the start drawable; it is tinted like the text.
     */
    public void setDrawable(Drawable drawable) {
        Drawable[] drawables = TextViewCompat.getCompoundDrawablesRelative(this);
        // The top, end and bottom drawables are kept, and the new drawable takes its intrinsic
        // bounds.
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, drawables[1], drawables[2], drawables[3]);
        TextViewCompat.setCompoundDrawableTintList(this, mColors);
    }
}
