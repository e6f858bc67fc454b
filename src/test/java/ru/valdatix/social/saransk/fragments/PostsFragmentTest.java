/*
 * Tests the paged post feeds shown as tabs in PubActivity_, reusing the start, tap and
 * request-check helpers from PubActivityTest. The helpers find a tab's PostsFragment among the
 * pager's child fragments and open a tab until its first rows appear. They read the adapter either
 * as post ids or as row texts; a row whose getSpecial() is non-null is a special, not a post. The
 * tests cover hiding a special in one feed only, paging by scrolling without repeats, a retry row
 * after a failed page, pull to refresh after an error, and view counts sent when the app closes.
 * Unlike plain waitFor, await moves the main looper's clock forward on each poll.
 */
package ru.valdatix.social.saransk.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.valdatix.social.saransk.activities.PubActivityTest.requested;
import static ru.valdatix.social.saransk.activities.PubActivityTest.startWithSavedCity;
import static ru.valdatix.social.saransk.activities.PubActivityTest.tap;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import replacement.ReplacementServer;
import ru.valdatix.social.saransk.AppTestCase;
import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubActivity_;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.entities.vk.Post;

public class PostsFragmentTest extends AppTestCase {
    /**
     * The title of a special row that appears in more than one feed. The hide test finds it by
     * this text.
     */
    private static final String AFISHA = "Афиша на выходные";

    /** Like waitFor, but the main looper's clock moves on, so delayed work runs. */
    private static void await(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // Each poll advances the main looper's clock by 50 ms. Work posted with a delay runs
            // only once the clock reaches its time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static PostsFragment page(PubActivity_ main, String category) {
        // The fragment container holds a pager fragment, and the tabs' pages are its child
        // fragments. The result is null while the tab's page is not yet created, which the callers
        // treat as not ready.
        Fragment pager = main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        for (Fragment page : pager.getChildFragmentManager().getFragments()) {
            // Several PostsFragment pages exist at once, one per created tab, so they are told
            // apart by their category's name.
            if (page instanceof PostsFragment && ((PostsFragment) page).mCategory.getName().equals(category)) {
                return (PostsFragment) page;
            }
        }
        return null;
    }

    /** Taps the category's tab and waits for its first posts. */
    private static PostsFragment open(PubActivity_ main, String category) {
        waitFor("the tabs", () -> texts(main).contains(category));
        tap(main.getWindow().getDecorView(), category);
        // The page may not exist yet, so the condition first checks for null. It holds only once
        // the page exists and its adapter has at least one row.
        await(category + " posts", () -> page(main, category) != null && page(main, category).mAdapter.getItemCount() > 0);
        return page(main, category);
    }

