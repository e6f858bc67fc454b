/*
 * Declares field injection for the cities list fragment and the fragment that loads cities.
 */
package ru.valdatix.social.saransk.di.components;

import ru.valdatix.social.saransk.fragments.CitiesFragment;
import ru.valdatix.social.saransk.fragments.LoadCitiesFragment;

public interface CitiesCasesComponent {
    void inject(CitiesFragment citiesFragment);

    void inject(LoadCitiesFragment loadCitiesFragment);
}
