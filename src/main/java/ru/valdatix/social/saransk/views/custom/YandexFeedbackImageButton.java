package ru.valdatix.social.saransk.views.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * Feedback (ad options) button of a Yandex native ad. The ad SDK sets its own icon through
 * setImageDrawable; that call is ignored, so the icon is only the one the app passes to
 * setImageDrawableNew.
 */
public class YandexFeedbackImageButton extends AppCompatImageButton {

    private boolean mSettingOwnDrawable;

    public YandexFeedbackImageButton(Context context) {
        super(context);
    }

    public YandexFeedbackImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YandexFeedbackImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageDrawableNew(Drawable drawable) {
        mSettingOwnDrawable = true;
        try {
            super.setImageDrawable(drawable);
        } finally {
            mSettingOwnDrawable = false;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (mSettingOwnDrawable) {
            super.setImageDrawable(drawable);
        }
    }
}
