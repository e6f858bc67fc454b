/*
 * Stand-in for L4 Digital's FastScrollRecyclerView (com.l4digital.fastscroll is not served by the
 * registry): a RecyclerView that layouts can inflate, with a FastScroller attached.
 */
package com.l4digital.fastscroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class FastScrollRecyclerView extends RecyclerView {

    public FastScrollRecyclerView(Context context) {
        super(context);
        attachFastScroller();
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attachFastScroller();
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attachFastScroller();
    }

    private void attachFastScroller() {
        FastScroller fastScroller = new FastScroller(this);
        addItemDecoration(fastScroller);
        addOnItemTouchListener(fastScroller);
    }
}
