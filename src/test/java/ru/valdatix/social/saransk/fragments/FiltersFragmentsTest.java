/*
 * Tests of the filter screens reached from the pager's filter menu item. They cover unticking a
 * category or a source, leaving the sources before they load, and restoring a hidden source.
 * openFilters and leave are public so other test classes can reuse them. leave waits until the
 * filters activity is finishing, so the save has happened before the reopened feed is followed.
 * The private helpers find a pager page by category title, collect a feed's group ids, and slice
 * server requests after a saved count so only the reloaded feed's traffic is checked.
 */
package ru.valdatix.social.saransk.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import replacement.ReplacementServer;
import replacement.Request;
import ru.valdatix.social.saransk.FeedTestCase;
import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubActivity_;
import ru.valdatix.social.saransk.activities.PubActivityTest;
import ru.valdatix.social.saransk.domain.entities.vk.Post;

public class FiltersFragmentsTest extends FeedTestCase {

    /** Chooses the pager's filter item and waits for the categories. */
    public static Activity openFilters(PubActivity_ main) {
        // The filters screen is a separate activity, which follow picks up after the menu click.
        shadowOf(main).clickMenuItem(R.id.filter);
        Activity filters = follow(main);
        waitFor("the categories", () -> withText(filters.getWindow().getDecorView(), "Спорт") != null);
        return filters;
    }

    /** Back from the categories: the filters are saved and the feed opens again. */
    public static PubActivity_ leave(Activity filters) {
        filters.onBackPressed();
        waitFor("the save", filters::isFinishing);
        return (PubActivity_) follow(filters);
    }

    private static PostsFragment page(PubActivity_ main, String category) {
        // A page only counts once the pager has created it and its adapter holds posts, so callers
        // always get a loaded feed.
        waitFor(category, () -> {
            Fragment page = pageOrNull(main, category);
            return page != null && ((PostsFragment) page).mAdapter.getItemCount() > 0;
        });
        return (PostsFragment) pageOrNull(main, category);
    }

    private static Fragment pageOrNull(PubActivity_ main, String category) {
        Fragment pager = main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // With no fragment in the container, an empty list makes the loop find nothing and return
        // null instead of throwing.
        for (Fragment page : pager == null ? new ArrayList<Fragment>() : pager.getChildFragmentManager().getFragments()) {
            if (page instanceof PostsFragment && ((PostsFragment) page).mCategory.getName().equals(category)) {
                return page;
            }
        }
        return null;
    }

    /** The groups of the feed's posts. */
    private static List<Integer> groupsOf(PostsFragment feed) {
        List<Integer> groups = new ArrayList<>();
        for (int i = 0; i < feed.mAdapter.getItemCount(); i++) {
            Post post = (Post) feed.mAdapter.getItem(i);
            // Posts without a group are skipped rather than causing a NullPointerException.
            if (post.getGroup() != null) {
                groups.add(post.getGroup().getId());
            }
        }
        return groups;
    }

    private static List<Request> since(int first) {
        List<Request> all = server.requests();
        return all.subList(first, all.size());
    }

    @Test
    public void untickedCategoryLosesItsTabAndItsPosts() {
        PubActivity_ main = startMain();
        Activity filters = openFilters(main);
        tap(withText(filters.getWindow().getDecorView(), "Афиша"));
        // The count is taken after the tap but before leaving, so since(saved) covers the feed
        // that reloads after the save.
        int saved = server.requests().size();
        PubActivity_ feed = leave(filters);

        ViewPager pager = PubActivityTest.find(feed.getWindow().getDecorView(), ViewPager.class);
        waitFor("the pager", () -> pager.getAdapter() != null);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.add(pager.getAdapter().getPageTitle(i).toString());
            // Selecting each tab makes the pager build its page, so pages later looked up by title
            // exist.
            pager.setCurrentItem(i);
            idle();
        }
        // The unticked "Афиша" tab is gone while the other five keep their order.
        assertEquals(List.of("Лучшее", "Все новости", "Новости", "Происшествия", "Спорт"), tabs);
        page(feed, "Спорт");
        // No request after the save carries category id 613, while 614 is still requested.
        assertFalse(since(saved).stream().anyMatch(r -> "613".equals(r.param("category_id"))));
        assertTrue(since(saved).stream().anyMatch(r -> "614".equals(r.param("category_id"))));
    }

    @Test
    public void untickedSourceLeavesThatTypesFeedAndReachesTheDevice() {
        PubActivity_ main = startMain();
        Activity filters = openFilters(main);
        View screen = filters.getWindow().getDecorView();
        tap(withText(screen, "Лучшее"));
        waitFor("the sources", () -> withText(screen, "Типичный Саранск") != null);
        // Opening a type lists its sources, asked for with the city's section id and the type.
        assertTrue(requested("/v2/sources", "section_id=61", "type=best"));
        tap(withText(screen, "Типичный Саранск"));
        // The first back press only closes the sources list; leave then backs out of the filters
        // screen.
        filters.onBackPressed();
        idle();
        PubActivity_ feed = leave(filters);

        // The device registration carries the excluded group, with 0 given for excluded
        // categories.
        waitFor("the device", () -> requested("/v2/devices", "exclude_group_ids=1", "exclude_category_ids=0"));
        assertTrue(requested("/v2/posts", "type=best", "exclude_group_ids=1"));
        // Group 1 is dropped only from the best feed whose source was unticked; the all-news feed
        // still shows it.
        assertFalse(groupsOf(page(feed, "Лучшее")).contains(1));
        assertTrue(groupsOf(page(feed, "Все новости")).contains(1));
    }

    @Test
    public void sourcesLeftBeforeTheyLoadedLoadWhenOpenedAgain() {
        PubActivity_ main = startMain();
        Activity filters = openFilters(main);
        View screen = filters.getWindow().getDecorView();
        int port = server.getPort();
        // The server is stopped before the sources are opened, so their request fails and the list
        // is left unloaded.
        server.stop();
        tap(withText(screen, "Лучшее"));
        filters.onBackPressed();
        idle();

        server = ReplacementServer.start(port);
        tap(withText(screen, "Лучшее"));
        waitFor("the sources", () -> withText(screen, "Типичный Саранск") != null);
    }

    @Test
    public void restoredHiddenSourceComesBackToTheFeed() {
        PubActivity_ main = startMain();
        tap(row(main.getWindow().getDecorView(), CRASH).findViewById(R.id.btn_options));
        choose(R.id.action_hide_source);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Activity filters = openFilters(main);
        View screen = filters.getWindow().getDecorView();
        tap(withText(screen, "Скрытые источники"));
        waitFor("the hidden source", () -> withText(screen, "ДТП и ЧП Саранск") != null);
        tap(row(screen, "ДТП и ЧП Саранск").findViewById(R.id.hidden_sources_filter_item_ib_remove));
        // The removed source disappears from the list at once, before anything is saved.
        assertNull(withText(screen, "ДТП и ЧП Саранск"));
        filters.onBackPressed();
        idle();
        // Counted after the sources list is closed, so only requests caused by the save and the
        // reopened feed are checked.
        int saved = server.requests().size();
        PubActivity_ feed = leave(filters);

        assertTrue(groupsOf(page(feed, "Все новости")).contains(4));
        // No posts request after the restore may exclude any group.
        assertTrue(since(saved).stream().noneMatch(r -> "/v2/posts".equals(r.path()) && r.param("exclude_group_ids") != null));
    }
}
