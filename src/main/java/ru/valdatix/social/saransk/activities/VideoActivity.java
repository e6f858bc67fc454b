/*
 * Plays a video URL full screen. Once the views are bound it colours the toolbar and progress
 * spinner from the category extra, or from the default category when none is given, then streams
 * the URL in a VideoView with media controls. A missing URL or a player error shows a short toast
 * and closes the activity. The playback position is saved in onPause and restored in onResume.
 */
package ru.valdatix.social.saransk.activities;

import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.parceler.Parcels;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.entities.CategoryEntity;

/**
 * Plays a direct video URL full screen, with the toolbar and progress in the colours of the
 * post's category.
 */
@EActivity(R.layout.activity_video)
public class VideoActivity extends AppCompatActivity {

    /**
     * Filled from the intent extra before the views are bound; null or empty ends the activity in
     * onAfterInflation.
     */
    @Extra
    String url;

    /**
     * Holds a wrapped CategoryEntity; when unwrapping yields null, the default category is built
     * instead.
     */
    @Extra
    Parcelable category;

    @ViewById(R.id.video_toolbar)
    Toolbar mToolbar;

    @ViewById(R.id.video_view)
    VideoView mVideoView;

    @ViewById(R.id.video_progress)
    ProgressBar mProgress;

    /**
     * Position in milliseconds from the last onPause; while it is 0, onResume neither seeks nor
     * restarts.
     */
    private int mPosition;

    @AfterViews
    void onAfterInflation() {
        CategoryEntity categoryEntity = Parcels.unwrap(category);
        if (categoryEntity == null) {
            categoryEntity = CategoryEntity.buildDefault(this);
        }
        initToolbar(categoryEntity);
        mProgress.setIndeterminateTintList(ColorStateList.valueOf(categoryEntity.getColor(this)));

        if (TextUtils.isEmpty(url)) {
            onPlayError();
            return;
        }

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(mVideoView);
        mVideoView.setMediaController(mediaController);
        // The spinner stays visible until the stream is prepared.
        mVideoView.setOnPreparedListener(mediaPlayer -> mProgress.setVisibility(View.GONE));
        mVideoView.setOnErrorListener((mediaPlayer, what, extra) -> {
            onPlayError();
            // Handled here, so the system's own error dialog is not shown.
            return true;
        });
        // show(0) keeps the controls on screen after playback ends, so the user can replay or
        // leave.
        mVideoView.setOnCompletionListener(mediaPlayer -> mediaController.show(0));
        mVideoView.setVideoURI(Uri.parse(url));
        // Calling start before preparation only sets the target state; playback begins once the
        // stream is prepared.
        mVideoView.start();
    }

    private void initToolbar(CategoryEntity categoryEntity) {
        mToolbar.setBackgroundColor(categoryEntity.getBackgroundColor(this));
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(R.string.video_activity_title);
        }
        // Set after setSupportActionBar, which installs its own navigation listener.
        mToolbar.setNavigationOnClickListener(view -> finish());
    }

    /**
     * Shared by the empty-URL case and the player error listener.
     */
    private void onPlayError() {
        Toast.makeText(this, R.string.video_activity_error, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is kept so that playback goes on where it stopped after a pause.
        if (mVideoView != null) {
            mPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null && mPosition > 0) {
            mVideoView.seekTo(mPosition);
            mVideoView.start();
        }
    }
}
