/*
 * Stand-in for materialviewpager's MaterialViewPager (com.github.florent37:materialviewpager is
 * not served by the registry, and the app calls a variant of its API): a view holding a Toolbar,
 * a coloured header with a tab strip (one tab per page, titled by the adapter) over a ViewPager.
 * The header takes the colour and image of the current page from the RGBHeadersKeeper, blends the
 * colours while the pages are dragged, reports each colour to the OnColorChangedListener, and
 * folds its image band as the page's list scrolls (MaterialViewPagerHelper).
 */
package com.github.florent37.materialviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.florent37.materialviewpager.header.HeaderDesign;
import com.github.florent37.materialviewpager.header.RGBHeadersKeeper;
import com.google.android.material.tabs.TabLayout;

/**
 * Builds a column with a coloured header (toolbar, image band, tabs) above a ViewPager, and takes
 * each page's colour and image from the keeper as pages change. Unlike the library, which lays its
 * header over a full-height pager and slides it away as a list scrolls, this view stacks the
 * header above the pager and shrinks the band's height instead.
 */
public class MaterialViewPager extends FrameLayout {

    /**
     * Told the header colour whenever it changes, and once when it starts listening.
     */
    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private static final int IMAGE_BAND_DP = 64;

    private final Toolbar mToolbar;
    private final FrameLayout mHeader;
    private final ImageView mHeaderImage;
    private final View mImageBand;
    private final TabLayout mTabLayout;
    private final ViewPager mViewPager;
    private final int mImageBandHeight;
    private final int mDefaultColor;

    private RGBHeadersKeeper mHeadersKeeper;
    private OnColorChangedListener mOnColorChangedListener;
    private Integer mColor;
    private String mImageUrl;

    public MaterialViewPager(Context context) {
        this(context, null);
    }

    public MaterialViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mImageBandHeight = Math.round(IMAGE_BAND_DP * density);
        mDefaultColor = resolveColor(context, androidx.appcompat.R.attr.colorPrimary, Color.DKGRAY);
        // White title, icons and tab texts over the coloured header.
        Context headerContext = new ContextThemeWrapper(context,
                androidx.appcompat.R.style.ThemeOverlay_AppCompat_Dark_ActionBar);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mHeader = new FrameLayout(context);
        mHeader.setBackgroundColor(mDefaultColor);
        column.addView(mHeader, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mHeaderImage = new ImageView(context);
        mHeaderImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mHeaderImage.setAlpha(0.35f);
        mHeader.addView(mHeaderImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout headerColumn = new LinearLayout(context);
        headerColumn.setOrientation(LinearLayout.VERTICAL);
        mHeader.addView(headerColumn, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mToolbar = new Toolbar(headerContext);
        mToolbar.setPopupTheme(androidx.appcompat.R.style.ThemeOverlay_AppCompat_Light);
        headerColumn.addView(mToolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                resolveDimension(context, androidx.appcompat.R.attr.actionBarSize, Math.round(56 * density))));

        mImageBand = new View(context);
        headerColumn.addView(mImageBand, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mImageBandHeight));

        mTabLayout = new TabLayout(headerContext);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setBackgroundColor(Color.TRANSPARENT);
        mTabLayout.setTabTextColors(Color.argb(0xB3, 0xFF, 0xFF, 0xFF), Color.WHITE);
        mTabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        headerColumn.addView(mTabLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mViewPager = new ViewPager(context);
        // A fixed id: the pages' fragments are added to the pager by id and must find it again
        // when the view is recreated.
        mViewPager.setId(ru.valdatix.social.saransk.R.id.materialviewpager_viewpager);
        column.addView(mViewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mHeadersKeeper != null) {
                    setHeaderColor(mHeadersKeeper.getColor(position, positionOffset, mDefaultColor));
                }
            }

            @Override
            public void onPageSelected(int position) {
                applyHeaderDesign(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    applyHeaderDesign(mViewPager.getCurrentItem());
                }
            }
        });

        MaterialViewPagerHelper.register(context, new MaterialViewPagerAnimator(this));
    }

    private static int resolveColor(Context context, int attr, int defaultColor) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{attr});
        try {
            return attributes.getColor(0, defaultColor);
        } finally {
            attributes.recycle();
        }
    }

    private static int resolveDimension(Context context, int attr, int defaultSize) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{attr});
        try {
            return attributes.getDimensionPixelSize(0, defaultSize);
        } finally {
            attributes.recycle();
        }
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setMaterialViewHeadersKeeper(RGBHeadersKeeper headersKeeper) {
        mHeadersKeeper = headersKeeper;
        applyHeaderDesign(mViewPager.getCurrentItem());
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mOnColorChangedListener = listener;
        if (listener != null && mColor != null) {
            listener.onColorChanged(mColor);
        }
    }

    /**
     * Builds the tab strip from the pager's adapter (one tab per page, with its title) and shows
     * the current page's header.
     */
    public void initPagerForTitleStrip() {
        mTabLayout.setupWithViewPager(mViewPager);
        applyHeaderDesign(mViewPager.getCurrentItem());
    }

    /**
     * Folds the header's image band by the list's scroll offset (in pixels); 0 unfolds it.
     */
    void onListScrolled(float yOffset) {
        int height = Math.max(0, mImageBandHeight - Math.round(Math.max(0f, yOffset)));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImageBand.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            mImageBand.setLayoutParams(params);
        }
    }

    /**
     * Sets the colour and image at once, without animation, whereas the library's setColor and
     * setImageUrl take a fade duration and animate the change.
     */
    private void applyHeaderDesign(int page) {
        HeaderDesign design = mHeadersKeeper != null ? mHeadersKeeper.getHeaderDesign(page) : null;
        if (design == null) return;
        setHeaderColor(design.getColor());
        setHeaderImage(design.getImageUrl());
    }

    private void setHeaderColor(int color) {
        if (mColor != null && mColor == color) return;
        mColor = color;
        mHeader.setBackgroundColor(color);
        if (mOnColorChangedListener != null) {
            mOnColorChangedListener.onColorChanged(color);
        }
    }

    private void setHeaderImage(String imageUrl) {
        if (TextUtils.equals(mImageUrl, imageUrl)) return;
        mImageUrl = imageUrl;
        Context appContext = getContext().getApplicationContext();
        if (TextUtils.isEmpty(imageUrl)) {
            Glide.with(appContext).clear(mHeaderImage);
            mHeaderImage.setImageDrawable(null);
        } else {
            Glide.with(appContext).load(imageUrl).centerCrop().into(mHeaderImage);
        }
    }
}
