/*
 * One test of the comments opened from the main feed's square post, with a reply started to the
 * group's comment. The first back press only clears the pending reply name and keeps the same
 * comments fragment. The stored app-open time is then moved ten minutes back, and a second back
 * press returns to the PagerFragment. That second press must also record both a review time and a
 * notification-request time.
 */
package ru.valdatix.social.saransk.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;

import ru.valdatix.social.saransk.FeedTestCase;
import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubActivity_;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.repository.AppStorage;

public class CommentsFromFeedTest extends FeedTestCase {

    @Test
    public void backCancelsAPendingReplyFirstAndLeavingAsksForAReview() {
        PubActivity_ main = startMain();
        tap(row(main.getWindow().getDecorView(), SQUARE).findViewById(R.id.tv_comments));
        // The fragment is looked up by the generated class's name, which the app uses as its tag.
        CommentsFragment comments = (CommentsFragment) main.getSupportFragmentManager().findFragmentByTag(CommentsFragment_.class.getName());
        waitFor("the comments", () -> withText(comments.getView(), "Спасибо всем, кто пришёл на открытие!") != null);
        click(withText(comments.getView(), "Ответить"));
        TextView answer = comments.getView().findViewById(R.id.tvAnswerName);
        assertEquals("Типичный Саранск,", answer.getText().toString());

        main.onBackPressed();
        idle();
        // assertSame proves the first back press neither replaced nor removed the fragment.
        assertSame(comments, main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer));
        assertEquals("", answer.getText().toString());

        // The app has been open for ten minutes, past the properties' after-open delay.
        Hawk.put("key_open_application_time", System.currentTimeMillis() - 10 * 60_000L);
        main.onBackPressed();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof PagerFragment);
        AppStorage storage = PubApplication.app.getLocalStorage();
        // Both stored times must be positive, so leaving records a review time and a
        // notification-request time together.
        assertTrue(storage.getLastReviewTime() > 0 && storage.getLastNotificationRequestTime() > 0);
    }
}
