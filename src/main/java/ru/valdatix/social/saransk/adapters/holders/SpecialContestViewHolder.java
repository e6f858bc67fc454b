/*
 * Renders a post with a special block: groups to join and an action button that reposts. bind
 * fills date, text, author, category and images, and bindSpecial sets the button: no button text
 * means the reposted state, otherwise it is enabled only when the user is a member of every listed
 * group. Join taps go to IPostHolderClicks.onJoin with this holder as callback; onSuccess marks
 * the group joined and reruns bindSpecial so the button can become enabled. The action button
 * calls onRepost, and onRepostFinish either switches to the reposted state or enables it again.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Stream;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Objects;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.adapters.IPostHolderClicks;
import ru.valdatix.social.saransk.adapters.JoinGroupCallback;
import ru.valdatix.social.saransk.domain.analytics.AnalyticsType;
import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.entities.vk.Extended;
import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.presenters.ActionsController;
import ru.valdatix.social.saransk.utils.AppUtils;
import ru.valdatix.social.saransk.utils.DialogUtils;
import ru.valdatix.social.saransk.utils.TextFormatUtils;
import ru.valdatix.social.saransk.views.custom.MultiImageView;
import ru.valdatix.social.saransk.views.custom.UserShareView;

public class SpecialContestViewHolder extends BasePostViewHolder implements JoinGroupCallback, ActionsController.IActionsResultsCallback {

    @BindView(R.id.tvCategory)
    TextView mTvCategory;
    @BindView(R.id.date)
    TextView mDate;
    @BindView(R.id.tvText)
    TextView mTvText;
    @BindView(R.id.imageLayout)
    MultiImageView mImageLayout;
    @BindView(R.id.btnAction)
    Button mBtnAction;

    @BindView(R.id.tvName)
    TextView mTvName;
    @BindView(R.id.ivAvatar)
    ImageView mIvAvatar;

    @BindView(R.id.tvJoinLabel)
    TextView mTvJoinLabel;
    @BindViews({R.id.vJoinGroup1, R.id.vJoinGroup2})
    List<UserShareView> mVJoinGroup;

    /**
     * Set by bindSpecial from the post's special block and read by every click and result handler.
     */
    private List<Group> mGroups = null;

    private final ImageLoader mImageLoader = ImageLoader.getInstance();
    private final DisplayImageOptions mOptions;
    private final DisplayImageOptions mAvatarOptions;

    private SpecialContestViewHolder(View view, CategoryEntity category, IPostHolderClicks callbacks) {
        super(view, category, callbacks);
        mOptions = PubApplication.getOptions();
        mAvatarOptions = PubApplication.getAvatarOptions();
        ButterKnife.bind(this, view);
        initViews();
    }

    /**
     * Done once in the constructor, so link handling, image clicks and text size apply to every
     * post this holder later binds.
     */
    private void initViews() {
        initLinkHandler(mTvText);
        initImagesClickListener(mImageLayout);
        AppUtils.correctTextViewSize(mContext, mTvText);
    }

    public static class Builder implements DefaultViewHolder.Builder<Post> {
        private final CategoryEntity mCategory;
        private final IPostHolderClicks mPostCallbacks;

        public Builder(CategoryEntity category, IPostHolderClicks callbacks) {
            mCategory = category;
            mPostCallbacks = callbacks;
        }

        @Override
        public DefaultViewHolder<Post> build(Context context) {
            View view = View.inflate(context, R.layout.item_post_special, null);
            return new SpecialContestViewHolder(view, mCategory, mPostCallbacks);
        }
    }

    @Override
    public void bind(Post post) {
        // A null post returns before anything is touched, leaving the previous post's content
        // shown.
        if (post == null)
            return;
        mPost = post;
        TextFormatUtils.setTextOrHide(mDate, post.getDateText());
        TextFormatUtils.setTextOrHide(mTvText, post.getFormattedShortText());

        bindSpecial(post);
        bindAuthor(post);
        bindCategory(post);
        bindImages(mImageLayout, post);
    }

    private void bindCategory(Post post) {
        Category category = post.getCategory();
        if (category != null) {
            mTvCategory.setVisibility(View.VISIBLE);
            mTvCategory.setTextColor(CategoryEntity.getColor(category.getColor(), mContext));
            mTvCategory.setText(category.getName());
        } else {
            mTvCategory.setVisibility(View.GONE);
        }
    }

    private void bindAuthor(Post post) {
        Group author = post.getGroup();
        if (author != null) {
            mIvAvatar.setVisibility(View.VISIBLE);
            loadAvatarImage(author.getPhoto200(), mIvAvatar);
            TextFormatUtils.setTextOrHide(mTvName, author.getName());
        } else {
            mIvAvatar.setVisibility(View.GONE);
            mTvName.setVisibility(View.GONE);
            // Resets to the placeholder so a recycled holder does not keep the last author's
            // picture while hidden.
            mIvAvatar.setImageResource(R.drawable.ic_avatar_xml);
        }
    }

    private void bindSpecial(Post post) {
        // Returns before touching the button or group views, so they keep whatever the last bind
        // left.
        if (mContext == null || mCategory == null)
            return;
        Extended.Special special = post.getSpecial();
        if (special == null)
            return;
        mGroups = special.getGroups();
        String button = special.getButton();
        // A null button text marks a post that is already reposted, which onRepostFinish also
        // produces by clearing it.
        if (button == null) {
            setButtonReposted();
        } else {
            mBtnAction.setText(button);
            // Example: two groups with one not joined gives false, so the button takes the
            // disabled style and cannot be pressed.
            boolean isMember = isGroupsMember(mGroups);
            setButtonStyle(mBtnAction, isMember ? special.getStyle() : Extended.SpecialStyle.disabled, null);
            mBtnAction.setEnabled(isMember);
        }

        if (mGroups != null && mGroups.size() != 0) {
            mTvJoinLabel.setVisibility(View.VISIBLE);
            int groupsSize = mGroups.size();
            // Walks the join views, not the groups. Example: one group shows view 0 and hides view
            // 1; more groups than views leaves the extra groups unshown.
            for (int i = 0; i < mVJoinGroup.size(); i++) {
                if (i < groupsSize) {
                    mVJoinGroup.get(i).setVisibility(View.VISIBLE);
                    bindGroup(i);
                } else {
                    mVJoinGroup.get(i).setVisibility(View.GONE);
                }
            }
        } else {
            mTvJoinLabel.setVisibility(View.GONE);
            // The two fixed indexes match the two ids bound into mVJoinGroup.
            mVJoinGroup.get(0).setVisibility(View.GONE);
            mVJoinGroup.get(1).setVisibility(View.GONE);
        }
    }

    private boolean isGroupsMember(List<Group> groups) {
        // A null list counts as membership, as does an empty one, so the action button is enabled.
        if (groups == null)
            return true;
        for (Group group : groups) {
            if (!group.isGroupMember())
                return false;
        }
        return true;
    }

    private void bindGroup(int position) {
        if (mGroups == null)
            return;
        UserShareView view = mVJoinGroup.get(position);
        view.setVisibility(View.VISIBLE);
        Group group = mGroups.get(position);
        loadAvatarImage(group.getPhoto200(), view.getImage());
        // The overlay marks a group the user already belongs to.
        if (group.isGroupMember()) {
            view.showOverlay();
        } else {
            view.hideOverlay();
        }
    }

    private void setButtonReposted() {
        if (mContext == null || mCategory == null)
            return;
        mBtnAction.setText(mContext.getString(R.string.reposted));
        // The text takes the category color on a transparent background, restyling the same button
        // that bindSpecial set up.
        int color = mCategory.getColor(mContext);
        mBtnAction.setTextColor(color);
        mBtnAction.setBackgroundColor(mContext.getResources().getColor(R.color.colorTransparent));
    }

    @OnClick({R.id.vJoinGroup1, R.id.vJoinGroup2})
    void onJoinGroupClick(View view1) {
        if (mGroups == null || mPostCallbacks == null)
            return;
        // Maps the tapped view to a group index; any other id keeps -1 and is ignored, as is an
        // index past the group list.
        int position = -1;
        switch (view1.getId()) {
            case R.id.vJoinGroup1:
                position = 0;
                break;
            case R.id.vJoinGroup2:
                position = 1;
                break;
        }
        if (position >= 0 && position < mGroups.size())
            mPostCallbacks.onJoin(mGroups.get(position).getId(), this);
    }

    @OnClick(R.id.tvText)
    void onExpand() {
        if (mPost != null && mPost.isCanExpand())
            mTvText.setText(mPost.getFormattedText());
    }

    @OnClick(R.id.btnAction)
    void onActionClick() {
        // A post the user already reposted ignores the tap.
        if (mPostCallbacks == null || mPost == null || mPost.isUserRepost())
            return;
        mPostCallbacks.onRepost(mPost.getId(), mPost.getOwnerId(), this, mCategory);
        // Stays disabled until the result arrives; onRepostFinish restyles the button on success
        // and enables it again on failure.
        mBtnAction.setEnabled(false);
        mPostCallbacks.trackAnalytics(mPost, mCategory, AnalyticsType.interaction);
    }

    @OnClick(R.id.ivAvatar)
    void onAvatarClick() {
        if (mGroups == null || mContext == null)
            return;
        // One group opens directly, two groups offer a choice by name, and any other count does
        // nothing.
        if (mGroups.size() == 1) {
            openGroup(mGroups.get(0));
        } else if (mGroups.size() == 2) {
            final Group group1 = mGroups.get(0);
            final Group group2 = mGroups.get(1);
            DialogUtils.openVkWith(mContext, group1.getName(),
                    () -> openGroup(group1),
                    group2.getName(),
                    () -> openGroup(group2));
        }
    }

    @Override
    public void onSuccess(int groupId) {
        if (mGroups == null)
            return;
        // Marks each group with the joined id and shows its overlay when it has a join view; then
        // bindSpecial reruns so the button enablement reflects the new membership.
        Stream.of(mGroups)
                .filter(group1 -> group1.getId() == groupId)
                .forEach(group1 -> {
                    group1.setGroupMember(true);
                    int index = mGroups.indexOf(group1);
                    if (index < mVJoinGroup.size())
                        mVJoinGroup.get(index).showOverlay();
                });
        // requireNonNull throws if the holder has no post bound yet.
        bindSpecial(Objects.requireNonNull(mPost));
    }

    @Override
    public void onRepostFinish(int postId, boolean success) {
        if (success) {
            if (mPost != null) {
                hideSpecial(mPost);
                // Clearing the button text on the post makes any later bind of this post show the
                // reposted state.
                mPost.getSpecial().setButton(null);
                setButtonReposted();
            }
        } else {
            // On failure the button is enabled again only if the user is still a member of every
            // group.
            mBtnAction.setEnabled(isGroupsMember(mGroups));
        }
    }

    private void loadAvatarImage(String url, ImageView imageView) {
        // Uses the avatar options, not mOptions, for both the author and group pictures.
        mImageLoader.displayImage(url, imageView, mAvatarOptions);
    }

    @Override
    public void onLikeFinish(int postId, boolean success) {
        // Not implemented for this holder
    }

    @Override
    public void onFavoriteFinish(boolean success) {
    }
}
