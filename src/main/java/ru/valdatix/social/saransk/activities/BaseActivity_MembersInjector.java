/*
 * Assigns a Navigator straight into the package-private field of a BaseActivity.
 */
package ru.valdatix.social.saransk.activities;

import ru.valdatix.social.saransk.navigator.Navigator;

public final class BaseActivity_MembersInjector {
  public static void injectMNavigator(BaseActivity instance, Navigator mNavigator) {
    instance.mNavigator = mNavigator;
  }
}
