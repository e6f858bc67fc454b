/*
 * Shows one Source as a row with avatar, name and a checkbox that mirrors the source's active
 * flag. bind loads the avatar, sets the name and checks the box from isActive; every later
 * checkbox change writes the flag back into the same Source. Tapping the name or avatar toggles
 * the checkbox, so all changes go through onCheckedChanged. Analytics events are sent only for
 * changes made outside bind, which the inited flag separates.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.entities.Source;
import ru.valdatix.social.saransk.image.ImageLoader;

public class SourcesFilterViewHolder extends DefaultViewHolder<Source> {

    @BindView(R.id.rootView)
    MaterialRippleLayout mRootView;
    @BindView(R.id.tvName)
    TextView mTvName;
    @BindView(R.id.ivAvatar)
    ImageView mIvAvatar;
    @BindView(R.id.chFilter)
    AppCompatCheckBox mChFilter;

    private Source mSource = null;
    private final Context mContext;
    /**
     * Supplied by the Builder, so all holders one Builder creates share the same loader.
     */
    private final ImageLoader mImageLoader;

    /**
     * Cleared while bind updates the checkbox and set after it. While clear, checkbox changes send no analytics.
     */
    private boolean inited = false;

    private SourcesFilterViewHolder(View itemView, ImageLoader imageLoader) {
        super(itemView);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        mContext = itemView.getContext();
        mImageLoader = imageLoader;
        ButterKnife.bind(this, itemView);
    }

    public static class Builder implements DefaultViewHolder.Builder<Source> {
        private final ImageLoader mImageLoader;

        public Builder(ImageLoader imageLoader) {
            mImageLoader = imageLoader;
        }

        @Override
        public DefaultViewHolder<Source> build(Context context) {
            View view = View.inflate(context, R.layout.item_sources_filter, null);
            return new SourcesFilterViewHolder(view, mImageLoader);
        }
    }

    @Override
    public void bind(Source source) {
        mSource = source;
        if (mSource == null)
            return;
        // The avatar is requested on every bind, so a recycled holder replaces the previous
        // source's picture.
        mImageLoader.loadImage(mContext, mIvAvatar, mSource.getPhoto100());
        mTvName.setText(mSource.getName());
        inited = false;
        if (mChFilter != null) {
            // This runs while inited is cleared, so each bind's setChecked updates the source
            // without sending an analytics event.
            mChFilter.setChecked(mSource.isActive());
        }
        inited = true;
    }

    @OnClick({R.id.tvName, R.id.ivAvatar})
    void onCategoryChoose() {
        mRootView.performRipple();
        // The toggle fires onCheckedChanged, which stores the flag and sends the analytics event
        // since inited is set.
        mChFilter.toggle();
    }

    @OnCheckedChanged(R.id.chFilter)
    void onCheckedChanged(boolean checked) {
        // The flag is written even during bind; there it only receives the value it was just read
        // from.
        if (mSource != null)
            mSource.setActive(checked);
        // Example: a user check gives checked true and sends "filter_group_source_enable" with the
        // source id as text and its name.
        if (inited && mSource != null) {
            String event = checked ? "filter_group_source_enable" : "filter_group_source_disable";
            PubApplication.app.getAnalytics().sendItemEvent(event, String.valueOf(mSource.getId()), mSource.getName());
        }
    }
}
