/*
 * Contract for activities that install a given Toolbar and title as their action bar.
 */
package ru.valdatix.social.saransk.activities;

import androidx.appcompat.widget.Toolbar;

public interface Toolbared {

    void initToolbar(Toolbar toolbar, String title);
}
