/*
 * Checks the feed's VK action rows against what the test server records. Contest rows join groups
 * and repost, and group specials join a group and allow its messages. Each test finds rows through
 * row, which scrolls to a text and climbs to the list item holding it. joinContestGroups signs in
 * through the dialog the first join asks for, then joins both groups in order.
 */
package ru.valdatix.social.saransk.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import ru.valdatix.social.saransk.AppTestCase;
import ru.valdatix.social.saransk.R;

public class VkActionsTest extends AppTestCase {

    /** The feed row holding this text, scrolled into view. */
    private static View row(Activity main, String text) {
        View view = AccountPresenterTest.scrollTo(main.getWindow().getDecorView(), text);
        // Climbs from the text's view to the direct child of the RecyclerView, which is the whole
        // feed row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Signs in from the login dialog an action asked for, then joins both groups of the contest. */
    private static View joinContestGroups(Activity main) {
        View contest = row(main, "Участвовать");
        // Signed out, this tap only brings up the login dialog; the join is repeated after
        // sign-in.
        click(contest.findViewById(R.id.vJoinGroup2));
        click(withText(dialog().getWindow().getDecorView(), "Войти"));
        AppTestCase.finishSignIn(main);
        click(contest.findViewById(R.id.vJoinGroup1));
        // The overlay on the first button marks that group as joined; the second is tapped only
        // after it shows.
        waitFor("the first group", () -> contest.findViewById(R.id.vJoinGroup1).findViewById(R.id.user_share_overlay).isShown());
        click(contest.findViewById(R.id.vJoinGroup2));
        // The contest button is awaited as enabled once both groups are joined.
        waitFor("the button", () -> withText(contest, "Участвовать").isEnabled());
        return contest;
    }

    @Test
    public void contestJoinsItsGroupsAndRepostsToTheWall() {
        Activity main = AccountPresenterTest.startMain();
        View contest = joinContestGroups(main);
        // The server's member list for group 100 now holds the signed-in user.
        assertTrue(server.groupMembers().get(100).contains(3));
        click(withText(contest, "Участвовать"));
        waitFor("the repost", () -> "Запись отправлена на стену".equals(ShadowToast.getTextOfLatestToast()));
        // The first recorded repost names the contest's wall post.
        assertEquals("wall-1_4600", server.reposts().get(0).get("object").getAsString());
    }

    @Test
    public void failedRepostShowsNoSuccess() throws Exception {
        // A fresh server from the unchanged seed keeps this repost from leaking into other tests.
        restartServer(seed -> { });
        // Reposted earlier, elsewhere: the server makes no second repost.
        new URL(server.getBaseUrl() + "/method/wall.repost?v=5.131&object=wall-1_4600&access_token=vk-test-token")
                .openStream().close();
        Activity main = AccountPresenterTest.startMain();
        View contest = joinContestGroups(main);
        click(withText(contest, "Участвовать"));
        waitFor("the answer", () -> main.getString(R.string.common_network_error).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, neither the reposted mark nor a success toast is shown.
        assertFalse(texts(contest).contains(main.getString(R.string.reposted)));
        assertTrue("the button, to try again", withText(contest, "Участвовать").isEnabled());
    }

    @Test
    public void groupSpecialsJoinTheGroupAndAllowItsMessages() {
        AccountPresenterTest.signInFromDrawer(AccountPresenterTest.startMain());
        // The group special is offered to a signed-in user who is not a member, from the next start.
        Activity main = AccountPresenterTest.startMain();
        click(withText(row(main, "Подпишитесь на Афишу Саранска"), "Вступить"));
        waitFor("the joined group", () -> withText(row(main, "Подпишитесь на Афишу Саранска"), "Готово") != null);
        assertTrue(server.groupMembers().get(100).contains(3));
        click(withText(row(main, "Новости в сообщениях"), "Разрешить"));
        waitFor("the allowed messages", () -> withText(row(main, "Новости в сообщениях"), "Готово") != null);
        // The server records the allowed messages for group 100.
        assertTrue(server.messagesAllowed().get(100).contains(2));
        // The feed goes on loading after the specials were done.
        RecyclerView feed = AccountPresenterTest.find(main.getWindow().getDecorView(), RecyclerView.class);
        // Scrolling to the last loaded row should make the feed ask for its next page at offset
        // 10.
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        waitFor("the next page", () -> server.requests().stream()
                .anyMatch(r -> r.path().equals("/v2/posts") && "10".equals(r.param("offset"))));
    }
}
