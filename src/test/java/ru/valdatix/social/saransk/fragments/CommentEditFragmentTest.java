/*
 * Checks editing one's own comment: the edit screen replaces the comments list, hides its sort
 * item, sends the new text through wall.editComment and returns to the list showing that text; and
 * a reply that arrives after the activity is destroyed causes no crash on the main thread. The
 * helpers for city, sign-in, opening the comments and reading requests come from
 * CommentsFragmentTest.
 */
package ru.valdatix.social.saransk.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static ru.valdatix.social.saransk.fragments.CommentsFragmentTest.GROUPS;
import static ru.valdatix.social.saransk.fragments.CommentsFragmentTest.OWN;
import static ru.valdatix.social.saransk.fragments.CommentsFragmentTest.root;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import replacement.Request;
import ru.valdatix.social.saransk.AppTestCase;
import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PostActivity_;

public class CommentEditFragmentTest extends AppTestCase {

    @Test
    public void editedCommentShowsItsNewTextInTheList() {
        CommentsFragmentTest.saveCity();
        CommentsFragmentTest.signIn();
        // Opens the comments of post 1 and waits for the groups text before the list is used.
        Activity activity = CommentsFragmentTest.openComments(1, GROUPS);
        // The list fragment is held so the test can check it is the same one shown after the edit.
        CommentsFragment comments = CommentsFragmentTest.comments(activity);
        click(withText(root(activity), OWN));
        // The own comment's menu offers this item.
        CommentsFragmentTest.tapItem("Редактировать");
        waitFor("the edit screen", () -> ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer) instanceof CommentEditFragment);
        // The comments' sort item is not offered while a comment is edited.
        assertNull(comments.mToolbar.getMenu().findItem(R.id.actionSort));

        ((EditText) root(activity).findViewById(R.id.edt_comment)).setText("Отличный сквер, гуляем каждый вечер!");
        // The same button saves the edited text.
        click(root(activity).findViewById(R.id.fab_new_comment));
        waitFor("the list again", () -> ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer) == comments);
        // The first thread's text view is the edited comment.
        assertEquals("Отличный сквер, гуляем каждый вечер!",
                ((TextView) root(activity).findViewById(R.id.layout_comment_thread).findViewById(R.id.tv_comment_text)).getText().toString());
        assertEquals("Комментарий изменён", ShadowToast.getTextOfLatestToast());
        Request edit = CommentsFragmentTest.calls("wall.editComment", 0).get(0);
        // 5024 is the own comment's id in the seed.
        assertEquals("5024", edit.param("comment_id"));
    }

    @Test
    public void replyThatComesAfterTheScreenIsGoneIsDropped() throws Exception {
        // The comment as the seed has it, whichever test edited it first.
        restartServer(seed -> { });
        CommentsFragmentTest.saveCity();
        CommentsFragmentTest.signIn();
        // The controller is kept so the activity can be destroyed while the request is still open.
        ActivityController<PostActivity_> controller = Robolectric.buildActivity(PostActivity_.class,
                PostActivity_.intent(RuntimeEnvironment.getApplication()).postId(1).get()).setup();
        Activity activity = controller.get();
        waitFor("the post", () -> root(activity).findViewById(R.id.tv_comments) != null);
        click(root(activity).findViewById(R.id.tv_comments));
        waitFor("the comments", () -> texts(activity).contains(GROUPS));
        click(withText(root(activity), OWN));
        CommentsFragmentTest.tapItem("Редактировать");
        ((EditText) root(activity).findViewById(R.id.edt_comment)).setText("Отличный сквер, гуляем каждый вечер!");
        // The save is sent and the activity is torn down at once, before any answer comes back.
        root(activity).findViewById(R.id.fab_new_comment).performClick();
        controller.pause().stop().destroy();

        // A crash on the main thread reaches its uncaught-exception handler, as on a device.
        List<Throwable> crashes = new ArrayList<>();
        // The previous handler is kept so the finally block can put it back.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // First the edit must reach the server, so the reply is really still coming.
            waitFor("the edit to reach the server", () -> !CommentsFragmentTest.calls("wall.editComment", 0).isEmpty());
            long replied = System.currentTimeMillis() + 1000;
            // One more second gives the reply time to arrive on the destroyed screen.
            waitFor("the reply", () -> System.currentTimeMillis() > replied);
        } finally {
            // Restored even when a wait fails, so later tests keep the usual crash handling.
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        // An empty list means the late reply was dropped without throwing.
        assertEquals(Collections.emptyList(), crashes);
    }
}
