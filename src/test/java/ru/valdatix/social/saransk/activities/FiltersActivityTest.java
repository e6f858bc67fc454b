/*
 * Presses back on the filters activity right after its create step, before it is started or
 * resumed, and checks that it still finishes and starts the main activity.
 */
package ru.valdatix.social.saransk.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ru.valdatix.social.saransk.AppTestCase;

public class FiltersActivityTest extends AppTestCase {

    @Test
    public void backBeforeTheCategoriesAppearLeavesForTheFeed() {
        // Back comes while the activity is created, before its first fragment is in place.
        FiltersActivity_ filters = Robolectric.buildActivity(FiltersActivity_.class,
                FiltersActivity_.intent(RuntimeEnvironment.getApplication()).get()).create().get();
        filters.onBackPressed();
        // The finish is not asserted at once; the main looper is run until the activity reports
        // finishing.
        waitFor("the save", filters::isFinishing);
        assertEquals(PubActivity_.class.getName(), shadowOf(filters).getNextStartedActivity().getComponent().getClassName());
    }
}
