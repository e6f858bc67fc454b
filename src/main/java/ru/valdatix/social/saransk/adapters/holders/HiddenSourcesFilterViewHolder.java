/*
 * Shows one hidden source (a Group) in a filter list as an avatar and a name, with a remove
 * button. The Builder inflates the item layout and passes the image loader and the remove callback
 * into the private constructor, which binds the views. bind stores the group and fills the views.
 * A tap on the remove button hands that stored group to the callback and sends an analytics event.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.image.ImageLoader;

public class HiddenSourcesFilterViewHolder extends DefaultViewHolder<Group> {

  private final ImageLoader mImageLoader;
  private final Context mContext;
  private final OnRemoveItem mOnRemoveItem;

  @BindView(R.id.hidden_sources_filter_item_name) TextView mTvName;
  @BindView(R.id.hidden_sources_filter_item_avatar) ImageView mIvAvatar;
  @BindView(R.id.hidden_sources_filter_item_ib_remove) ImageView mIbRemove;
  @BindView(R.id.hidden_sources_filter_item) MaterialRippleLayout mRootView;
  /**
   * Holds the last group passed to bind. It stays null until bind runs and after bind(null).
   */
  private Group mSource = null;

  private HiddenSourcesFilterViewHolder(View itemView, ImageLoader imageLoader, OnRemoveItem onRemoveItem) {
    super(itemView);
    this.mOnRemoveItem = onRemoveItem;
    // The view is inflated with no parent, so RecyclerView layout params are set here: full width,
    // and height that wraps the content.
    itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    mContext = itemView.getContext();
    mImageLoader = imageLoader;
    // Fills the @BindView fields that bind and onRemove rely on.
    ButterKnife.bind(this, itemView);
  }

  @Override
  public void bind(Group source) {
    // Stored before the null check, so after bind(null) a remove tap reports null rather than the
    // previous group.
    mSource = source;

    if (source == null) {
      return;
    }

    // Without a loader the avatar is left unchanged.
    if (mImageLoader != null) {
      mImageLoader.loadImage(mContext, mIvAvatar, source.getPhoto100());
    }

    mTvName.setText(mSource.getName());
  }

  @OnClick(R.id.hidden_sources_filter_item_ib_remove)
  void onRemove() {
    // The ripple plays on the whole row even though only the remove button was tapped.
    mRootView.performRipple();
    if (mOnRemoveItem != null) {
      // The callback runs even when mSource is null. Only the analytics event below is skipped in
      // that case.
      mOnRemoveItem.onRemoveItem(mSource);
    }

    if (mSource != null) {
      // The event carries the group id as a string together with the group name.
      PubApplication.app.getAnalytics()
          .sendItemEvent("filter_source_hide_remove", String.valueOf(mSource.getId()), mSource.getName());
    }
  }

  /**
   * Receives the group whose remove button was tapped. This is null if the holder was bound to
   * null.
   */
  public interface OnRemoveItem {

    void onRemoveItem(Group source);
  }

  public static class Builder implements DefaultViewHolder.Builder<Group> {

    private final ImageLoader mImageLoader;
    private final HiddenSourcesFilterViewHolder.OnRemoveItem mOnRemoveItem;

    public Builder(ImageLoader imageLoader, HiddenSourcesFilterViewHolder.OnRemoveItem onRemoveItem) {
      mImageLoader = imageLoader;
      mOnRemoveItem = onRemoveItem;
    }

    @Override
    public DefaultViewHolder<Group> build(Context context) {
      View view = View.inflate(context, R.layout.item_hidden_sources_filter, null);
      return new HiddenSourcesFilterViewHolder(view, mImageLoader, mOnRemoveItem);
    }
  }
}
