/*
 * Tests of a group's own feed, opened by tapping the group name on the crash post's row. The feed
 * asks for group 4's posts from offset 0, shows only that group and puts the group name in the
 * toolbar title. Hiding the source from this feed's first row removes just that row, and a later
 * main screen asks for the best feed without group 4.
 */
package ru.valdatix.social.saransk.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ru.valdatix.social.saransk.FeedTestCase;
import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubActivity_;
import ru.valdatix.social.saransk.domain.entities.vk.Post;

public class GroupPostsFragmentTest extends FeedTestCase {
    private static final String ROADWORKS = "На улице Коммунистической ограничат движение";

    private static GroupPostsFragment openCrashGroup(PubActivity_ main) {
        tap(withText(row(main.getWindow().getDecorView(), CRASH), "ДТП и ЧП Саранск"));
        View screen = screenOf(main, GroupPostsFragment_.class);
        waitFor("the group's posts", () -> startingWith(screen, ROADWORKS) != null);
        // The fragment is found by the generated class's name, which serves as its tag.
        return (GroupPostsFragment) main.getSupportFragmentManager().findFragmentByTag(GroupPostsFragment_.class.getName());
    }

    private static List<Integer> groupsOf(GroupPostsFragment feed) {
        List<Integer> groups = new ArrayList<>();
        for (int i = 0; i < feed.mAdapter.getItemCount(); i++) {
            // There is no null check here, so a post without a group would throw.
            groups.add(((Post) feed.mAdapter.getItem(i)).getGroup().getId());
        }
        return groups;
    }

    @Test
    public void tappingAPostsGroupOpensThatGroupsFeed() {
        PubActivity_ main = startMain();
        GroupPostsFragment feed = openCrashGroup(main);
        assertTrue(requested("/v2/posts", "section_id=61", "group_id=4", "offset=0"));
        // Four posts, all from group 4.
        assertEquals(List.of(4, 4, 4, 4), groupsOf(feed));
        assertEquals("ДТП и ЧП Саранск", feed.mToolbar.getTitle());
    }

    @Test
    public void hidingTheSourceOfAGroupFeedsFirstRowRemovesThatRowAndLaterFeedsLeaveItOut() {
        PubActivity_ main = startMain();
        GroupPostsFragment feed = openCrashGroup(main);
        tap(row(feed.getView(), CRASH).findViewById(R.id.btn_options));
        choose(R.id.action_hide_source);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(startingWith(feed.getView(), CRASH));
        assertTrue(startingWith(feed.getView(), ROADWORKS) != null);
        // Only the tapped row goes: three of the four group-4 posts stay in this feed.
        assertEquals(3, groupsOf(feed).size());

        PubActivity_ later = startMain();
        // A fresh main screen carries the hidden group in exclude_group_ids, so its name appears
        // nowhere on that screen.
        assertTrue(requested("/v2/posts", "type=best", "exclude_group_ids=4"));
        assertNull(withText(later.getWindow().getDecorView(), "ДТП и ЧП Саранск"));
    }
}
