/*
 * Plays a YouTube video by id in a WebView. Once the views are bound it sets up the toolbar with
 * an up arrow that closes the activity, and it shows a toast and finishes when the id is missing.
 * Otherwise it loads the embedded player page with autoplay. The WebView is paused, resumed and
 * destroyed along with the activity.
 */
package ru.valdatix.social.saransk.activities;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Collections;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import ru.valdatix.social.saransk.R;

/**
 * Shows a YouTube video, given its id, in the embedded player page.
 */
@EActivity(R.layout.activity_youtube_video)
public class YoutubeVideoActivity extends AppCompatActivity {

    /**
     * The video id is appended URL-encoded, followed by the player options.
     */
    private static final String EMBED_URL = "https://www.youtube.com/embed/";

    /**
     * Holds a video id, not a full address; null or empty closes the activity.
     */
    @Extra
    String url;

    @ViewById(R.id.youtube_toolbar)
    Toolbar mToolbar;

    @ViewById(R.id.youtube_web_view)
    WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @AfterViews
    void onAfterInflation() {
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(R.string.video_activity_title);
        }
        // Set after setSupportActionBar, which installs its own navigation listener.
        mToolbar.setNavigationOnClickListener(view -> finish());

        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, R.string.video_activity_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        WebSettings settings = mWebView.getSettings();
        // The player page needs JavaScript and DOM storage to run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Without the gesture requirement, autoplay can start without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // With a WebViewClient set, links open inside this WebView rather than handing the URL to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        // The embedded player asks who embeds it: the app identifies itself by its package.
        mWebView.loadUrl(EMBED_URL + Uri.encode(url) + "?autoplay=1&playsinline=1",
                Collections.singletonMap("Referer", "https://" + getPackageName()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the page's processing and media while the activity is hidden.
        if (mWebView != null) mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) mWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops playback and frees the page with the activity.
        if (mWebView != null) mWebView.destroy();
        super.onDestroy();
    }
}
