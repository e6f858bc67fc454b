/*
 * Stand-in for materialviewpager's MaterialViewPagerAnimator (com.github.florent37:
 * materialviewpager is not served by the registry): passes a page list's scroll offset to the
 * MaterialViewPager it belongs to, which folds its header.
 */
package com.github.florent37.materialviewpager;

import java.lang.ref.WeakReference;

public class MaterialViewPagerAnimator {

    private final WeakReference<MaterialViewPager> mMaterialViewPager;

    MaterialViewPagerAnimator(MaterialViewPager materialViewPager) {
        mMaterialViewPager = new WeakReference<>(materialViewPager);
    }

    /**
     * @param source  the scrolled view, or null
     * @param yOffset how far the list is scrolled from its top, in pixels
     */
    public void onMaterialScrolled(Object source, float yOffset) {
        MaterialViewPager materialViewPager = mMaterialViewPager.get();
        if (materialViewPager != null) {
            materialViewPager.onListScrolled(yOffset);
        }
    }
}
