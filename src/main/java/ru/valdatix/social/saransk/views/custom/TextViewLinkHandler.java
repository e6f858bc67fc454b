/*
 * On an up or down touch over a URLSpan the event is consumed, and on up the span's URL goes to
 * onLinkClick, which subclasses implement. Every other touch gets LinkMovementMethod's own
 * handling.
 */
package ru.valdatix.social.saransk.views.custom;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method that hands a tapped link's URL to onLinkClick instead of opening it.
 */
public abstract class TextViewLinkHandler extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(widget, buffer, event);
        }

        // Touch coordinates become layout coordinates by removing the padding and adding the
        // scroll.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();

        Layout layout = widget.getLayout();
        if (layout == null) {
            return super.onTouchEvent(widget, buffer, event);
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);

        // Taps beside the end of a line are not taps on the link that ends there.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return super.onTouchEvent(widget, buffer, event);
        }

        // When more than one link covers the offset, the first one found is used.
        URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
        if (links.length == 0) {
            return super.onTouchEvent(widget, buffer, event);
        }
        // A down on a link is consumed too, but only the up reports the link.
        if (action == MotionEvent.ACTION_UP) {
            onLinkClick(links[0].getURL());
        }
        return true;
    }

    public abstract void onLinkClick(String url);
}
