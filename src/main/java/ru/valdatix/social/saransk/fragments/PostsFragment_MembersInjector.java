/*
 * Static helper that assigns a given PostsPresenter to a PostsFragment's mPostsPresenter field,
 * without any checks.
 */
package ru.valdatix.social.saransk.fragments;

import ru.valdatix.social.saransk.presenters.PostsPresenter;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class PostsFragment_MembersInjector {
  public static void injectMPostsPresenter(PostsFragment instance,
      PostsPresenter mPostsPresenter) {
    instance.mPostsPresenter = mPostsPresenter;
  }
}
