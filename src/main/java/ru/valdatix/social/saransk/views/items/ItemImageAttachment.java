/*
 * Holds the Uri, id and colour of one picked image. Once ItemImageAttachment_ has bound the views,
 * it tints the progress bar, loads a centre-cropped thumbnail with Glide and shows the uploading
 * state. Upload code then drives setProgress. The remove button posts the id on the default
 * EventBus and leaves the removal to its subscribers.
 */
package ru.valdatix.social.saransk.views.items;

import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.events.ImageRemoveEvent;

/**
 * A picked photo in the suggest form: its thumbnail, the upload progress over it and a remove
 * button, which posts an ImageRemoveEvent with this image's id.
 */
@EViewGroup(R.layout.item_image_attachment)
public class ItemImageAttachment extends FrameLayout {

    /**
     * These fields are set by ItemImageAttachment_ before onAfterViews runs, so setProgress is
     * only usable after binding.
     */
    @ViewById(R.id.item_image_attachment_image)
    ImageView mIvImage;

    @ViewById(R.id.item_image_attachment_overlay)
    View mVOverlay;

    @ViewById(R.id.item_image_attachment_progress)
    ProgressBar mProgressBar;

    @ViewById(R.id.item_image_attachment_failed)
    TextView mTvFailed;

    @ViewById(R.id.item_image_attachment_remove)
    ImageButton mBtnRemove;

    private final Uri mUri;
    private final int mImageId;
    /**
     * Tint of the progress bar.
     */
    private final int mColor;

    public ItemImageAttachment(Context context, Uri uri, int imageId, int color) {
        super(context);
        mUri = uri;
        mImageId = imageId;
        mColor = color;
    }

    @AfterViews
    void onAfterViews() {
        mProgressBar.setProgressTintList(ColorStateList.valueOf(mColor));
        Glide.with(getContext()).load(mUri).centerCrop().into(mIvImage);
        // Starts in the uploading state: the bar and overlay are shown and the failure text is
        // hidden.
        setProgress(0);
    }

    /**
     * 0..99 while uploading, 100 once uploaded, a negative value when the upload failed.
     */
    public void setProgress(int progress) {
        // For example, -1 hides the bar and shows the failure text over the overlay, 150 counts as
        // done just like 100, and 42 sets the bar to 42.
        if (progress < 0) {
            mProgressBar.setVisibility(View.GONE);
            mVOverlay.setVisibility(View.VISIBLE);
            mTvFailed.setVisibility(View.VISIBLE);
        } else if (progress >= 100) {
            mProgressBar.setVisibility(View.GONE);
            mVOverlay.setVisibility(View.GONE);
            mTvFailed.setVisibility(View.GONE);
        } else {
            mProgressBar.setProgress(progress);
            mProgressBar.setVisibility(View.VISIBLE);
            mVOverlay.setVisibility(View.VISIBLE);
            mTvFailed.setVisibility(View.GONE);
        }
    }

    @Click(R.id.item_image_attachment_remove)
    void onRemoveClick() {
        // The id tells subscribers which attachment to drop.
        EventBus.getDefault().post(new ImageRemoveEvent(mImageId));
    }
}
