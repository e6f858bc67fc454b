/*
 * A text view that writes each visibility change to the debug log, tagged with its class name,
 * before applying it.
 */
package ru.valdatix.social.saransk.test;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

public class ListnebleTextView extends AppCompatTextView {
    public ListnebleTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ListnebleTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Logs the raw View constant: 0 for visible, 4 for invisible, 8 for gone.
     */
    public void setVisibility(int visibility) {
        Log.d(ListnebleTextView.class.getName(), "-> setVisibility ->" + Integer.toString(visibility));
        super.setVisibility(visibility);
    }
}
