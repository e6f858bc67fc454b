package ru.valdatix.social.saransk.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.After;
import org.junit.Test;

import ru.valdatix.social.saransk.FeedTestCase;
import ru.valdatix.social.saransk.activities.PubActivity_;
import ru.valdatix.social.saransk.activities.SplashActivity_;

public class SettingsFragmentTest extends FeedTestCase {

    @After
    public void lightAgain() {
        // The night mode is process-wide and outlives this test's app.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void darkThemeRestartsTheAppDark() {
        PubActivity_ main = startMain();
        fromDrawer(main, "Настройки");
        View screen = screenOf(main, SettingsFragment_.class);
        waitFor("the settings", () -> withText(screen, "Тема") != null);
        tap(withText(screen, "Тема"));
        View dark = withText(dialog().getWindow().getDecorView(), "Тёмная");
        ListView choices = (ListView) dark.getParent();
        choices.performItemClick(dark, choices.getPositionForView(dark), 0);
        idle();
        assertNotNull(withText(screen, "Тёмная"));

        main.onBackPressed();
        idle();
        Activity splash = follow(main);
        assertTrue(splash instanceof SplashActivity_);
        Activity restarted = follow(splash);
        assertTrue(restarted instanceof PubActivity_);
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                restarted.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }
}
