package ru.valdatix.social.saransk.adapters.holders;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.adapters.IPostHolderClicks;
import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.entities.vk.PostThread;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.interactor.DefaultSubscriber;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.domain.utils.CommonUtils;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.presenters.ActionsController;
import ru.valdatix.social.saransk.presenters.CommentsPresenter;
import ru.valdatix.social.saransk.utils.AppUtils;
import ru.valdatix.social.saransk.utils.EntityUtils;
import ru.valdatix.social.saransk.utils.Logger;
import ru.valdatix.social.saransk.utils.TextFormatUtils;
import ru.valdatix.social.saransk.views.custom.MultiImageView;
import ru.valdatix.social.saransk.views.custom.StatedTextView;

/**
 * Row for one comment: author, date, text, images, likes and a reply button, with its replies
 * below. Each reply is a row of the same layout inside this one. Clicks in a reply report this
 * row, so the replies posted to them come back here through addThreadItems.
 */
public class CommentViewHolder extends BasePostViewHolder implements ActionsController.IActionsResultsCallback {

    @BindView(R.id.layout_comment_content) View mLayoutContent;
    @BindView(R.id.iv_comment_avatar) ImageView mIvAvatar;
    @BindView(R.id.tv_comment_user) TextView mTvUser;
    @BindView(R.id.tv_comment_date) TextView mTvDate;
    @BindView(R.id.tv_comment_text) TextView mTvText;
    @BindView(R.id.comment_images) MultiImageView mImages;
    @BindView(R.id.btn_comment_likes) StatedTextView mBtnLikes;
    @BindView(R.id.tv_comment_reply) TextView mTvReply;
    @BindView(R.id.layout_comment_thread) LinearLayout mLayoutThread;
    @BindView(R.id.tv_comment_more_replies) TextView mTvMoreReplies;

    private final OnCommentClickListener mOnCommentClickListener;
    private final CommentsPresenter mCommentsPresenter;
    private final ImageLoader mImageLoader;
    private final DisplayImageOptions mAvatarOptions;

    /**
     * The comment row this reply row is shown in; null for a comment row.
     */
    private final CommentViewHolder mThreadOwner;
    private final List<CommentViewHolder> mThreadRows = new ArrayList<>();

    /**
     * The replies shown under the comment. When the comment has a thread list, this is that list,
     * so replies added here are still shown after the row is bound again.
     */
    private List<Post> mThreadItems = new ArrayList<>();

    /**
     * The comment or reply last clicked in this row, and the one marked as the reply target.
     */
    private Post mClickedPost = null;
    private Post mAnswerPost = null;

    public interface OnCommentClickListener {

        /**
         * isOwnProfile is false for the reply button, which starts a reply at once, and true for
         * a tap on the comment, which offers the actions for it. holder is the comment row.
         */
        void onCommentClick(Post comment, boolean isOwnProfile, CommentViewHolder holder);
    }

    public static class Builder implements DefaultViewHolder.Builder<Post> {

        private final CategoryEntity mCategory;
        private final IPostHolderClicks mPostCallbacks;
        private final OnCommentClickListener mOnCommentClickListener;
        private final CommentsPresenter mCommentsPresenter;

        public Builder(CategoryEntity category, IPostHolderClicks postCallbacks,
                       OnCommentClickListener onCommentClickListener, CommentsPresenter commentsPresenter) {
            mCategory = category;
            mPostCallbacks = postCallbacks;
            mOnCommentClickListener = onCommentClickListener;
            mCommentsPresenter = commentsPresenter;
        }

        @Override
        public DefaultViewHolder<Post> build(Context context) {
            View view = View.inflate(context, R.layout.item_comment, null);
            return new CommentViewHolder(view, mCategory, mPostCallbacks, mOnCommentClickListener,
                    mCommentsPresenter, null);
        }
    }

