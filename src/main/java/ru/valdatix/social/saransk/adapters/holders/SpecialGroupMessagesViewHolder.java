/*
 * Shows a group post, inside a list, whose special block asks the user to allow messages from the
 * group. The Builder inflates the special-group layout and creates the holder. bind fills the
 * text, group title, logo, images and action button from a Post and reports a view event. Pressing
 * the button while the special block still has a value passes that value to onAllowGroupMessages,
 * with this holder as the callback. onSuccess then marks the post done in place and rebinds, which
 * puts the button into its done state.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.adapters.IPostHolderClicks;
import ru.valdatix.social.saransk.adapters.JoinGroupCallback;
import ru.valdatix.social.saransk.domain.analytics.AnalyticsType;
import ru.valdatix.social.saransk.domain.entities.vk.Extended;
import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.utils.TextFormatUtils;
import ru.valdatix.social.saransk.views.custom.MultiImageView;

public class SpecialGroupMessagesViewHolder extends BasePostViewHolder implements JoinGroupCallback {

    private final ImageLoader mImageLoader;
    private final DisplayImageOptions mOptions;
    private final DisplayImageOptions mAvatarOptions;

    @BindView(R.id.special_group_text)
    TextView mTvText;
    @BindView(R.id.special_group_images)
    MultiImageView mImageLayout;
    @BindView(R.id.special_group_logo)
    ImageView mIvLogo;
    @BindView(R.id.special_group_subtitle)
    TextView mTvSubtitle;
    @BindView(R.id.special_group_title)
    TextView mTvTitle;
    @BindView(R.id.special_group_btn_action)
    Button mBtnAction;

    /**
     * Holds the category and callbacks once, so every holder built from this Builder gets the same
     * pair.
     */
    public static class Builder implements DefaultViewHolder.Builder<Post> {
        private final IPostHolderClicks mPostCallbacks;
        private final CategoryEntity mCategory;

        public Builder(final CategoryEntity category, final IPostHolderClicks iPostHolderClicks) {
            mCategory = category;
            mPostCallbacks = iPostHolderClicks;
        }

        @Override
        public DefaultViewHolder<Post> build(Context context) {
            // The layout is inflated with no parent, so its root's layout parameters are not
            // applied here. SpecialGroupViewHolder inflates the same layout.
            View view = View.inflate(context, R.layout.item_post_special_group, null);
            return new SpecialGroupMessagesViewHolder(view, mCategory, mPostCallbacks);
        }
    }

    private SpecialGroupMessagesViewHolder(final View itemView, final CategoryEntity category, final IPostHolderClicks iPostHolderClicks) {
        super(itemView, category, iPostHolderClicks);
        this.mImageLoader = ImageLoader.getInstance();
        this.mOptions = PubApplication.getOptions();
        this.mAvatarOptions = PubApplication.getAvatarOptions();
        // Binding must happen before initViews, which passes mTvText and mImageLayout to the base
        // class; until binding they are null.
        ButterKnife.bind(this, itemView);
        initViews();
    }

    private void initViews() {
        initLinkHandler(mTvText);
        initImagesClickListener(mImageLayout);
    }

    @Override
    public void bind(final Post post) {
        // A null post leaves every view showing what it displayed last.
        if (post != null) {
            mPost = post;
            // text
            TextFormatUtils.setTextOrHide(mTvText, mPost.getFormattedText());
            // group
            bindGroup(post);
            // images
            bindImages(mImageLayout, post);

            bindSpecial(post);

            if (mPostCallbacks != null) {
                mPostCallbacks.trackAnalytics(mPost, mCategory, AnalyticsType.view);
            }
        }
    }

    private void bindGroup(final Post post) {
        final Group group = post.getGroup();
        if (group == null) {
            return;
        }
        loadAvatarImage(group.getPhoto200(), mIvLogo);
        TextFormatUtils.setTextOrHide(mTvTitle, group.getName());
    }

    private void bindSpecial(final Post post) {
        // Without a context or a category the button keeps its previous text and style, because
        // the done state needs both for its string and its color.
        if (mContext == null || mCategory == null) {
            return;
        }
        final Extended.Special special = post.getSpecial();
        if (special == null) {
            return;
        }
        // A non-null value means the request is still open, and the button shows the special's own
        // label. A null value means the request was granted, and the button reads done.
        final boolean valueExist = special.getValue() != null;
        mBtnAction.setText(valueExist ? special.getButton() : mContext.getString(R.string.special_group_done));
        setButtonStyle(mBtnAction, special.getStyle(), null);
        // These calls come after setButtonStyle, so in the done state the category color and the
        // transparent background are the last values set on the button.
        if (!valueExist) {
            int color = mCategory.getColor(mContext);
            mBtnAction.setTextColor(color);
            mBtnAction.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }
        mTvSubtitle.setText(special.getTitle());
    }

    @OnClick(R.id.special_group_btn_action)
    void onActionClick() {
        if (mPost == null || mPostCallbacks == null) {
            return;
        }
        final Extended.Special special = mPost.getSpecial();
        // In the done state the value is null, so a press only records an interaction and sends no
        // new request.
        if (special != null && special.getValue() != null) {
            mPostCallbacks.onAllowGroupMessages(special.getIntValue(), this);
        }
        mPostCallbacks.trackAnalytics(mPost, mCategory, AnalyticsType.interaction);
    }

    @OnClick(R.id.special_group_logo)
    void onGroupLogoClick() {
        if (mPost == null || mContext == null) {
            return;
        }
        final Group group = mPost.getGroup();
        if (group != null) {
            openGroup(group);
        }
    }

    /**
     * The callback argument is not used. Clearing the value before rebinding is what sends
     * bindSpecial down its done branch. For example, a post with value 5 is rebound with the done
     * label, the category text color and a transparent background, and later presses no longer
     * call onAllowGroupMessages.
     */
    @Override
    public void onSuccess(final int typeCallback) {
        if (mContext == null || mPost == null) {
            return;
        }
        mPost.setSpecialButton(mContext.getString(R.string.special_group_done));
        mPost.setSpecialValue(null);
        hideSpecial(mPost);
        // This rebind also reports another view event through trackAnalytics.
        bind(mPost);
    }

    private void loadAvatarImage(String url, ImageView target) {
        mImageLoader.displayImage(url, target, mAvatarOptions);
    }
}
