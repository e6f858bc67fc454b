/*
 * Assigns the given GroupPostsPresenter to the fragment's presenter field, replacing any reference
 * already held.
 */
package ru.valdatix.social.saransk.fragments;

import ru.valdatix.social.saransk.presenters.GroupPostsPresenter;

public final class GroupPostsFragment_MembersInjector {
  public static void injectMGroupPostsPresenter(
      GroupPostsFragment instance, GroupPostsPresenter mGroupPostsPresenter) {
    instance.mGroupPostsPresenter = mGroupPostsPresenter;
  }
}
