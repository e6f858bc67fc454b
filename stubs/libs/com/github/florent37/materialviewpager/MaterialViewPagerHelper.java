/*
 * Stand-in for materialviewpager's MaterialViewPagerHelper (com.github.florent37:
 * materialviewpager is not served by the registry, and the app calls a variant of its API): finds
 * the animator of the MaterialViewPager shown in an activity, and hooks a page's RecyclerView to
 * it.
 */
package com.github.florent37.materialviewpager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class MaterialViewPagerHelper {

    private static final Map<Context, MaterialViewPagerAnimator> sAnimators = new WeakHashMap<>();
    private static final Set<RecyclerView> sRegisteredViews =
            Collections.newSetFromMap(new WeakHashMap<RecyclerView, Boolean>());

    private MaterialViewPagerHelper() {
    }

    /**
     * Called by each MaterialViewPager as it is built; the latest one in an activity wins.
     */
    static void register(Context context, MaterialViewPagerAnimator animator) {
        synchronized (sAnimators) {
            sAnimators.put(owner(context), animator);
        }
    }

    /**
     * The animator of the activity's MaterialViewPager; without one, an animator bound to no
     * view, whose calls change nothing.
     */
    public static MaterialViewPagerAnimator getAnimator(Context context) {
        MaterialViewPagerAnimator animator = null;
        if (context != null) {
            synchronized (sAnimators) {
                animator = sAnimators.get(owner(context));
            }
        }
        return animator != null ? animator : new MaterialViewPagerAnimator(null);
    }

    /**
     * Adds the listener to the list, and (once per list) reports the list's scroll offset to the
     * activity's MaterialViewPager so its header folds as the list scrolls.
     */
    public static void registerRecyclerView(Activity activity, RecyclerView recyclerView,
                                            RecyclerView.OnScrollListener onScrollListener) {
        if (recyclerView == null) return;
        if (onScrollListener != null) {
            recyclerView.addOnScrollListener(onScrollListener);
        }
        if (activity == null) return;
        synchronized (sRegisteredViews) {
            if (!sRegisteredViews.add(recyclerView)) return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                getAnimator(activity).onMaterialScrolled(view, view.computeVerticalScrollOffset());
            }
        });
    }

    private static Context owner(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) return current;
            current = ((ContextWrapper) current).getBaseContext();
        }
        return context;
    }
}
