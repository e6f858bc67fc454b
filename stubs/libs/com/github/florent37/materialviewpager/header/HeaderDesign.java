/*
 * Stand-in for materialviewpager's HeaderDesign (com.github.florent37:materialviewpager is not
 * served by the registry, and the app calls a variant of its API): one page's header, a colour and
 * an optional image address.
 */
package com.github.florent37.materialviewpager.header;

public class HeaderDesign {

    private final int mColor;
    private final String mImageUrl;

    private HeaderDesign(int color, String imageUrl) {
        mColor = color;
        mImageUrl = imageUrl;
    }

    public static HeaderDesign fromColorAndUrl(int color, String imageUrl) {
        return new HeaderDesign(color, imageUrl);
    }

    public int getColor() {
        return mColor;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
