/*
 * Shared base for ad holders in the post feed. The constructor captures context, category and
 * storage and gives the item full-width, wrap-height layout params. Subclasses call initTheme on
 * each bind, setButtonStyle to color their call-to-action from stored advert settings, loadImage
 * for remote icons and getSubtitleDefault for fallback text.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.entities.Advert;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.utils.CommonUtils;
import ru.valdatix.social.saransk.domain.utils.TextUtils;
import ru.valdatix.social.saransk.entities.CategoryEntity;

public abstract class BaseAdViewHolder extends DefaultViewHolder<Post> {

    protected final Context mContext;
    protected final CategoryEntity mCategoryEntity;
    protected final AppStorage mStorage;

    public BaseAdViewHolder(View itemView, CategoryEntity categoryEntity, AppStorage storage) {
        super(itemView);
        mContext = itemView.getContext();
        mCategoryEntity = categoryEntity;
        mStorage = storage;
        // Runs in the constructor, so every ad item has these params before it is attached.
        initLayoutParams(itemView);
    }

    protected void initTheme(View adView) {
        boolean isDarkTheme = PubApplication.isNightTheme(mContext);
        adView.setBackgroundResource(isDarkTheme ? R.drawable.bg_post_item_dark : R.drawable.bg_post_item);
    }

    private void initLayoutParams(View itemView) {
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // Margins are plain pixel values, not converted from dp.
        params.bottomMargin = 6;
        params.topMargin = 6;
        itemView.setLayoutParams(params);
    }

    /**
     * Loads the URL as a center-cropped bitmap through Glide, tied to the holder's context.
     */
    protected void loadImage(String iconUrl, ImageView target) {
        Glide.with(mContext)
                .asBitmap()
                .load(iconUrl)
                .centerCrop()
                .into(target);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    protected void setButtonStyle(Button button) {
        if (button != null && mContext != null && mCategoryEntity != null) {
            Resources res = mContext.getResources();
            // Advert settings override the defaults below; without them the button uses the
            // category post-button color with white text.
            final Advert advert = mStorage.getAdvert();
            int bgColor = mCategoryEntity.getPostButtonColor(mContext);
            int textColor = res.getColor(R.color.button_text_white);
            // параметры для кнопки
            boolean showBorder = false;
            if (!TextUtils.isEmpty(advert.getCtaBackgroundColor())) {
                bgColor = CommonUtils.parseColor(advert.getCtaBackgroundColor());
                // A background string equal to this value switches to the bordered drawable, so
                // bgColor is then not applied.
                showBorder = advert.getCtaBackgroundColor().equalsIgnoreCase("00ffffff");
            }
            if (!TextUtils.isEmpty(advert.getCtaTextColor())) {
                textColor = CommonUtils.parseColor(advert.getCtaTextColor());
            }

            button.setTextColor(textColor);
            Drawable drawable;
            if (showBorder) {
                drawable = mContext.getResources().getDrawable(R.drawable.bg_button_border);
            } else {
                drawable = mContext.getResources().getDrawable(R.drawable.bg_button);
                // MULTIPLY tints the shared button shape with bgColor.
                drawable.setColorFilter(new PorterDuffColorFilter(bgColor, PorterDuff.Mode.MULTIPLY));
            }
            button.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Fallback subtitle for ads without a domain: the post date text for a zero timestamp.
     */
    String getSubtitleDefault() {
        return Post.getDateText(0L);
    }
}