    /** The ids of the feed's posts, special rows left out. */
    private static List<Integer> postIds(BasePostsFragment feed) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < feed.mAdapter.getItemCount(); i++) {
            // Every adapter item is a Post, specials included. Skipping the specials makes the
            // counts in the tests count posts only.
            Post post = (Post) feed.mAdapter.getItem(i);
            if (post.getSpecial() == null) {
                ids.add(post.getPostId());
            }
        }
        return ids;
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last position is how the tests reach the end of the feed and get the
        // next page. idle lets the resulting layout and callbacks run.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
    }

    /** The feed's rows: a special's title, else the post's text. */
    private static List<String> rows(BasePostsFragment feed) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < feed.mAdapter.getItemCount(); i++) {
            Post post = (Post) feed.mAdapter.getItem(i);
            rows.add(post.getSpecial() != null ? post.getSpecial().getTitle() : post.getText());
        }
        return rows;
    }

    @Test
    @Config(qualifiers = "w360dp-h1280dp")
    public void hidingASpecialInOneFeedLeavesTheSameSpecialInAnother() {
        PubActivity_ main = startWithSavedCity().get();
        // Все новости loads before Новости beside it; each shows the special at its position.
        PostsFragment all = open(main, "Все новости");
        await("the special in Новости", () -> page(main, "Новости") != null && rows(page(main, "Новости")).contains(AFISHA));
        List<String> news = rows(page(main, "Новости"));
        // withText finds the title view. The loop climbs to the row that is a direct child of the
        // RecyclerView, because the hide button lives in the row and not under the title.
        View row = withText(all.getView(), AFISHA);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        click(row.findViewById(R.id.btn_hide));
        await("the special gone from Все новости", () -> !rows(all).contains(AFISHA));
        // The other feed's rows must equal those captured before the hide, special included, so
        // hiding affects only the feed where it was pressed.
        assertEquals(news, rows(page(main, "Новости")));
    }

    @Test
    public void scrollingLoadsTheNextPagesWithoutRepeats() {
        PostsFragment feed = open(startWithSavedCity().get(), "Все новости");
        // The first page holds 10 posts. The second request is expected to ask for offset 10 and
        // count 10 and to carry the same offset_time.
        assertEquals(10, postIds(feed).size());
        scrollToEnd(feed.mRecyclerView);
        await("the second page", () -> postIds(feed).size() == 20);
        assertTrue(requested("/v2/posts", "type=all", "offset=10", "count=10", "offset_time=1718510400"));
        scrollToEnd(feed.mRecyclerView);
        // The third load ends at 26 posts, not 30. The expected list, 1 to 23 and then 34 to 36,
        // holds each id once and in order, so any overlap with earlier pages leaves no repeated
        // post.
        await("the third page", () -> postIds(feed).size() == 26);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
                34, 35, 36), postIds(feed));
    }

    @Test
    public void failedPageShowsTheRetryRowAndRetryLoadsIt() {
        PostsFragment feed = open(startWithSavedCity().get(), "Все новости");
        // The port is kept so the server can restart on the same address the app already uses.
        // Stopping it makes the next page load fail.
        int port = server.getPort();
        server.stop();
        scrollToEnd(feed.mRecyclerView);
        await("the retry row", () -> withText(feed.getView(), "Повторить") != null);
        // The retry row stays on screen while the server is down. Clicking it after the restart
        // must bring the feed to 20 posts.
        server = ReplacementServer.start(port);
        click(withText(feed.getView(), "Повторить"));
        await("the second page", () -> postIds(feed).size() == 20);
    }

    @Test
    public void pullToRefreshReloadsAfterAFailedLoad() {
        PostsFragment feed = open(startWithSavedCity().get(), "Лучшее");
        int port = server.getPort();
        server.stop();
        // A pull ends in the SwipeRefreshLayout calling its listener.
        feed.onRefresh();
        // With the server stopped, the first refresh is expected to end in the feed's error text
        // instead of posts.
        await("the error view", () -> withText(feed.getView(), "Не удалось загрузить записи") != null);
        server = ReplacementServer.start(port);
        feed.onRefresh();
        // This feed has 9 posts. Afterwards the refresh indicator must be off, so a success after
        // a failure also ends the refresh state.
        await("the posts again", () -> postIds(feed).size() == 9);
        assertFalse(feed.mSwipeRefreshLayout.isRefreshing());
    }

    @Test
    public void viewsAreCountedAndSentWhenTheAppCloses() {
        // A hidden post leaves the special link row last in the sports feed.
        PubApplication.app.getLocalStorage().addHiddenPostId(19);
        ActivityController<PubActivity_> controller = startWithSavedCity();
        // The app-open time is expected to be stored during startup, before any feed is opened.
        assertTrue(PubApplication.app.getLocalStorage().getOpenApplicationTime() > 0);
        PostsFragment feed = open(controller.get(), "Спорт");
        // With post 19 hidden, the feed shows only posts 5 and 12, plus the special row.
        assertEquals(Arrays.asList(5, 12), postIds(feed));
        // A smooth scroll brings the rows into view one after another. The test expects this to
        // report the last, special row as seen through an analytics log entry that names
        // afisha_weekend.
        feed.mRecyclerView.smoothScrollToPosition(feed.mRecyclerView.getAdapter().getItemCount() - 1);
        await("the special row reported as seen", () -> ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("special_interaction") && log.msg.contains("afisha_weekend")));
        // Pausing and stopping the activity stands for the app closing. After that, the server
        // must receive a track whose pv counter is above zero, and the close time must be stored.
        controller.pause().stop();
        await("the views sent", () -> server.tracks().stream()
                .anyMatch(track -> track.getAsJsonObject("counters").get("pv").getAsLong() > 0));
        assertTrue(PubApplication.app.getLocalStorage().getLastCloseApplication() > 0);
    }
}
