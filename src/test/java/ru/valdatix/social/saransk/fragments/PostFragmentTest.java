/*
 * Drives the post screen under Robolectric against the recording server and checks what it shows
 * and what it asks for. The post is opened three ways: from a view link, from a post id given to
 * the generated intent builder, and from a notification intent. Each test launches PostActivity_
 * and polls with waitFor until the asynchronous load settles. It then inspects the views, the
 * shadow activity's next started intent, the clipboard, toasts or the server's recorded requests.
 * The cases cover an unknown id, an id too large for an int, a link inside the text, copy and
 * share, and recreation with a retained fragment.
 */
package ru.valdatix.social.saransk.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import ru.valdatix.social.saransk.AppTestCase;
import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PostActivity_;
import ru.valdatix.social.saransk.activities.PubActivity_;

public class PostFragmentTest extends AppTestCase {

    /**
     * These must equal the text the server gives for posts 6 and 9 exactly. texts(...).contains
     * compares whole strings, not substrings.
     */
    private static final String SUNSET = "Над Саранском сегодня очень красивый закат. Делитесь своими фото! Снимок прислал Сергей.";
    private static final String THEATRE = "Театр оперы и балета объявил афишу на июль: «Лебединое озеро», «Кармен» и детская "
            + "сказка «Морозко». Билеты уже в продаже. Вечерние спектакли начинаются в 18:30, утренние — в 11:00; детям до 7 лет "
            + "вход по билету взрослого.";

    @Test
    public void linkOpensThePostWithItsWholeText() {
        // This is the same /post/<id> form that copy-link puts on the clipboard, so a link the app
        // hands out is expected to open the post.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.getBaseUrl() + "/post/9"));
        PostActivity_ activity = launch(PostActivity_.class, link);
        waitFor("the whole text", () -> texts(activity).contains(THEATRE));
        // The post is fetched from /v2/posts with an id query parameter, not a per-post path. This
        // checks that the id parsed from the link path reaches that parameter.
        assertTrue(server.requests().stream().anyMatch(r -> r.path().equals("/v2/posts") && "9".equals(r.param("id"))));
    }

    @Test
    public void linkToAPostTheServerLacksStopsLoadingAndShowsNoPost() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.getBaseUrl() + "/post/777"));
        PostActivity_ activity = launch(PostActivity_.class, link);
        // The not-found answer arrives asynchronously, so the test waits for the progress wheel to
        // be GONE instead of a fixed time. The empty container and the toast then show that
        // nothing partial was added.
        waitFor("loading to stop", () -> activity.findViewById(R.id.progress_wheel).getVisibility() == View.GONE);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.post_container)).getChildCount());
        assertEquals("Запись не найдена", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkWithAnIdPastTheIntRangeOpensTheFeedInstead() {
        // 99999999999 is larger than Integer.MAX_VALUE (2147483647), so it cannot be read as an
        // int post id. The checks run right after launch, with no waitFor, so finishing and
        // starting PubActivity_ must happen while the activity starts.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.getBaseUrl() + "/post/99999999999"));
        PostActivity_ activity = launch(PostActivity_.class, link);
        assertTrue(activity.isFinishing());
        assertEquals(PubActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void textLinkOpensInTheBrowserAndThePostLinkIsCopiedAndShared() {
        PostActivity_ activity = launch(PostActivity_.class,
                PostActivity_.intent(RuntimeEnvironment.getApplication()).postId(3).get());
        String page = server.getBaseUrl() + "/pages/festival";
        // The post's text is expected to end with the page URL, which is the row the tap below
        // aims at.
        waitFor("the post", () -> texts(activity).stream().anyMatch(t -> t.endsWith(page)));
        TextView text = activity.findViewById(R.id.tv_text);
        // The +1 puts the touch on the second character of the URL, inside the link span rather
        // than on its first boundary.
        int offset = text.getText().toString().indexOf(page) + 1;
        // Layout positions are relative to the text area, so the padding is added to turn them
        // into view coordinates. The y value sits 1 pixel above the baseline of the line holding
        // that offset, so the point falls inside that line.
        float x = text.getLayout().getPrimaryHorizontal(offset) + text.getTotalPaddingLeft();
        float y = text.getLayout().getLineBaseline(text.getLayout().getLineForOffset(offset)) + text.getTotalPaddingTop() - 1;
        // A down and an up at one point, 10 ms apart, form a tap on the link. The activity started
        // must carry the page URL itself, not the post link.
        text.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        text.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());

        click(activity.findViewById(R.id.btn_options));
        PopupMenu options = ShadowPopupMenu.getLatestPopupMenu();
        // The menu is not tapped. The click listener stored on the popup is called directly with
        // the copy-link item.
        shadowOf(options).getOnMenuItemClickListener().onMenuItemClick(options.getMenu().findItem(R.id.action_copy_link));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = server.getBaseUrl() + "/post/3";
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(activity.findViewById(R.id.btn_reposts));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser, so the text to share is read from the intent wrapped in
        // EXTRA_INTENT. It must equal the link that was just copied.
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void postShowsAgainAfterTheScreenIsRecreated() {
        Intent push = PostActivity_.intent(RuntimeEnvironment.getApplication()).postId(6).notification("Hello").get();
        // buildActivity(...).setup() is used instead of launch because the controller is needed
        // later to recreate the activity.
        ActivityController<PostActivity_> controller = Robolectric.buildActivity(PostActivity_.class, push).setup();
        waitFor("the post", () -> texts(controller.get()).contains(SUNSET));
        // The post fragment is taken to be the first fragment of the activity's manager.
        PostFragment fragment = (PostFragment) controller.get().getSupportFragmentManager().getFragments().get(0);

        controller.recreate();
        // The fragment is retained and loads its post again into its new views.
        assertSame(fragment, controller.get().getSupportFragmentManager().getFragments().get(0));
        // The wait runs on the same fragment instance, whose container and wheel fields now point
        // at the recreated views.
        waitFor("the post again", () -> fragment.mPostContainer.getChildCount() > 0);
        assertEquals(View.GONE, fragment.mProgressWheel.getVisibility());
    }
}
