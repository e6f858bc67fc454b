/*
 * Subclass that drives YoutubeVideoActivity. onCreate registers it as listener on its own notifier
 * and injects the url extra; after super.onCreate it sets activity_youtube_video. Each
 * setContentView variant then notifies the listener, and onViewChanged binds the toolbar and
 * WebView before calling onAfterInflation. IntentBuilder_ stores the video id under the key that
 * injectExtras_ reads and starts the activity from a fragment or a context.
 */
package ru.valdatix.social.saransk.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.valdatix.social.saransk.R;

/**
 * Adds intent-extra injection and view binding to YoutubeVideoActivity. Views are bound in
 * onViewChanged once the layout is set.
 */
public final class YoutubeVideoActivity_ extends YoutubeVideoActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that reaches only this activity's listener on each content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in so that the registration inside init_ lands on this
        // instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so url is set when onAfterInflation runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations elsewhere off this activity's
        // notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged, so the page is loaded inside onCreate.
        setContentView(R.layout.activity_youtube_video);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of the wrong type fails with ClassCastException at the
        // assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call binds the views again and runs onAfterInflation again, which reloads the
        // player page.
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

    public static YoutubeVideoActivity_.IntentBuilder_ intent(Context context) {
        return new YoutubeVideoActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbar = hasViews.internalFindViewById(R.id.youtube_toolbar);
        mWebView = hasViews.internalFindViewById(R.id.youtube_web_view);
        // Runs only after both view fields are assigned, since onAfterInflation uses each of them.
        onAfterInflation();
    }

    /**
     * A missing bundle or key leaves the field at its current value.
     */
    private void injectExtras_() {
        // Reads the current intent, so after setIntent the id comes from the new one.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("url")) {
                url = extras_.getString("url");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<YoutubeVideoActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, YoutubeVideoActivity_.class);
        }

        /**
         * Tries a support fragment, then a platform fragment, then an activity context. A plain
         * context uses startActivity, so requestCode has no effect there.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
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
            // Returned so that the caller can chain a transition on the starting context.
            return new PostActivityStarter(context);
        }

        /**
         * The video id; the key must match the one read in injectExtras_.
         */
        public YoutubeVideoActivity_.IntentBuilder_ url(String url) {
            return super.extra("url", url);
        }

    }

}
