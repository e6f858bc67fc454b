/*
 * Extends the image pager activity with extras injection and view binding. onCreate reads the
 * "images" and "pagerPosition" extras into inherited fields and inflates the pager layout. Each
 * setContentView call then makes the notifier call back onViewChanged, which looks up the
 * background, wait indicator, pager and save button and runs onAfterInflation. The nested builder
 * creates an intent carrying those extras and starts the activity from a fragment, an activity or
 * a plain context.
 */
package ru.valdatix.social.saransk.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.views.custom.HackyViewPager;

public final class ImagePagerActivity_ extends ImagePagerActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier. onCreate makes it the current one only while init_ registers this
     * activity as its listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public ImagePagerActivity_() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes registerOnViewChangedListener in init_ land
        // on onViewChangedNotifier_. Extras are injected before super.onCreate so the parent
        // already sees them. Restoring the previous notifier keeps later registrations from
        // attaching to this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires onViewChanged through the override below, so the view fields are
        // bound only after onCreate's setup.
        setContentView(R.layout.activity_image_pager);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-runs onViewChanged, so the view fields and onAfterInflation
        // follow the newest layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ImagePagerActivity_.IntentBuilder_ intent(Context context) {
        return new ImagePagerActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mBgView = hasViews.internalFindViewById(R.id.imagePager_mainLayout);
        mTvPleaseWaitIndicator = hasViews.internalFindViewById(R.id.imagePager_tvPleaseWaitIndicator);
        // The casts rely on these layout ids holding a HackyViewPager and an ImageButton; any
        // other view type throws ClassCastException here.
        mPager = (HackyViewPager) hasViews.internalFindViewById(R.id.imagePager_vpPager);
        mIbImageSave = (ImageButton) hasViews.internalFindViewById(R.id.imagePager_ibImageSave);
        onAfterInflation();
    }

    private void injectExtras_() {
        Bundle args = getIntent().getExtras();
        // Keys missing from the extras leave the fields unchanged. For example, a new intent
        // without "pagerPosition" keeps the previous position.
        if (args != null) {
            if (args.containsKey("images")) {
                images = args.getSerializable("images");
            }
            if (args.containsKey("pagerPosition")) {
                pagerPosition = args.getInt("pagerPosition");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps images and pagerPosition in step with the replacement
        // intent; the views are not rebound.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ImagePagerActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ImagePagerActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stored under the same "images" key that injectExtras_ reads back.
         */
        public ImagePagerActivity_.IntentBuilder_ images(Serializable images) {
            return super.extra("images", images);
        }

        public ImagePagerActivity_.IntentBuilder_ pagerPosition(int pagerPosition) {
            return super.extra("pagerPosition", pagerPosition);
        }

    }

}
