/*
 * Connects an AdYandexBannerViewHolder to its inflated row by looking up the banner container by
 * id and storing it in the holder; unbind nulls that field and may run only once.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.valdatix.social.saransk.R;

public class AdYandexBannerViewHolder_ViewBinding implements Unbinder {

    private AdYandexBannerViewHolder target;

    public AdYandexBannerViewHolder_ViewBinding(AdYandexBannerViewHolder target, View view) {
        this.target = target;

        target.mAdYandexBannerView = Utils
                .findRequiredViewAsType(view, R.id.ad_yandex_banner_view, "field 'mAdYandexBannerView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdYandexBannerViewHolder target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdYandexBannerView = null;
    }
}
