/*
 * Static helper that assigns a given SettingsPresenter to a SettingsFragment's mSettingsPresenter
 * field, with no checks.
 */
package ru.valdatix.social.saransk.fragments;

import ru.valdatix.social.saransk.presenters.SettingsPresenter;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class SettingsFragment_MembersInjector {
  public static void injectMSettingsPresenter(SettingsFragment instance,
      SettingsPresenter mSettingsPresenter) {
    instance.mSettingsPresenter = mSettingsPresenter;
  }
}
