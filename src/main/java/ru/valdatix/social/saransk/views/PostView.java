/*
 * Presenter shows loading, then hands one post over for display.
 */
package ru.valdatix.social.saransk.views;

import ru.valdatix.social.saransk.domain.entities.vk.Post;

public interface PostView extends BaseView {

    void showLoading();

    void hideLoading();

    void displayPost(Post post);
}
