package ru.valdatix.social.saransk.adapters.viewmodels;

import com.yandex.mobile.ads.feed.FeedAdAdapter;

/**
 * The feed ad block shown under the comments: a title over the loaded ads.
 */
public class AdBlockViewModel {

    public final FeedAdAdapter feedAdAdapter;
    public final String title;

    public AdBlockViewModel(FeedAdAdapter feedAdAdapter, String title) {
        this.feedAdAdapter = feedAdAdapter;
        this.title = title;
    }
}
