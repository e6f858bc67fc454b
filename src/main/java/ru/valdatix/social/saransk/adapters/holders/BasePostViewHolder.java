/*
 * Shared base for feed post holders. The constructor stores the category and click callbacks, sets
 * full-width, wrap-height layout params and picks a light or dark background once. Subclasses set
 * mPost when binding and use these helpers to style a button by special style, route image and
 * link taps, load attachment images and open groups and profiles. Image taps and hideSpecial go
 * through the callbacks, and group opens fall back to SocialUtils when there are none.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.adapters.IPostHolderClicks;
import ru.valdatix.social.saransk.domain.entities.vk.Extended;
import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.image.DrawableLoader;
import ru.valdatix.social.saransk.image.GlideDrawableLoader;
import ru.valdatix.social.saransk.utils.AppUtils;
import ru.valdatix.social.saransk.utils.EntityUtils;
import ru.valdatix.social.saransk.utils.SocialUtils;
import ru.valdatix.social.saransk.views.custom.MultiImageView;
import ru.valdatix.social.saransk.views.custom.TextViewLinkHandler;

public abstract class BasePostViewHolder extends DefaultViewHolder<Post> {

    protected final Context mContext;
    /**
     * May be null; openGroup and hideSpecial check it, while the image click listener calls it
     * directly.
     */
    final IPostHolderClicks mPostCallbacks;
    protected final CategoryEntity mCategory;
    /**
     * Each holder owns its own loader, passed to MultiImageView on every bind.
     */
    private final DrawableLoader mDrawableLoader = new GlideDrawableLoader();
    /**
     * Set by subclasses on bind; the image click listener reads it at tap time, so taps refer to
     * the latest bound post.
     */
    Post mPost = null;

    BasePostViewHolder(View itemView, CategoryEntity category, IPostHolderClicks postCallbacks) {
        super(itemView);
        mContext = itemView.getContext();

        //save for later use
        mCategory = category;
        mPostCallbacks = postCallbacks;
        initLayoutParams(itemView);

        // The theme is chosen once here, unlike ad holders that reapply it on each bind, so a
        // recycled holder keeps the background from its creation.
        boolean isDarkTheme = PubApplication.isNightTheme(mContext);
        itemView.setBackgroundResource(isDarkTheme ? R.drawable.bg_post_item_dark : R.drawable.bg_post_item);
    }

    /**
     * Does nothing if the button, style, context or category is null. Colors start from the
     * category background and the post button text color, and a non-null categoryColor replaces
     * both; e.g. a link style then shows text in that category color on a transparent background.
     */
    protected void setButtonStyle(Button button, Extended.SpecialStyle advertStyle, Integer categoryColor){
        if (button != null && advertStyle != null && mContext != null && mCategory != null) {
            Resources res = mContext.getResources();
            int bgColor = mCategory.getBackgroundColor(mContext);
            int textColor = res.getColor(R.color.post_button_text);

            if (categoryColor != null) {
                bgColor = categoryColor;
                textColor = categoryColor;
            }

            button.setVisibility(View.VISIBLE);
            switch (advertStyle) {
                // Only none hides the button. The other styles keep it visible, even if an
                // earlier bind of this holder hid it.
                case none:
                    button.setVisibility(View.GONE);
                    break;
                // White text on the shared button shape tinted with bgColor.
                case button:
                    button.setTextColor(res.getColor(R.color.button_text_white));
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.bg_button);
                    drawable.setColorFilter(new PorterDuffColorFilter(bgColor, PorterDuff.Mode.MULTIPLY));
                    button.setBackgroundDrawable(drawable);
                    break;
                case disabled:
                    button.setTextColor(res.getColor(R.color.button_disabled_text));
                    button.setBackgroundResource(R.color.button_disabled_bg);
                    break;
                case link:
                // Link and undefined render as plain text in textColor with no visible background.
                case undefined:
                    button.setTextColor(textColor);
                    button.setBackgroundResource(R.color.transparent);
                    break;
            }
        }
    }

    void initImagesClickListener(MultiImageView images) {
        // Passes the tapped image position and the category along with the post current at tap
        // time.
        images.setOnImageClickListener((view, position) -> mPostCallbacks.onImage(mPost, position, mCategory));
    }

    void initLinkHandler(TextView titleView) {
        // Only non-empty URLs open, and only when the context is an Activity, in a custom tab
        // colored with the category background; each open sends an analytics event.
        titleView.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {
                if (!TextUtils.isEmpty(url) && (mContext instanceof Activity)) {
                    PubApplication.app.getAnalytics().sendEvent("post_link_open");
                    Activity activity = (Activity) mContext;
                    AppUtils.openCustomTab(activity, url, mCategory.getBackgroundColor(mContext));
                }
            }
        });
        titleView.setLinksClickable(true);
        // Links take the category color, not the background color used for the tab.
        titleView.setLinkTextColor(mCategory.getColor(mContext));
    }

    private void initLayoutParams(View itemView) {
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 6;
        params.topMargin = 6;
        itemView.setLayoutParams(params);
    }

    protected void bindImages(MultiImageView images, final Post entry) {
        // Attachments are turned into an image list by EntityUtils and drawn through this holder's
        // loader.
        images.bindImages(EntityUtils.getImages(entry.getAttachments()), mDrawableLoader);
    }

    protected void openGroup(Group group) {
        // Callbacks take precedence; without them the group opens through SocialUtils directly.
        if(mPostCallbacks != null) mPostCallbacks.onGroup(group);
        else SocialUtils.openGroup(mContext, group);
    }

    protected void openProfile(Profile profile) {
        SocialUtils.openProfile(mContext, profile);
    }

    /**
     * Скрываем рекламу
     * @param entry объект поста
     */
    protected void hideSpecial(final Post entry) {
        // Requires callbacks and a special item on the post; otherwise the call does nothing.
        if (mPostCallbacks != null) {
            final Extended.Special special = entry.getSpecial();
            if (special != null) {
                mPostCallbacks.excludeSpecial(special);
            }
        }
    }
}
