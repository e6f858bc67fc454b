/*
 * Sets the fragment's presenter field; LoadCitiesFragment.onCreate then skips its own component
 * injection.
 */
package ru.valdatix.social.saransk.fragments;

import ru.valdatix.social.saransk.presenters.LoadCitiesPresenter;

public final class LoadCitiesFragment_MembersInjector {
  public static void injectMLoadCitiesPresenter(
      LoadCitiesFragment instance, LoadCitiesPresenter mLoadCitiesPresenter) {
    instance.mLoadCitiesPresenter = mLoadCitiesPresenter;
  }
}
