/*
 * Launches the app as the launcher would and checks where the splash activity leads. Without
 * saving a city first, the splash keeps the city-loading fragment in its container and asks about
 * the city in a dialog. With a city already saved, it starts the main activity, whose category
 * tabs then load from the server. Both tests build the launch intent from the package manager, so
 * the manifest's launcher entry is checked on every run.
 */
package ru.valdatix.social.saransk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ru.valdatix.social.saransk.activities.PubActivity_;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.activities.SplashActivity_;
import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.fragments.LoadCitiesFragment_;

public class StartTest extends AppTestCase {

    /**
     * Fails before anything is launched if the manifest's launcher intent names any activity other
     * than the splash.
     */
    private static Activity launchFromLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity_.class.getName(), intent.getComponent().getClassName());
        return launch(SplashActivity_.class, intent);
    }

    @Test
    public void firstRunShowsTheCityScreen() throws Exception {
        Activity splash = launchFromLauncher();
        waitFor("the city question", () -> dialogTexts().contains("Ваш город — Саранск?"));
        assertTrue(((SplashActivity_) splash).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)
                instanceof LoadCitiesFragment_);
    }

    @Test
    public void savedCityOpensTheMainScreen() throws Exception {
        // Stores a city before launch, so the splash starts the main activity instead of asking
        // about the city.
        PubApplication.app.getLocalStorage().saveCity(
                new Gson().fromJson("{\"id\":61,\"name\":\"Саранск\",\"coordinates\":\"54.1838,45.1749\"}", City.class));
        Activity splash = launchFromLauncher();
        Activity main = follow(splash);
        assertTrue(main instanceof PubActivity_);
        waitFor("the category tabs", () -> texts(main).contains("Лучшее"));
    }
}
