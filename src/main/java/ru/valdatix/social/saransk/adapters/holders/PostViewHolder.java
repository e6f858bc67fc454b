/*
 * Shows one feed post in a list row and turns taps on it into actions. A Builder inflates the row
 * layout and creates the holder; the constructor binds the view fields and sets up link and image
 * click handling. After that, bind fills the text, author, category, images, share buttons and
 * counters from a Post and from app-wide local storage. Taps go to the IPostHolderClicks callbacks
 * or, for menu items, to the activity's navigator. Results come back through the ActionsController
 * callback methods, which update the buttons and may remove the post from its list. Posts flagged
 * as peep take their own paths for author display, likes and menu options.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.BaseActivity;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.adapters.IPostHolderClicks;
import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.entities.PostButtons;
import ru.valdatix.social.saransk.domain.entities.Properties;
import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.utils.CommonUtils;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.image.MultiImagesLoader;
import ru.valdatix.social.saransk.image.MultiImagesLoaderAvatar;
import ru.valdatix.social.saransk.presenters.ActionsController;
import ru.valdatix.social.saransk.utils.AppUtils;
import ru.valdatix.social.saransk.utils.DialogUtils;
import ru.valdatix.social.saransk.utils.TextFormatUtils;
import ru.valdatix.social.saransk.views.custom.MultiImageView;
import ru.valdatix.social.saransk.views.custom.StatedTextView;

/**
 * Implements the action-result callbacks so the controller can report like, repost and favorite
 * outcomes back to the same row that started them, since each call passes this holder along.
 */
public class PostViewHolder extends BasePostViewHolder implements ActionsController.IActionsResultsCallback {

    @BindView(R.id.tv_text) TextView mTvText;
    @BindView(R.id.multi_image_view) MultiImageView mImageLayout;
    @BindView(R.id.tv_date) TextView mDate;
    @BindView(R.id.tv_user) TextView mTvUser;
    @BindView(R.id.tv_category) TextView mTvCategory;
    @BindView(R.id.iv_avatar) ImageView mIvAvatar;
    @BindView(R.id.iv_group_avatar) ImageView mIvGroupAvatar;
    @BindView(R.id.btn_likes) StatedTextView mBtnLikes;
    @BindView(R.id.tv_comments) TextView mTextViewComments;
    @BindView(R.id.btn_favorite) StatedTextView mBtnFavorite;
    @BindView(R.id.btn_share) ImageView mBtnShare;
    @BindView(R.id.btn_reposts) StatedTextView mBtnReposts;
    @BindView(R.id.tv_share_friends) TextView mTvShareToFriends;

    private final MultiImagesLoader mMultiImagesLoader;
    private final ImageLoader mImageLoader;
    private final DisplayImageOptions mOptions;
    private final DisplayImageOptions mAvatarOptions;
    private final DisplayImageOptions mGroupAvatarOptions;

    /**
     * Holds the category and callbacks shared by every holder it builds, so the adapter can create
     * rows from only a Context.
     */
    public static class Builder implements DefaultViewHolder.Builder<Post> {

        private final CategoryEntity mCategory;
        private final IPostHolderClicks mPostCallbacks;

        public Builder(CategoryEntity category, IPostHolderClicks postCallbacks) {
            mCategory = category;
            mPostCallbacks = postCallbacks;
        }

        @Override
        public DefaultViewHolder<Post> build(Context context) {
            // Inflates with a null root, so the row view gets no parent layout params at this
            // point.
            View v = View.inflate(context, R.layout.holder_post, null);
            return new PostViewHolder(v, mCategory, mPostCallbacks);
        }
    }

    private PostViewHolder(View parent, CategoryEntity category, IPostHolderClicks postCallbacks) {
        super(parent, category, postCallbacks);
        // Image loader and display options come from app-wide singletons, so every holder shares
        // one image configuration.
        mMultiImagesLoader = new MultiImagesLoaderAvatar();
        mImageLoader = ImageLoader.getInstance();
        mOptions = PubApplication.getOptions();
        mAvatarOptions = PubApplication.getAvatarOptions();
        mGroupAvatarOptions = PubApplication.getGroupAvatarOptions();

        // Binding has to happen before initViews, which reads mTvText and mImageLayout; with the
        // order swapped those fields would still be null.
        ButterKnife.bind(this, parent);

        initViews();
    }

    /**
     * Sets up handlers that depend only on the views and not on any post, so it runs once per
     * holder rather than on each bind.
     */
    private void initViews() {
        initLinkHandler(mTvText);
        initImagesClickListener(mImageLayout);
        AppUtils.correctTextViewSize(mContext, mTvText);
    }

