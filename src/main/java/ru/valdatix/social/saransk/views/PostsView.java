package ru.valdatix.social.saransk.views;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.vk.Post;

public interface PostsView extends BaseView {

    void showLoading();

    void hideLoading();

    void onPostsLoaded(List<Post> posts);

    /**
     * A later page failed; the posts already shown stay.
     */
    void onPageLoadError();

    /**
     * The first page failed.
     */
    void showErrorView();
}
