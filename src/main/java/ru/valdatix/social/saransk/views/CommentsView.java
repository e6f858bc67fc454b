package ru.valdatix.social.saransk.views;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.vk.Post;

public interface CommentsView extends BaseView {

    void showLoading();

    void hideLoading();

    void onCommentsLoaded(List<Post> comments);

    /**
     * A later page failed; the comments already shown stay.
     */
    void onPageLoadError();

    /**
     * The first page failed.
     */
    void showErrorView();

    /**
     * True when the list shows the newest comments at the bottom, so the newest are loaded first.
     */
    boolean isReverseOrder();
}