    @Override
    public void bind(Post post) {
        // A null post returns early and leaves the views showing whichever post was bound last.
        if (post == null) {
            return;
        }
        mPost = post;

        // Properties may be null, and then the button tweaks below are skipped.
        Properties properties = PubApplication.app.getLocalStorage().restoreProperties();

        TextFormatUtils.setTextOrHide(mDate, mPost.getDateText());
        // Starts with the short text; onExpand later swaps in the full text.
        TextFormatUtils.setTextOrHide(mTvText, post.getFormattedShortText());

        bindAuthor(post);
        bindCategory(post);
        bindImages(mImageLayout, post);

        if (properties != null && properties.getPostButtons() != null) {
            PostButtons buttons = properties.getPostButtons();
            // This only ever makes the old share button visible; nothing in bind hides it again.
            if (buttons.isShowOldShare()) {
                mBtnShare.setVisibility(View.VISIBLE);
            }

            // When this flag is on, the reposts button shows the share icon and is set inactive;
            // bindLikesPanel runs afterwards and sets its count and enabled state.
            if (buttons.isShowRepostShareIcon()) {
                mBtnReposts.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_share));
                mBtnReposts.setActive(false);
            }
        }

        bindSharePanel();
        bindLikesPanel(post);
    }

    private void bindSharePanel() {
        // The share-to-friends label is hidden on every bind.
        mTvShareToFriends.setVisibility(View.GONE);
    }

    private void bindLikesPanel(Post post) {
        mBtnLikes.setText(String.valueOf(post.getLikesCount()));
        // Like state comes from the post, while favorite state below comes from local storage,
        // looked up by post id.
        mBtnLikes.setActive(post.isUserLike());
        mTextViewComments.setText(String.valueOf(post.getAllCommentsCount()));
        mBtnReposts.setText(String.valueOf(post.getRepostsCount()));
        // A post the user has already reposted gets a disabled reposts button.
        mBtnReposts.setEnabled(!post.isUserRepost());
        AppStorage storage = PubApplication.app.getLocalStorage();
        mBtnFavorite.setActive(storage.containsFavoritePostId(post.getPostId()));
    }

    private void bindCategory(Post post) {
        Category category = post.getCategory();
        // The else branch uses INVISIBLE rather than GONE, so the category's space stays in the
        // layout when a post has no category.
        if (category != null) {
            mTvCategory.setVisibility(View.VISIBLE);
            mTvCategory.setTextColor(CategoryEntity.getColor(category.getColor(), mContext));
            mTvCategory.setText(category.getName());
        } else {
            mTvCategory.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Picks one of four displays. A peep post with an author shows the author's name, an own
     * avatar or a stub, and a group badge. A post with a signer shows the signer's avatar and name
     * with a group badge. A post with only a group puts the group avatar in the main slot with no
     * badge. Otherwise the name is hidden and a default avatar is shown.
     */
    private void bindAuthor(Post post) {
        if (post.isPeep() && post.getAuthor() != null) {
            mTvUser.setText(post.getAuthor().getName());
            mTvUser.setVisibility(View.VISIBLE);

            AppStorage storage = PubApplication.app.getLocalStorage();
            Profile myProfile = storage.getCurrentProfile();
            // The current user's photo is used only when the full name equals the author's name
            // and the stored user hash starts with the author's fkey; any other peep author gets a
            // gradient stub.
            if (myProfile != null && myProfile.getFullName().equals(post.getAuthor().getName())
                    && storage.getUserHash().startsWith(post.getAuthor().getFkey())) {
                loadAvatarImage(myProfile.getPhoto100(), mIvAvatar);
            } else {
                // set stub
                GradientDrawable gd = new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFFDDDDDD, CommonUtils.parseColor(post.getAuthor().getColor())});
                // A large corner radius rounds the gradient, which runs from a fixed light grey at
                // the top to the author's colour at the bottom.
                gd.setCornerRadius(160f);
                mIvAvatar.setImageDrawable(gd);
            }

            mTvUser.setVisibility(View.VISIBLE);

            // set group
            Group group = post.getGroup();
            if (group != null) {
                mIvGroupAvatar.setVisibility(View.VISIBLE);
                loadGroupAvatarImage(group.getPhoto200(), mIvGroupAvatar);
            } else {
                mIvGroupAvatar.setVisibility(View.GONE);
            }
            // Returns so the signer and group branches below cannot overwrite the peep author.
            return;
        }

        Profile signer = post.getSigner();
        if (signer != null) {
            loadAvatarImage(signer.getPhoto100(), mIvAvatar);
            TextFormatUtils.setTextOrHide(mTvUser, TextFormatUtils.formatFullName(signer.getFirstName(), signer.getLastName()));
            mTvUser.setVisibility(View.VISIBLE);

            // set group
            Group group = post.getGroup();
            if (group != null) {
                mIvGroupAvatar.setVisibility(View.VISIBLE);
                loadGroupAvatarImage(group.getPhoto200(), mIvGroupAvatar);
            } else {
                mIvGroupAvatar.setVisibility(View.GONE);
            }

        } else {
            Group group = post.getGroup();
            if (group != null) {
                // Without a signer the group takes the main avatar slot, so the small group badge
                // is hidden and the group is not shown twice.
                loadAvatarImage(group.getPhoto200(), mIvAvatar);
                TextFormatUtils.setTextOrHide(mTvUser, group.getName());
                mTvUser.setVisibility(View.VISIBLE);
                mIvGroupAvatar.setVisibility(View.GONE);
            } else {
                mIvGroupAvatar.setVisibility(View.GONE);
                // INVISIBLE keeps the name's space in the layout.
                mTvUser.setVisibility(View.INVISIBLE);
                mIvAvatar.setImageResource(R.drawable.ic_no_avatar);
            }
        }
    }

    @OnClick
    public void onExpand() {
        // Only expandable posts change: the full text replaces the short one, and nothing here
        // collapses it again.
        if (mPost != null && mPost.isCanExpand()) {
            mTvText.setText(mPost.getFormattedText());
        }
    }

    @OnLongClick
    void onLongClickText() {
        if (mPost == null) {
            return;
        }
        // The dialog listener ignores which, so any choice in the dialog copies the text.
        DialogUtils.showPostDialog(mContext, (dialog, which) -> copyPostText(mPost));
    }

    @OnClick
    void onShareClick() {
        if (mPostCallbacks != null) {
            // false marks a plain share; onRepostsClick makes the same call with true.
            mPostCallbacks.onShare(mPost, this, mCategory, false);
        }
    }

    @OnClick
    void onLikesClick() {
        if (mPost == null || mPostCallbacks == null) {
            return;
        }

        // Peep likes never reach the callbacks. The count is adjusted locally and handed to
        // onLikeFinish as a manual change; for example, 10 likes already liked by the user gives
        // 9, and onLikeFinish then flips the state to not liked.
        if (mPost.isPeep()) {
            onLikeFinish(mPost.getLikesCount() + (mPost.isUserLike() ? -1: 1), true);
        } else {
            // Other posts go to the callbacks with the current like state, and the result returns
            // through onLikeFinish.
            mPostCallbacks.onLike(
                    mPost.getId(),
                    mPost.getPostId(),
                    mPost.getOwnerId(),
                    this,
                    mPost.isUserLike(),
                    mCategory,
                    ActionsController.PostTypes.post);
        }
    }

    @OnClick
    void onRepostsClick() {
        if (mPostCallbacks != null) {
            mPostCallbacks.onShare(mPost, this, mCategory, true);
        }
    }

    @OnClick
    void onCommentsClick() {
        if (mPostCallbacks != null) {
            mPostCallbacks.onComments(mPost, mCategory);
        }
    }

    @OnClick
    void onFavoriteClick() {
        if (mPostCallbacks != null) {
            // The button's state is updated later, when onFavoriteFinish is called.
            mPostCallbacks.onFavorite(mPost.getPostId(), this);
        }
    }

    @OnClick
    void onUserClick() {
        if (mPost == null || mContext == null) {
            return;
        }

        // Taps on a peep post's author do nothing.
        if (mPost.isPeep()) {
            return;
        }

        Profile profile = mPost.getSigner();
        Group group = mPost.getGroup();

        // With both a signer and a group, a dialog lets the user pick which one to open; otherwise
        // whichever exists is opened directly, and with neither nothing happens.
        if (group != null && profile != null) {
            DialogUtils.openVkWith(
                    mContext, TextFormatUtils.formatFullName(profile.getFirstName(), profile.getLastName()),
                    () -> openProfile(profile),
                    group.getName(),
                    () -> openGroup(group));
        } else if (profile != null) {
            openProfile(profile);
        } else if (group != null) {
            openGroup(group);
        }
    }

    @OnClick
    void showOptions(View button) {
        // The tapped options button serves as the popup's anchor.
        PopupMenu popupMenu = new PopupMenu(mContext, button);
        popupMenu.inflate(R.menu.menu_post_options);

        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_copy_link:
                    copyPostLink();
                    return true;
                case R.id.action_open_group:
                    openGroup();
                    return true;
                case R.id.action_complaint:
                    openComplaint();
                    return true;
                case R.id.action_to_share:
                    openShare();
                    return true;
                case R.id.action_hide_source:
                    openHideSource();
                    return true;
            }
            // Unknown items return false, so the menu treats them as unhandled.
            return false;
        });

        // hide some options when peep post
        if (mPost != null && mPost.isPeep()) {
            Menu menu = popupMenu.getMenu();
            menu.findItem(R.id.action_hide_source).setVisible(false);
            menu.findItem(R.id.action_open_group).setVisible(false);
        }

        popupMenu.show();
    }

    private void copyPostLink() {
        // Needs the extended data's link, and any missing piece turns this into a no-op.
        if (mPost == null || mPost.getExtended() == null || mPost.getExtended().getLink() == null
                || mContext == null) {
            return;
        }

        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("label", mPost.getExtended().getLink());
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(mContext, R.string.app_message_post_link, Toast.LENGTH_SHORT).show();
        PubApplication.app.getAnalytics().sendEvent("post_link_copy");
    }

    private void copyPostText(Post post) {
        if (post == null || mContext == null) {
            return;
        }

        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Html.fromHtml turns the stored HTML into styled text, so the markup tags themselves are
        // not copied.
        ClipData clipData = ClipData.newPlainText("label", Html.fromHtml(post.getText()));
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(mContext,
                "\u0422\u0435\u043a\u0441\u0442 \u0441\u043a\u043e\u043f\u0438\u0440\u043e\u0432\u0430\u043d",
                Toast.LENGTH_SHORT).show();
        PubApplication.app.getAnalytics().sendEvent("post_text_copy");
    }

    private void openComplaint() {
        // The navigator is reached through BaseActivity, so any other kind of context makes this a
        // no-op; openGroup and openShare use the same guard.
        if (mPost == null || mPost.getExtended() == null || mContext == null
                || !(mContext instanceof BaseActivity)) {
            return;
        }
        BaseActivity activity = (BaseActivity) mContext;
        activity.getNavigator().openPostComplaint(getAdapterPosition(), mPost, mCategory);
    }

    private void openGroup() {
        // Requires extended data even though only the group is passed on, and refuses peep posts.
        if (mPost == null || mPost.getExtended() == null
                || mPost.isPeep() || mContext == null
                || !(mContext instanceof BaseActivity)) {
            return;
        }

        BaseActivity activity = (BaseActivity) mContext;
        activity.getNavigator().openGroupPosts(mPost.getGroup());
    }

    private void openShare() {
        if (mPost == null || mPost.getExtended() == null || mContext == null
                || !(mContext instanceof BaseActivity)) {
            return;
        }
        BaseActivity activity = (BaseActivity) mContext;
        activity.getNavigator().openShare(mPost.getExtended().getLink(), false);
    }

    private void openHideSource() {
        if (mPost == null || mPost.getGroup() == null || mContext == null) {
            return;
        }

        // Nothing changes until the user confirms in the dialog.
        DialogUtils.showHideSourceDialog(mContext,
                mPost.getGroup(),
                ((dialog, which) -> {
                    // On confirm the group is stored as a hidden source, the post is removed at
                    // this row's current adapter position, and the group id and name are sent as
                    // an analytics event.
                    PubApplication.app.getLocalStorage().addHiddenSource(mPost.getGroup());
                    mPost.remove(getAdapterPosition());
                    PubApplication.app.getAnalytics().sendItemEvent(
                            "post_source_hide",
                            String.valueOf(mPost.getGroupId()),
                            mPost.getGroup().getName());
                }));
    }

    @Override
    public void onRepostFinish(int count, boolean isDone) {
        // Receives the new repost count and whether the repost went through.
        mBtnReposts.setActive(isDone);
        mBtnReposts.setText(String.valueOf(count));
    }

    @Override
    public void onFavoriteFinish(boolean isAdd) {
        mBtnFavorite.setActive(isAdd);
        PubApplication.app.getAnalytics()
                .sendEvent(isAdd ? "favorite_add" : "favorite_remove");

        // Removing a favorite also removes the row, but only when the post allows it; adding a
        // favorite never removes anything.
        if (mPost != null && !isAdd && mPost.isAllowFavoriteRemove()) {
            mPost.remove(getAdapterPosition());
        }
    }

    @Override
    public void onLikeFinish(int likeCount, boolean manually) {
        if (mPost == null) {
            return;
        }
        boolean isLiked = mPost.isUserLike();
        // A manual change flips the liked flag and stores the given count on the post. Otherwise
        // the passed count is ignored and the post's own count is shown.
        if (manually) {
            isLiked = !isLiked;
            mPost.setUserLiked(isLiked, likeCount);
        } else {
            likeCount = mPost.getLikesCount();
        }
        mBtnLikes.setText(String.valueOf(likeCount));
        mBtnLikes.setActive(isLiked);
    }

    private void loadAvatarImage(String url, ImageView imageView) {
        // Avatars and group badges use the separate display options loaded in the constructor.
        mImageLoader.displayImage(url, imageView, mAvatarOptions);
    }

    private void loadGroupAvatarImage(String url, ImageView imageView) {
        mImageLoader.displayImage(url, imageView, mGroupAvatarOptions);
    }
}
