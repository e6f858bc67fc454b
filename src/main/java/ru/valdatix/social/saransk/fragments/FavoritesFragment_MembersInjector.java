/*
 * Assigns a FavoritesPresenter to a fragment's mFavoritesPresenter field, which
 * FavoritesFragment.onCreate then leaves in place.
 */
package ru.valdatix.social.saransk.fragments;

import ru.valdatix.social.saransk.presenters.FavoritesPresenter;

public final class FavoritesFragment_MembersInjector {
  public static void injectMFavoritesPresenter(
      FavoritesFragment instance, FavoritesPresenter mFavoritesPresenter) {
    instance.mFavoritesPresenter = mFavoritesPresenter;
  }
}
