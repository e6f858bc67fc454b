/*
 * Inflates item_image_attachment into an ItemImageAttachment, fills its view fields, wires the
 * remove button and then calls onAfterViews. The constructor registers this view with its own
 * notifier. The first onFinishInflate inflates the layout and notifies, which runs onViewChanged.
 * build calls onFinishInflate itself because a view made in code gets no such call from an
 * inflater.
 */
package ru.valdatix.social.saransk.views.items;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.valdatix.social.saransk.R;

public final class ItemImageAttachment_
    extends ItemImageAttachment
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes a repeated onFinishInflate skip the inflation and binding.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemImageAttachment_(Context context, Uri uri, int imageId, int color) {
        super(context, uri, imageId, color);
        init_();
    }

    public static ItemImageAttachment build(Context context, Uri uri, int imageId, int color) {
        ItemImageAttachment_ instance = new ItemImageAttachment_(context, uri, imageId, color);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflates the layout into this view once, then binds the views.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_image_attachment, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped only for the registration and is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null.
        mIvImage = ((ImageView) hasViews.internalFindViewById(R.id.item_image_attachment_image));
        mVOverlay = hasViews.internalFindViewById(R.id.item_image_attachment_overlay);
        mProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.item_image_attachment_progress));
        mTvFailed = ((TextView) hasViews.internalFindViewById(R.id.item_image_attachment_failed));
        mBtnRemove = ((ImageButton) hasViews.internalFindViewById(R.id.item_image_attachment_remove));
        // Without a remove button no click listener is set, but onAfterViews still runs.
        if (mBtnRemove != null) {
            mBtnRemove.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemImageAttachment_.this.onRemoveClick();
                }

            }
            );
        }
        // Called last, so the fields and the click listener are in place before the progress bar
        // and image are used.
        onAfterViews();
    }

}
