/*
 * Extends PostActivity with extras injection and a layout callback. onCreate copies postId,
 * notification, likes and likesRatio from the intent into the parent's fields, then inflates the
 * container layout. That makes the notifier call onViewChanged and so onAfterInflation, where the
 * parent opens the post; no views are looked up. The nested builder puts the same keys into an
 * intent and starts the activity from a fragment, an activity or a plain context.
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

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.valdatix.social.saransk.R;

public final class PostActivity_ extends PostActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public PostActivity_() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while init_ registers the listener and
        // PostActivity.onCreate runs. Restoring the previous one keeps other registrations off it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting content here triggers onAfterInflation, so the post opens with the extras
        // already injected in init_.
        setContentView(R.layout.activity_container);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so postId is set before the layout callback reads
        // it.
        injectExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change re-runs onAfterInflation through onViewChanged.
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

    public static PostActivity_.IntentBuilder_ intent(Context context) {
        return new PostActivity_.IntentBuilder_(context);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Absent keys keep the field defaults. For example, postId stays -1, and the parent then
        // parses the link instead.
        if (extras_ != null) {
            if (extras_.containsKey("postId")) {
                postId = extras_.getInt("postId");
            }
            if (extras_.containsKey("notification")) {
                notification = extras_.getString("notification");
            }
            if (extras_.containsKey("likes")) {
                likes = extras_.getInt("likes");
            }
            if (extras_.containsKey("likesRatio")) {
                likesRatio = extras_.getFloat("likesRatio");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent overwrites only the keys it carries; onAfterInflation is not re-run
        // here.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // There are no views to bind; the callback only hands over to the parent.
        onAfterInflation();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<PostActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PostActivity_.class);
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
         * The key matches the one injectExtras_ reads. Pass a positive id, since 0 or less makes
         * the parent treat the launch as a link.
         */
        public PostActivity_.IntentBuilder_ postId(int postId) {
            return super.extra("postId", postId);
        }

        public PostActivity_.IntentBuilder_ notification(String notification) {
            return super.extra("notification", notification);
        }

        public PostActivity_.IntentBuilder_ likes(int likes) {
            return super.extra("likes", likes);
        }

    }

}
