/*
 * Attaches a CommentViewHolder to the ten views of its layout. Five of them get click listeners
 * that call the holder's methods, and those five views are kept here so unbind can clear them.
 * Each reply row is a CommentViewHolder of its own, so each one gets its own binding. Its
 * listeners call the reply row, and the reply row's reportClick then passes the comment row to the
 * listener. unbind clears the holder's fields and the listeners, and it works only once.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.views.custom.MultiImageView;
import ru.valdatix.social.saransk.views.custom.StatedTextView;

/**
 * Binds the comment row fields. The content area and the text go to onCommentClick, and the
 * likes, reply and more-replies buttons to their own methods.
 */
public class CommentViewHolder_ViewBinding implements Unbinder {
    private CommentViewHolder target;

    private View layoutContentView;
    private View tvTextView;
    private View btnLikesView;
    private View tvReplyView;
    private View tvMoreRepliesView;

    /**
     * The listeners capture target, so a click always goes to the holder given here, whatever post
     * that holder is bound to now.
     */
    public CommentViewHolder_ViewBinding(final CommentViewHolder target, View source) {
        this.target = target;

        View view;
        // mLayoutContent is declared as a plain View, so no cast is needed. The whole content area
        // can be tapped, which gives onCommentClick, and that call is dropped for a deleted
        // comment.
        view = Utils.findRequiredView(source, R.id.layout_comment_content, "field 'mLayoutContent' and method 'onCommentClick'");
        target.mLayoutContent = view;
        layoutContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCommentClick();
            }
        });
        // Views with no click method are looked up and cast in one step. A missing id or a wrong
        // view class throws here, when the row is built.
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_comment_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mTvUser = Utils.findRequiredViewAsType(source, R.id.tv_comment_user, "field 'mTvUser'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_comment_date, "field 'mTvDate'", TextView.class);
        // The text has its own listener for the same method, so a tap on the text also reaches
        // onCommentClick.
        view = Utils.findRequiredView(source, R.id.tv_comment_text, "field 'mTvText' and method 'onCommentClick'");
        target.mTvText = Utils.castView(view, R.id.tv_comment_text, "field 'mTvText'", TextView.class);
        tvTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCommentClick();
            }
        });
        target.mImages = Utils.findRequiredViewAsType(source, R.id.comment_images, "field 'mImages'", MultiImageView.class);
        // onLikesClick changes a peep comment's likes locally and sends any other comment's like
        // to the post callbacks.
        view = Utils.findRequiredView(source, R.id.btn_comment_likes, "field 'mBtnLikes' and method 'onLikesClick'");
        target.mBtnLikes = Utils.castView(view, R.id.btn_comment_likes, "field 'mBtnLikes'", StatedTextView.class);
        btnLikesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLikesClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_comment_reply, "field 'mTvReply' and method 'onReplyClick'");
        target.mTvReply = Utils.castView(view, R.id.tv_comment_reply, "field 'mTvReply'", TextView.class);
        tvReplyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReplyClick();
            }
        });
        target.mLayoutThread = Utils.findRequiredViewAsType(source, R.id.layout_comment_thread, "field 'mLayoutThread'", LinearLayout.class);
        // On a reply row this button is set GONE in the constructor, so in practice it is tapped
        // only on comment rows. There it loads the next page of the thread.
        view = Utils.findRequiredView(source, R.id.tv_comment_more_replies, "field 'mTvMoreReplies' and method 'onMoreRepliesClick'");
        target.mTvMoreReplies = Utils.castView(view, R.id.tv_comment_more_replies, "field 'mTvMoreReplies'", TextView.class);
        tvMoreRepliesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreRepliesClick();
            }
        });
    }

    @Override
    public void unbind() {
        CommentViewHolder target = this.target;
        // A second call throws, because target is nulled just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutContent = null;
        target.mIvAvatar = null;
        target.mTvUser = null;
        target.mTvDate = null;
        target.mTvText = null;
        target.mImages = null;
        target.mBtnLikes = null;
        target.mTvReply = null;
        target.mLayoutThread = null;
        target.mTvMoreReplies = null;

        // Each listener holds target, so clearing the listeners lets the views stop holding the
        // holder.
        layoutContentView.setOnClickListener(null);
        layoutContentView = null;
        tvTextView.setOnClickListener(null);
        tvTextView = null;
        btnLikesView.setOnClickListener(null);
        btnLikesView = null;
        tvReplyView.setOnClickListener(null);
        tvReplyView = null;
        tvMoreRepliesView.setOnClickListener(null);
        tvMoreRepliesView = null;
    }
}
