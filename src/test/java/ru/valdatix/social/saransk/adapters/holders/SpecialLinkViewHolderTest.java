/*
 * Hides a special post through its hide button. The test checks that its row leaves the feed while
 * ordinary posts stay, and that its id is stored among the hidden posts. It also checks that a
 * feed started afterwards leaves the post out.
 */
package ru.valdatix.social.saransk.adapters.holders;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import ru.valdatix.social.saransk.FeedTestCase;
import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubActivity_;
import ru.valdatix.social.saransk.activities.PubApplication;

public class SpecialLinkViewHolderTest extends FeedTestCase {
    private static final String AFISHA = "Афиша на выходные";

    @Test
    public void hiddenSpecialPostGoesAndLaterFeedsLeaveItOut() throws Exception {
        PubActivity_ main = startMain();
        waitFor("the special post", () -> row(main.getWindow().getDecorView(), AFISHA) != null);
        View list = (View) row(main.getWindow().getDecorView(), AFISHA).getParent();
        tap(row(list, AFISHA).findViewById(R.id.btn_hide));
        settle();
        assertNull(startingWith(list, AFISHA));
        assertTrue(startingWith(list, SQUARE) != null);
        assertTrue(PubApplication.app.getLocalStorage().getHiddenPostIds().contains(9001));

        // A fresh main activity loads the feed again; startMain waits for the square post, so the
        // feed has arrived before the check.
        PubActivity_ later = startMain();
        assertNull(startingWith(later.getWindow().getDecorView(), AFISHA));
    }
}
