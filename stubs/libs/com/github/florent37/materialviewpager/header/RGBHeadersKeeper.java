/*
 * Stand-in for materialviewpager's RGBHeadersKeeper (com.github.florent37:materialviewpager is
 * not served by the registry, and the app calls a variant of its API): the header design of each
 * page, in page order, and the colour between two pages while the pager is dragged.
 */
package com.github.florent37.materialviewpager.header;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class RGBHeadersKeeper {

    private final List<HeaderDesign> mHeaderDesigns;

    public RGBHeadersKeeper(Context context, List<HeaderDesign> headerDesigns) {
        mHeaderDesigns = headerDesigns != null ? new ArrayList<>(headerDesigns) : new ArrayList<>();
    }

    /**
     * The design of a page, or null for a page without one.
     */
    public HeaderDesign getHeaderDesign(int page) {
        if (page < 0 || page >= mHeaderDesigns.size()) return null;
        return mHeaderDesigns.get(page);
    }

    /**
     * The colour of page plus offset (0..1 towards the next page), each RGB channel mixed
     * linearly; a page without a design lends its neighbour's colour.
     */
    public int getColor(int page, float offset, int defaultColor) {
        HeaderDesign from = getHeaderDesign(page);
        HeaderDesign to = getHeaderDesign(page + 1);
        int fromColor = from != null ? from.getColor() : defaultColor;
        if (to == null || offset <= 0f) return fromColor;
        int toColor = to.getColor();
        if (offset >= 1f) return toColor;
        return Color.argb(
                mix(Color.alpha(fromColor), Color.alpha(toColor), offset),
                mix(Color.red(fromColor), Color.red(toColor), offset),
                mix(Color.green(fromColor), Color.green(toColor), offset),
                mix(Color.blue(fromColor), Color.blue(toColor), offset));
    }

    private static int mix(int from, int to, float offset) {
        return Math.round(from + (to - from) * offset);
    }
}
