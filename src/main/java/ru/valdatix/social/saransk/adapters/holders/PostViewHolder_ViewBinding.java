/*
 * Connects PostViewHolder to its layout. The constructor finds each required view by id, casts it
 * to the field's type, assigns it to the holder, and attaches click listeners that call the
 * holder's handler methods. Each view that gets a listener is also kept in a field of this object.
 * The tv_user, iv_avatar and iv_group_avatar views all lead to onUserClick, and btn_options gets a
 * listener but no field. unbind clears the holder's thirteen view fields and works only once; a
 * second call throws.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.views.custom.MultiImageView;
import ru.valdatix.social.saransk.views.custom.StatedTextView;

public class PostViewHolder_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, and a null value means the bindings are already cleared.
     */
    private PostViewHolder target;
    /**
     * One field for each view that receives a listener, including btn_options, which has no field
     * on the holder.
     */
    private View view7f0a022f;
    private View view7f0a0230;
    private View view7f0a0224;
    private View view7f0a0225;
    private View view7f0a022c;
    private View view7f0a0229;
    private View view7f0a022b;
    private View view7f0a0227;
    private View view7f0a022d;
    private View view7f0a0226;

    public PostViewHolder_ViewBinding(PostViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the layout lacks the id, and the description string names the
        // field and methods that depend on that view.
        target.mTvText = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_text, "field 'mTvText', method 'onExpand', and method 'onLongClickText'"), R.id.tv_text, "field 'mTvText'", TextView.class);
        view7f0a022f = view;
        // DebouncingOnClickListener drops clicks that come in quick succession, so a rapid double
        // tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExpand();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p) {
                target.onLongClickText();
                // Returning true marks the long press as handled, so Android does not also deliver
                // a click for it and onExpand is not run.
                return true;
            }
        });
        target.mImageLayout = Utils.findRequiredViewAsType(source, R.id.multi_image_view, "field 'mImageLayout'", MultiImageView.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDate'", TextView.class);
        // The name, avatar and group avatar are three separate views that all open the author
        // through onUserClick.
        target.mTvUser = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_user, "field 'mTvUser' and method 'onUserClick'"), R.id.tv_user, "field 'mTvUser'", TextView.class);
        view7f0a0230 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserClick();
            }
        });
        target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mTvCategory'", TextView.class);
        target.mIvAvatar = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onUserClick'"), R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        view7f0a0224 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserClick();
            }
        });
        target.mIvGroupAvatar = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_group_avatar, "field 'mIvGroupAvatar' and method 'onUserClick'"), R.id.iv_group_avatar, "field 'mIvGroupAvatar'", ImageView.class);
        view7f0a0225 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserClick();
            }
        });
        target.mBtnLikes = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_likes, "field 'mBtnLikes' and method 'onLikesClick'"), R.id.btn_likes, "field 'mBtnLikes'", StatedTextView.class);
        view7f0a022c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLikesClick();
            }
        });
        target.mTextViewComments = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_comments, "field 'mTextViewComments' and method 'onCommentsClick'"), R.id.tv_comments, "field 'mTextViewComments'", TextView.class);
        view7f0a0229 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCommentsClick();
            }
        });
        target.mBtnFavorite = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_favorite, "field 'mBtnFavorite' and method 'onFavoriteClick'"), R.id.btn_favorite, "field 'mBtnFavorite'", StatedTextView.class);
        view7f0a022b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFavoriteClick();
            }
        });
        target.mBtnShare = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_share, "field 'mBtnShare' and method 'onShareClick'"), R.id.btn_share, "field 'mBtnShare'", ImageView.class);
        view7f0a0227 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClick();
            }
        });
        target.mBtnReposts = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_reposts, "field 'mBtnReposts' and method 'onRepostsClick'"), R.id.btn_reposts, "field 'mBtnReposts'", StatedTextView.class);
        view7f0a022d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRepostsClick();
            }
        });
        target.mTvShareToFriends = Utils.findRequiredViewAsType(source, R.id.tv_share_friends, "field 'mTvShareToFriends'", TextView.class);
        // The options button is looked up only to attach its listener; the holder keeps no field
        // for it.
        view = Utils.findRequiredView(source, R.id.btn_options, "method 'showOptions'");
        view7f0a0226 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so the popup menu anchors to it.
                target.showOptions(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PostViewHolder target = this.target;
        // A second unbind throws, because target was nulled by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the holder's view fields are cleared here; the listeners set in the constructor
        // stay attached to the views.
        target.mTvText = null;
        target.mImageLayout = null;
        target.mDate = null;
        target.mTvUser = null;
        target.mTvCategory = null;
        target.mIvAvatar = null;
        target.mIvGroupAvatar = null;
        target.mBtnLikes = null;
        target.mTextViewComments = null;
        target.mBtnFavorite = null;
        target.mBtnShare = null;
        target.mBtnReposts = null;
        target.mTvShareToFriends = null;
    }
}