    private CommentViewHolder(View itemView, CategoryEntity category, IPostHolderClicks postCallbacks,
                              OnCommentClickListener onCommentClickListener, CommentsPresenter commentsPresenter,
                              CommentViewHolder threadOwner) {
        super(itemView, category, postCallbacks);
        mOnCommentClickListener = onCommentClickListener;
        mCommentsPresenter = commentsPresenter;
        mThreadOwner = threadOwner;
        mImageLoader = ImageLoader.getInstance();
        mAvatarOptions = PubApplication.getAvatarOptions();

        ButterKnife.bind(this, itemView);

        initLinkHandler(mTvText);
        initImagesClickListener(mImages);
        AppUtils.correctTextViewSize(mContext, mTvText);
        mBtnLikes.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_comment_like));
        mTvReply.setTextColor(mCategory.getColor(mContext));
        mTvMoreReplies.setTextColor(mCategory.getColor(mContext));

        // A reply row sits inside the comment's card and has no replies of its own.
        if (mThreadOwner != null) {
            itemView.setBackground(null);
            mLayoutThread.setVisibility(View.GONE);
            mTvMoreReplies.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(Post comment) {
        if (comment == null) {
            return;
        }
        mPost = comment;
        // A recycled row loses the reply mark of the comment it showed before.
        mClickedPost = null;
        mAnswerPost = null;
        setMarked(false);

        bindAuthor(comment);
        TextFormatUtils.setTextOrHide(mTvDate, comment.getDateText());

        if (comment.isDeleted()) {
            mTvText.setVisibility(View.VISIBLE);
            mTvText.setText(R.string.comment_deleted);
            mImages.setVisibility(View.GONE);
            mBtnLikes.setVisibility(View.GONE);
            mTvReply.setVisibility(View.GONE);
        } else {
            TextFormatUtils.setTextOrHide(mTvText, comment.getFormattedText());
            if (EntityUtils.getImages(comment.getAttachments()).isEmpty()) {
                mImages.setVisibility(View.GONE);
            } else {
                mImages.setVisibility(View.VISIBLE);
                bindImages(mImages, comment);
            }
            mBtnLikes.setVisibility(View.VISIBLE);
            mBtnLikes.setText(String.valueOf(comment.getLikesCount()));
            mBtnLikes.setActive(comment.isUserLike());
            mTvReply.setVisibility(View.VISIBLE);
        }

        if (mThreadOwner == null) {
            PostThread thread = comment.getThread();
            mThreadItems = thread != null && thread.getItems() != null ? thread.getItems() : new ArrayList<>();
            bindThread();
        }
    }

    /**
     * The peep author with a stub in the author's colour, otherwise the signer, otherwise the
     * group that wrote the comment.
     */
    private void bindAuthor(Post comment) {
        mImageLoader.cancelDisplayTask(mIvAvatar);
        if (comment.isPeep() && comment.getAuthor() != null) {
            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] {0xFFDDDDDD, CommonUtils.parseColor(comment.getAuthor().getColor())});
            gd.setCornerRadius(160f);
            mIvAvatar.setImageDrawable(gd);
            TextFormatUtils.setTextOrHide(mTvUser, comment.getAuthor().getName());
            return;
        }

        Profile signer = comment.getSigner();
        Group group = comment.getGroup();
        if (signer != null) {
            mImageLoader.displayImage(signer.getPhoto100(), mIvAvatar, mAvatarOptions);
            TextFormatUtils.setTextOrHide(mTvUser, TextFormatUtils.formatFullName(signer.getFirstName(), signer.getLastName()));
        } else if (group != null) {
            mImageLoader.displayImage(group.getPhoto100(), mIvAvatar, mAvatarOptions);
            TextFormatUtils.setTextOrHide(mTvUser, group.getName());
        } else {
            mIvAvatar.setImageResource(R.drawable.ic_no_avatar);
            mTvUser.setVisibility(View.GONE);
        }
    }

    /**
     * Shows mThreadItems as reply rows, reusing the rows made before, and the "more replies"
     * button while the thread holds replies not loaded yet.
     */
    private void bindThread() {
        for (int i = 0; i < mThreadItems.size(); i++) {
            CommentViewHolder row;
            if (i < mThreadRows.size()) {
                row = mThreadRows.get(i);
            } else {
                View view = View.inflate(mContext, R.layout.item_comment, null);
                row = new CommentViewHolder(view, mCategory, mPostCallbacks, mOnCommentClickListener,
                        mCommentsPresenter, this);
                mThreadRows.add(row);
                mLayoutThread.addView(view);
            }
            row.bind(mThreadItems.get(i));
        }
        while (mThreadRows.size() > mThreadItems.size()) {
            mThreadRows.remove(mThreadRows.size() - 1);
            mLayoutThread.removeViewAt(mLayoutThread.getChildCount() - 1);
        }
        mLayoutThread.setVisibility(mThreadItems.isEmpty() ? View.GONE : View.VISIBLE);

        int hidden = getHiddenRepliesCount();
        if (hidden > 0) {
            mTvMoreReplies.setText(mContext.getString(R.string.comment_more_replies, hidden));
            mTvMoreReplies.setVisibility(View.VISIBLE);
        } else {
            mTvMoreReplies.setVisibility(View.GONE);
        }
        markAnswer();
    }

    /**
     * Replies that came with the thread or were loaded after it are marked as into thread; replies
     * posted here are not, and are not in the thread count either.
     */
    private int getHiddenRepliesCount() {
        PostThread thread = mPost.getThread();
        int hidden = thread != null ? thread.getCount() : 0;
        for (Post reply : mThreadItems) {
            if (reply.isIntoThread()) {
                hidden--;
            }
        }
        return hidden;
    }

    private Post getLastThreadReply() {
        Post last = null;
        for (Post reply : mThreadItems) {
            if (reply.isIntoThread()) {
                last = reply;
            }
        }
        return last;
    }

    /**
     * Adds replies to this comment's thread. isNew marks replies just posted: they go to the end.
     * Other replies are the next ones of the thread and go after the last of those shown. Replies
     * already shown are skipped. show scrolls the list to the last reply added.
     */
    public void addThreadItems(List<Post> items, boolean isNew, boolean show) {
        if (mPost == null || items == null) {
            return;
        }
        int position = mThreadItems.indexOf(getLastThreadReply()) + 1;
        int lastAdded = -1;
        for (Post reply : items) {
            if (containsReply(reply)) {
                continue;
            }
            if (isNew) {
                mThreadItems.add(reply);
                lastAdded = mThreadItems.size() - 1;
            } else {
                reply.setIntoThread(true);
                mThreadItems.add(position, reply);
                lastAdded = position++;
            }
        }
        bindThread();

        if (show && lastAdded >= 0) {
            View row = mThreadRows.get(lastAdded).itemView;
            row.post(() -> row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight())));
        }
    }

    private boolean containsReply(Post reply) {
        for (Post item : mThreadItems) {
            if (item.getId() == reply.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the comment or reply last clicked as the one being replied to.
     */
    public void onAnswer() {
        mAnswerPost = mClickedPost != null ? mClickedPost : mPost;
        markAnswer();
    }

    public void onAnswerReset() {
        mAnswerPost = null;
        markAnswer();
    }

    private void markAnswer() {
        setMarked(mAnswerPost != null && mAnswerPost == mPost);
        for (CommentViewHolder row : mThreadRows) {
            row.setMarked(mAnswerPost != null && mAnswerPost == row.mPost);
        }
    }

    private void setMarked(boolean marked) {
        if (marked) {
            mLayoutContent.setBackgroundColor(ColorUtils.setAlphaComponent(mCategory.getBackgroundColor(mContext), 0x33));
        } else {
            mLayoutContent.setBackground(null);
        }
    }

    private void reportClick(boolean isOwnProfile) {
        if (mPost == null || mOnCommentClickListener == null) {
            return;
        }
        CommentViewHolder commentRow = mThreadOwner != null ? mThreadOwner : this;
        commentRow.mClickedPost = mPost;
        mOnCommentClickListener.onCommentClick(mPost, isOwnProfile, commentRow);
    }

    @OnClick({R.id.layout_comment_content, R.id.tv_comment_text})
    void onCommentClick() {
        if (mPost != null && !mPost.isDeleted()) {
            reportClick(true);
        }
    }

    @OnClick(R.id.tv_comment_reply)
    void onReplyClick() {
        reportClick(false);
    }

    @OnClick(R.id.btn_comment_likes)
    void onLikesClick() {
        if (mPost == null || mPostCallbacks == null) {
            return;
        }
        if (mPost.isPeep()) {
            // Peep comments are liked locally, as peep posts are.
            onLikeFinish(mPost.getLikesCount() + (mPost.isUserLike() ? -1 : 1), true);
        } else {
            mPostCallbacks.onLike(
                    mPost.getId(),
                    mPost.getPostId(),
                    mPost.getOwnerId(),
                    this,
                    mPost.isUserLike(),
                    mCategory,
                    ActionsController.PostTypes.comment);
        }
    }

    /**
     * Loads the next replies after the last one shown.
     */
    @OnClick(R.id.tv_comment_more_replies)
    void onMoreRepliesClick() {
        if (mPost == null || mCommentsPresenter == null) {
            return;
        }
        final Post comment = mPost;
        Post lastReply = getLastThreadReply();
        mCommentsPresenter.loadThread(comment.getId(), lastReply != null ? lastReply.getId() : 0,
                new DefaultSubscriber<UseCaseResponse<List<Post>>>(response -> {
                    // The row may show another comment by now.
                    if (comment == mPost && response.isStatusOk()) {
                        addThreadItems(response.getEntity(), false, false);
                    }
                }, Logger::logException));
    }

    @Override
    public void onLikeFinish(int likeCount, boolean manually) {
        if (mPost == null) {
            return;
        }
        boolean isLiked = mPost.isUserLike();
        if (manually) {
            isLiked = !isLiked;
            mPost.setUserLiked(isLiked, likeCount);
        } else {
            likeCount = mPost.getLikesCount();
        }
        mBtnLikes.setText(String.valueOf(likeCount));
        mBtnLikes.setActive(isLiked);
    }

    @Override
    public void onRepostFinish(int reposts, boolean actioned) {
        // A comment row has no repost control, so no repost result is sent to it.
    }

    @Override
    public void onFavoriteFinish(boolean favorited) {
        // A comment row has no favourite control, so no favourite result is sent to it.
    }
}
