/*
 * Shows one group's avatar and name in a suggestion row and turns a tap into a GroupEntity for a
 * listener. The Builder holds the image loader and listener and inflates item_groups_suggestions
 * for each new row. bind records the current group, and the click handler maps that recorded group
 * when the name or avatar is tapped.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.entities.GroupEntity;
import ru.valdatix.social.saransk.image.ImageLoader;
import ru.valdatix.social.saransk.mapper.GroupEntityMapper;

/**
 * Row for one group a post can be suggested to. A tap on the name or avatar reports the group.
 */
public class GroupsSuggestViewHolder extends DefaultViewHolder<Group> {

    @BindView(R.id.groups_suggestions_item_name)
    TextView mTvName;
    @BindView(R.id.groups_suggestions_item_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.groups_suggestions_item)
    MaterialRippleLayout mRootView;

    private final Context mContext;
    private final ImageLoader mImageLoader;
    private final OnGroupClickListener mOnGroupClickListener;
    /**
     * The group last bound. It is null until bind runs, and bind(null) sets it back to null, so
     * taps on such a row report nothing.
     */
    private Group mGroup = null;

    private GroupsSuggestViewHolder(View itemView, ImageLoader imageLoader, OnGroupClickListener onGroupClickListener) {
        super(itemView);
        mContext = itemView.getContext();
        mImageLoader = imageLoader;
        mOnGroupClickListener = onGroupClickListener;
        // Fills the @BindView fields and wires the @OnClick handler from itemView; bind and the
        // click handler both depend on this call.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Group group) {
        mGroup = group;
        // A null group leaves the previous avatar and name on screen, even though taps no longer
        // report anything.
        if (group == null) {
            return;
        }
        // Without an image loader no avatar is loaded, so a recycled row keeps the image of its
        // earlier group.
        if (mImageLoader != null) {
            mImageLoader.loadImage(mContext, mIvAvatar, group.getPhoto100());
        }
        mTvName.setText(group.getName());
    }

    @OnClick({R.id.groups_suggestions_item_name, R.id.groups_suggestions_item_avatar})
    void onGroupChoose() {
        // The ripple plays on every tap, even when no group is bound or no listener is set.
        mRootView.performRipple();
        if (mGroup != null && mOnGroupClickListener != null) {
            // The listener receives a GroupEntity mapped from the bound Group, not the Group
            // itself.
            mOnGroupClickListener.onGroupClick(new GroupEntityMapper().parse(mGroup));
        }
    }

    public interface OnGroupClickListener {

        void onGroupClick(GroupEntity entity);
    }

    public static class Builder implements DefaultViewHolder.Builder<Group> {

        private final ImageLoader mImageLoader;
        private final OnGroupClickListener mOnGroupClickListener;

        public Builder(ImageLoader imageLoader, OnGroupClickListener onGroupClickListener) {
            mImageLoader = imageLoader;
            mOnGroupClickListener = onGroupClickListener;
        }

        @Override
        public DefaultViewHolder<Group> build(Context context) {
            // The layout is inflated with a null parent, so the layout params of its root are not
            // applied by inflation.
            View view = View.inflate(context, R.layout.item_groups_suggestions, null);
            return new GroupsSuggestViewHolder(view, mImageLoader, mOnGroupClickListener);
        }
    }
}
