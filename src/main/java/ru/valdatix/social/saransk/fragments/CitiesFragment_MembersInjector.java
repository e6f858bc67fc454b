/*
 * Assigns a given presenter to a cities fragment's package-private mCitiesPresenter field, for use
 * in dependency injection.
 */
package ru.valdatix.social.saransk.fragments;

import ru.valdatix.social.saransk.presenters.CitiesPresenter;

public final class CitiesFragment_MembersInjector {
  public static void injectMCitiesPresenter(CitiesFragment instance,
      CitiesPresenter mCitiesPresenter) {
    instance.mCitiesPresenter = mCitiesPresenter;
  }
}
