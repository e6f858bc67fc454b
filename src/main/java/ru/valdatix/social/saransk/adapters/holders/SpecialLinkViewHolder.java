/*
 * Displays a feed post that carries Special data: bind fills the title, text, images and buttons,
 * and clicks on the text, title, action button or an image all go to onActionClick, which
 * dispatches on the special's value and type. Hiding can come from the hide button, the options
 * popup, a "hide" value, or a successful notification enable. All of these go through hidePost,
 * which records the post id in local storage and asks the post to remove itself at the holder's
 * adapter position. onActionClick, onHideClick, hidePost and onView each return early while mPost
 * is null, so bind must run first. Events go both to the app-wide analytics and to the optional
 * callbacks.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubActivity;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.adapters.IPostHolderClicks;
import ru.valdatix.social.saransk.domain.analytics.AnalyticsType;
import ru.valdatix.social.saransk.domain.entities.vk.Extended;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.utils.AppUtils;
import ru.valdatix.social.saransk.utils.TextFormatUtils;
import ru.valdatix.social.saransk.views.custom.MultiImageView;

public class SpecialLinkViewHolder extends BasePostViewHolder implements OnViewCallback {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_text)
    TextView mTvText;
    @BindView(R.id.multi_image_view)
    MultiImageView mImageLayout;
    @BindView(R.id.btn_action)
    Button mBtnAction;
    @BindView(R.id.btn_hide)
    Button mBtnHide;
    @BindView(R.id.ib_options)
    ImageButton mIbOptions;

    private final ImageLoader mImageLoader = ImageLoader.getInstance();
    private final DisplayImageOptions mOptions = PubApplication.getOptions();

    /**
     * Private, so holders come only from Builder. ButterKnife.bind must run before initViews,
     * because initViews uses the bound views.
     */
    private SpecialLinkViewHolder(View view, CategoryEntity category, IPostHolderClicks postCallbacks) {
        super(view, category, postCallbacks);
        ButterKnife.bind(this, view);
        initViews();
    }

    private void initViews() {
        initLinkHandler(mTvText);
        // Tapping any image acts like tapping the action button; the item and position are
        // ignored.
        mImageLayout.setOnImageClickListener((item, pos) -> onActionClick());
        AppUtils.correctTextViewSize(mContext, mTvText);
    }

    @Override
    public void bind(Post post) {
        // A null post leaves mPost and the views showing whatever was bound before.
        if(post == null) return;
        this.mPost = post;

        // The options button is shown only for hideable specials; without a special its visibility
        // stays as it was.
        if(mPost.getSpecial() != null) {
            Extended.Special special = mPost.getSpecial();
            mIbOptions.setVisibility(special.isHideable() ? View.VISIBLE: View.GONE);
        }

        TextFormatUtils.setTextOrHide(mTvText, post.getFormattedText());
        bindImages(mImageLayout, post);
        bindSpecial(post);

        // Each bind reports a view through the callbacks, so binding the holder again reports
        // again.
        if(mPostCallbacks != null) {
            mPostCallbacks.trackAnalytics(mPost, mCategory, AnalyticsType.view);
        }
    }

    /**
     * With no special this returns before touching the title or buttons, so they keep their
     * earlier state.
     */
    private void bindSpecial(Post post) {
        Extended.Special special = post.getSpecial();
        if(special == null) return;
        mBtnAction.setText(special.getButton());
        // The style string and integer colour go to the base class helper setButtonStyle.
        setButtonStyle(mBtnAction, special.getStyle(), special.getIntColor());
        mTvTitle.setText(special.getTitle());

        // Hide action button when is empty
        if(special.getButton() == null || special.getButton().isEmpty()) {
            mBtnAction.setVisibility(View.GONE);
        }

        // Hide hide button when is empty
        if(special.getHideButton() == null || special.getHideButton().isEmpty()) {
            mBtnHide.setVisibility(View.GONE);
        } else {
            mBtnHide.setVisibility(View.VISIBLE);
            mBtnHide.setText(special.getHideButton());
        }
    }

    /**
     * Reached from the text, title, action button and image clicks.
     */
    @OnClick
    void onActionClick() {
        if(mPost == null) return;
        Extended.Special special = mPost.getSpecial();
        // The whole dispatch and the click analytics need an Activity context; the callback
        // interaction tracking below runs either way.
        if(special != null && mContext instanceof Activity) {
            if(special.getValue() != null && !special.getValue().isEmpty()) {
                // Value checks ignore case and run before the share type check. For example, a
                // share special whose value is "Menu" toggles the slide menu instead of opening
                // share.
                if(special.getValue().equalsIgnoreCase("hide")) {
                    hidePost();
                } else if(special.getValue().equalsIgnoreCase("menu")) {
                    if(mContext instanceof PubActivity) ((PubActivity) mContext).toggleSlideMenu();
                } else if(special.getValue().equalsIgnoreCase("notifications_enable")) {
                    // hidePost is passed as a method reference, so PubActivity can hide the post
                    // once notifications are enabled.
                    if(mContext instanceof PubActivity)
                        ((PubActivity) mContext).enableNotifications(this::hidePost);
                } else if(special.getType() == Extended.SpecialType.share) {
                    if(mContext instanceof PubActivity)
                        ((PubActivity) mContext).getNavigator().openShare(special.getValue(), false);
                } else {
                    // Any other value is opened as a URL: external links through openUrlActivity,
                    // otherwise in a custom tab tinted with getBrowserTabColor.
                    if(special.isLinkExternal()) {
                        AppUtils.openUrlActivity(mContext, special.getValue());
                    } else {
                        int color = special.getBrowserTabColor();
                        AppUtils.openCustomTab((PubActivity) mContext, special.getValue(), color);
                    }
                }
            }

            // The click event is sent even when the value is null or empty and nothing was opened.
            PubApplication.app.getAnalytics().sendSpecialInteractionEvent("click", special.getAnalyticsKey());
        }
        if(mPostCallbacks != null) {
            mPostCallbacks.trackAnalytics(mPost, mCategory, AnalyticsType.interaction);
        }
    }

    @OnClick
    void onHideClick() {
        // Needs the same Activity context as onActionClick before hiding.
        if(mPost == null || !(mContext instanceof Activity)) return;
        hidePost();
    }

    /**
     * The tapped options button anchors the popup. Returning false leaves any item other than
     * menu_hide unhandled.
     */
    @OnClick
    void showOptions(View view) {
        PopupMenu popup = new PopupMenu(mContext, view);
        popup.inflate(R.menu.menu_special_options);
        popup.setOnMenuItemClickListener(item -> {
            if(item.getItemId() == R.id.menu_hide) {
                hidePost();
                return true;
            }
            return false;
        });
        popup.show();
    }

    private void hidePost() {
        // A post without Extended data, or whose Extended post id is 0, is neither stored nor
        // removed.
        if(mPost == null || mPost.getExtended() == null || mPost.getExtended().getPostId() == 0) return;
        // The id is stored first. Then the holder's current adapter position is passed to the
        // post's remove.
        PubApplication.app.getLocalStorage().addHiddenPostId(mPost.getExtended().getPostId());
        mPost.remove(getAdapterPosition());

        // The hide event is sent only after the checks above pass.
        if(mPost.getSpecial() != null) {
            PubApplication.app.getAnalytics().sendSpecialInteractionEvent("hide", mPost.getSpecial().getAnalyticsKey());
        }
    }

    /**
     * Sends a "view" event to app analytics. This is separate from the AnalyticsType.view that
     * bind reports through the callbacks.
     */
    @Override
    public void onView() {
        if(mPost == null || mPost.getSpecial() == null) return;
        Extended.Special special = mPost.getSpecial();
        PubApplication.app.getAnalytics().sendSpecialInteractionEvent("view", special.getAnalyticsKey());
    }

    /**
     * Keeps one category and one callback set, and hands them to every holder it builds.
     */
    public static class Builder implements DefaultViewHolder.Builder<Post> {
        private final IPostHolderClicks mPostCallbacks;
        private final CategoryEntity mCategory;

        public Builder(CategoryEntity category, IPostHolderClicks callbacks) {
            this.mCategory = category;
            this.mPostCallbacks = callbacks;
        }

        @Override
        public DefaultViewHolder<Post> build(Context context) {
            // Inflated with no parent; attaching the view is left to the list.
            View view = View.inflate(context, R.layout.item_post_special_link, null);
            return new SpecialLinkViewHolder(view, mCategory, mPostCallbacks);
        }
    }
}
