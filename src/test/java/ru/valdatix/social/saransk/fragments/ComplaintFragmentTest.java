/*
 * Two complaint flows. The first starts from a feed row's options menu, picks a spinner reason and
 * ticks the box that hides the post. The second starts from a post opened through a /post/6 link
 * and sends only typed text. Each waits for the "Жалоба отправлена" toast, then reads the last
 * complaint the server recorded. The feed flow also checks that the post leaves the list, that its
 * id is among the stored hidden ids, and that a send_complaint event was logged under the
 * FirebaseAnalytics tag.
 */
package ru.valdatix.social.saransk.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ru.valdatix.social.saransk.FeedTestCase;
import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PostActivity_;
import ru.valdatix.social.saransk.activities.PubActivity_;
import ru.valdatix.social.saransk.activities.PubApplication;

public class ComplaintFragmentTest extends FeedTestCase {
    private static final String SUNSET = "Над Саранском сегодня очень красивый закат";

    @Test
    public void complaintReachesTheServerWithItsReasonAndHidesThePost() {
        PubActivity_ main = startMain();
        // The row's parent list is kept so that, once the row is gone, the check can still search
        // that same list.
        View list = (View) row(main.getWindow().getDecorView(), SQUARE).getParent();
        tap(row(list, SQUARE).findViewById(R.id.btn_options));
        choose(R.id.action_complaint);
        View screen = screenOf(main, ComplaintFragment_.class);
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(1);
        tap(withText(screen, "Больше не показывать эту запись"));
        tap(screen.findViewById(R.id.btnSendComplaint));

        waitFor("the toast", () -> "Жалоба отправлена".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> complaints = server.complaints();
        JsonObject complaint = complaints.get(complaints.size() - 1);
        // The square post is post 1, matching the hidden id checked below.
        assertEquals(1, complaint.get("post_id").getAsInt());
        assertEquals("Спам", complaint.get("reason").getAsString());
        // Pending UI work is settled first, so the removed row is really gone before the list is
        // searched.
        settle();
        assertNull(startingWith(list, SQUARE));
        assertTrue(PubApplication.app.getLocalStorage().getHiddenPostIds().contains(1));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("app_event") && log.msg.contains("action=send_complaint")));
    }

    @Test
    public void complaintWithTextOnlyWorksOnAPostOpenedFromALink() {
        // The post id comes only from the link's path, so the complaint has to carry post_id 6.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.getBaseUrl() + "/post/6"));
        PostActivity_ post = launch(PostActivity_.class, link);
        waitFor("the post", () -> startingWith(post.getWindow().getDecorView(), SUNSET) != null);
        tap(post.findViewById(R.id.btn_options));
        choose(R.id.action_complaint);
        View screen = screenOf(post, ComplaintFragment_.class);
        ((EditText) screen.findViewById(R.id.edtComplaint)).setText("Это реклама");
        tap(screen.findViewById(R.id.btnSendComplaint));

        waitFor("the toast", () -> "Жалоба отправлена".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> complaints = server.complaints();
        JsonObject complaint = complaints.get(complaints.size() - 1);
        assertEquals(6, complaint.get("post_id").getAsInt());
        assertEquals("Это реклама", complaint.get("message").getAsString());
        // With no spinner choice made, the reason is sent as JSON null rather than left out.
        assertTrue(complaint.get("reason").isJsonNull());
        // Back on the post.
        assertNull(post.getSupportFragmentManager().findFragmentByTag(ComplaintFragment_.class.getName()));
        assertTrue(startingWith(post.getWindow().getDecorView(), SUNSET) != null);
    }
}
