/*
 * Declares one entry point that supplies a SettingsFragment its presenter.
 */
package ru.valdatix.social.saransk.di.components;

import ru.valdatix.social.saransk.fragments.SettingsFragment;

public interface SettingsComponent {

    void inject(SettingsFragment fragment);
}
