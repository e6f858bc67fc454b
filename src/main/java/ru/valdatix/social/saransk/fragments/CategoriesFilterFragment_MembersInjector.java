/*
 * Sets the category filter presenter field on a CategoriesFilterFragment, writing it directly into
 * the package-private field.
 */
package ru.valdatix.social.saransk.fragments;

import ru.valdatix.social.saransk.presenters.CategoriesFilterPresenter;

public final class CategoriesFilterFragment_MembersInjector {
  public static void injectMCategoriesFilterPresenter(
      CategoriesFilterFragment instance, CategoriesFilterPresenter mCategoriesFilterPresenter) {
    instance.mCategoriesFilterPresenter = mCategoriesFilterPresenter;
  }
}
