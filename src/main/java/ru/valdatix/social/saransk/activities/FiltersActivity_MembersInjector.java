/*
 * Assigns a FiltersPresenter straight into the package-private field of a FiltersActivity, as used
 * by injection.
 */
package ru.valdatix.social.saransk.activities;

import ru.valdatix.social.saransk.presenters.FiltersPresenter;

public final class FiltersActivity_MembersInjector {
  public static void injectMFiltersPresenter(FiltersActivity instance,
      FiltersPresenter mFiltersPresenter) {
    instance.mFiltersPresenter = mFiltersPresenter;
  }
}
