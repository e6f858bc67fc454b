/*
 * Tests the settings screen, which is opened from the main activity's drawer through FeedTestCase
 * helpers that start the app, navigate and find the fragment's view. The first test taps a link
 * row, checks the started intent, then rebinds the list and checks that the row's chFilter view
 * stays hidden. The second test picks the dark theme in a list dialog, leaves the screen, and
 * follows the restart through SplashActivity_ to a PubActivity_ whose configuration is in night
 * mode. lightAgain runs after each test and restores the default night mode.
 */
package ru.valdatix.social.saransk.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;

import ru.valdatix.social.saransk.FeedTestCase;
import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubActivity_;
import ru.valdatix.social.saransk.activities.SplashActivity_;

public class SettingsFragmentTest extends FeedTestCase {

    @After
    public void lightAgain() {
        // The night mode is process-wide and outlives this test's app.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void tappingALinkRowOpensItAndItStaysALink() {
        PubActivity_ main = startMain();
        fromDrawer(main, "Настройки");
        View screen = screenOf(main, SettingsFragment_.class);
        waitFor("the settings", () -> withText(screen, "Частые вопросы") != null);
        // The ripple layout hands its click listener to its child, which a tap on the row reaches.
        click(((ViewGroup) row(screen, "Частые вопросы")).getChildAt(0));
        // The tap on the row must start an activity whose data is that row's link.
        assertEquals("https://support.example/appfaq", shadowOf(main).getNextStartedActivity().getDataString());

        // Back on the screen, its rows are bound again.
        ((RecyclerView) row(screen, "Частые вопросы").getParent()).getAdapter().notifyDataSetChanged();
        idle();
        assertEquals(View.GONE, row(screen, "Частые вопросы").findViewById(R.id.chFilter).getVisibility());
    }

    @Test
    public void darkThemeRestartsTheAppDark() {
        PubActivity_ main = startMain();
        fromDrawer(main, "Настройки");
        View screen = screenOf(main, SettingsFragment_.class);
        waitFor("the settings", () -> withText(screen, "Тема") != null);
        tap(withText(screen, "Тема"));
        // The theme choices are rows of a ListView in the dialog. performItemClick with the row's
        // own position acts as picking it, and the screen must then show the new choice.
        View dark = withText(dialog().getWindow().getDecorView(), "Тёмная");
        ListView choices = (ListView) dark.getParent();
        choices.performItemClick(dark, choices.getPositionForView(dark), 0);
        idle();
        assertNotNull(withText(screen, "Тёмная"));

        // Leaving the settings screen is expected to restart the app. The restart goes through
        // SplashActivity_ first and then to a new PubActivity_.
        main.onBackPressed();
        idle();
        Activity splash = follow(main);
        assertTrue(splash instanceof SplashActivity_);
        Activity restarted = follow(splash);
        assertTrue(restarted instanceof PubActivity_);
        // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night bits. NIGHT_YES means the
        // restarted activity's resources are in night mode.
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                restarted.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }
}
