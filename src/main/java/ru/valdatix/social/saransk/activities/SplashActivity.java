/*
 * Chooses the first screen: the city-loading fragment when a city change is requested or no city
 * is saved, otherwise the main pub activity. SplashActivity_ fills changeCity from the intent.
 */
package ru.valdatix.social.saransk.activities;

import ru.valdatix.social.saransk.fragments.LoadCitiesFragment_;

public class SplashActivity extends BaseActivity {

    boolean changeCity;

    protected void onAfterInflation() {
        if (changeCity || !PubApplication.app.getLocalStorage().haveSavedCity()) {
            pushRoot(LoadCitiesFragment_
                    .builder()
                    .changeCity(changeCity)
                    .build());
        } else {
            getNavigator().openPubActivity();
        }
    }
}
