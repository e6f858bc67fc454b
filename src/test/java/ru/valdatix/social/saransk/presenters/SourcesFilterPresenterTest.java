/*
 * Checks that sources the filters screen asks for while it is stopped are still shown once it is
 * started and resumed again.
 */
package ru.valdatix.social.saransk.presenters;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ru.valdatix.social.saransk.FeedTestCase;
import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.FiltersActivity_;
import ru.valdatix.social.saransk.activities.PubActivity_;

public class SourcesFilterPresenterTest extends FeedTestCase {

    @Test
    public void sourcesThatArriveInTheBackgroundShowOnReturn() {
        PubActivity_ main = startMain();
        shadowOf(main).clickMenuItem(R.id.filter);
        // The filters activity is built from the intent the main screen started, so the test
        // drives its pause, stop, start and resume itself.
        ActivityController<FiltersActivity_> filters = Robolectric.buildActivity(FiltersActivity_.class,
                shadowOf(main).getNextStartedActivity()).setup();
        View screen = filters.get().getWindow().getDecorView();
        waitFor("the categories", () -> withText(screen, "Лучшее") != null);

        // The user taps a type and leaves the app at once; the sources arrive while it is away.
        ((View) withText(screen, "Лучшее").getParent()).performClick();
        filters.pause().stop();
        // The test waits until the server has recorded the request for the tapped type before
        // bringing the screen back, so the answer lands while it is stopped.
        waitFor("the sources request", () -> requested("/v2/sources", "type=best"));
        filters.start().resume();
        waitFor("the sources", () -> withText(screen, "Типичный Саранск") != null);
    }
}
