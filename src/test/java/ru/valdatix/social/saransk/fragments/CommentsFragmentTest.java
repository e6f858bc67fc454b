/*
 * Robolectric tests that drive a post's comment list against the local replacement server. Each
 * test opens a post by id, taps its comment counter, then checks paging, sorting, replying,
 * deleting, copying or liking. The checks use the texts on screen and the requests, comments and
 * likes the server recorded. A @Before step stores a city and the server's properties before any
 * screen starts. The static helpers are package-visible, and every view lookup goes through the
 * activity's decor view. Tests that write anything sign in first as user 100, and the server's
 * records are checked against that id.
 */
package ru.valdatix.social.saransk.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vk.api.sdk.auth.VKAuthActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import replacement.Request;
import ru.valdatix.social.saransk.AppTestCase;
import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PostActivity_;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.data.utils.VkUtils;
import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.domain.entities.Properties;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.repository.AppStorage;

public class CommentsFragmentTest extends AppTestCase {

    /** The top-level comments of post 6 (VK -1_4524) with text, oldest first. */
    static final List<String> TOP_LEVEL = Arrays.asList("Очень красиво! Спасибо за фото.",
            "Вчера тоже видела, небо было просто огненное.", "Саранск — лучший город!",
            "А где это снимали? Похоже на набережную.", "Жаль, я пропустил.", "У нас во дворе тоже было видно.",
            "Такие закаты бывают к жаре.", "Фотограф молодец!", "Поставьте на заставку в группе.",
            "Лето наконец-то пришло.", "Сегодня будет ещё лучше, обещают ясную погоду.", "Спасибо, что делитесь!",
            "Хочу такой же снимок на память.");
    /**
     * Text of the group's comment on post 1; the tests expect it to be VK comment 5022, which is
     * the one replied to and liked.
     */
    static final String GROUPS = "Спасибо всем, кто пришёл на открытие!";
    /**
     * Text of the signed-in user's own comment on post 1; the deletion test expects the server to
     * mark comment 5024 as deleted.
     */
    static final String OWN = "Отличный сквер, гуляем с детьми каждый вечер.";

    /**
     * Runs before every test, so each screen starts with a city and properties already stored. The
     * properties are fetched with a plain URL connection from the same server the app uses.
     */
    @Before
    public void saveCityAndProperties() throws Exception {
        AppStorage storage = saveCity();
        try (InputStream in = new URL(server.getBaseUrl() + "/v2/properties?hash=0&user_id=0").openStream()) {
            // The body is decoded as UTF-8 so Cyrillic values survive, and only its "response"
            // member is handed to Gson to map onto Properties.
            JsonObject body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            storage.saveProperties(new Gson().fromJson(body.get("response"), Properties.class));
        }
    }

    /**
     * Stores a fixed city parsed from inline JSON and returns the storage so the caller can save
     * more into it.
     */
    static AppStorage saveCity() {
        AppStorage storage = PubApplication.app.getLocalStorage();
        storage.saveCity(new Gson().fromJson("{\"id\":61,\"name\":\"Саранск\",\"coordinates\":\"54.1838,45.1749\"}", City.class));
        return storage;
    }

    /** Signs in as the seed's test user 100 and stores the token and profile as the app does after a login. */
    static void signIn() {
        // Builds the intent that the VK auth screen would return, with the same token and user id
        // that are stored below.
        Intent result = new Intent().putExtra(VKAuthActivity.EXTRA_ACCESS_TOKEN, "vk-test-token")
                .putExtra(VKAuthActivity.EXTRA_USER_ID, 100);
        // The request code and RESULT_OK make VkUtils treat the intent as a successful login; both
        // callbacks are left empty.
        VkUtils.onActivityResult(VKAuthActivity.REQUEST_CODE, Activity.RESULT_OK, result, () -> { }, e -> { });
        AppStorage storage = PubApplication.app.getLocalStorage();
        storage.setAccessToken("vk-test-token");
        // Profile id 100 is what the assertions on from_id and on the liked-by set compare
        // against.
        storage.saveCurrentProfile(new Profile(100, null, "Иван", "Тестов", null, 2, null));
    }

    /** Opens the post by id, as from a notification, and taps its comment counter. */
    static Activity openComments(int postId, String firstComment) {
        // The generated PostActivity_ intent builder carries the post id, the same way a
        // notification would.
        Activity activity = launch(PostActivity_.class,
                PostActivity_.intent(RuntimeEnvironment.getApplication()).postId(postId).get());
        // The counter view only exists once the post has loaded, so the click has to wait for it.
        waitFor("the post", () -> root(activity).findViewById(R.id.tv_comments) != null);
        click(root(activity).findViewById(R.id.tv_comments));
        waitFor("the comments", () -> texts(activity).contains(firstComment));
        return activity;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * The cast assumes openComments has already put a CommentsFragment into fragmentContainer; on
     * any other screen it throws ClassCastException.
     */
    static CommentsFragment comments(Activity activity) {
        return (CommentsFragment) ((PostActivity_) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Keeps the screen's order and any repeats, so comparing the result with an ordered list
     * catches both duplicated and misordered comments.
     */
    static List<String> shown(Activity activity, List<String> among) {
        return texts(activity).stream().filter(among::contains).collect(Collectors.toList());
    }

    static void send(Activity activity, String text) {
        ((EditText) root(activity).findViewById(R.id.edtComment)).setText(text);
        click(root(activity).findViewById(R.id.btnSendComment));
    }

    /** The requests of this VK method since the request numbered from. */
    static List<Request> calls(String method, int from) {
        // Slicing from a request count taken before an action keeps only the requests that action
        // caused; a from larger than the list size throws.
        List<Request> all = server.requests();
        return all.subList(from, all.size()).stream().filter(r -> r.path().equals("/method/" + method))
                .collect(Collectors.toList());
    }

    /** Taps an item of the list dialog on top. */
    static void tapItem(String text) {
        View item = withText(dialog().getWindow().getDecorView(), text);
        // The tapped text view is taken to be a direct child of the dialog's AdapterView, so its
        // position can be found from the view itself.
        AdapterView<?> list = (AdapterView<?>) item.getParent();
        list.performItemClick(item, list.getPositionForView(item), 0);
        idle();
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void commentsPageWithoutRepeatsAndAThreadExpands() {
        Activity activity = openComments(6, TOP_LEVEL.get(0));
        waitFor("the last page", () -> texts(activity).contains(TOP_LEVEL.get(TOP_LEVEL.size() - 1)));
        // Exact equality with all thirteen texts in order fails if a page repeats, skips or
        // reorders a comment.
        assertEquals(TOP_LEVEL, shown(activity, TOP_LEVEL));

        // The reply-thread link shows the count of hidden replies (5 here); after it is expanded,
        // no such link may remain anywhere in the list.
        click(withText(root(activity), "Показать ещё ответы: 5"));
        waitFor("the thread", () -> texts(activity).contains("Фото в полном размере есть?"));
        assertFalse(texts(activity).toString().contains("Показать ещё ответы"));
    }

    @Test
    public void nextPageIsAnnouncedAsOneInsertAfterTheShownComments() {
        Activity activity = openComments(6, TOP_LEVEL.get(0));
        RecyclerView list = root(activity).findViewById(R.id.recycler_view);
        List<String> inserts = new ArrayList<>();
        // The observer is registered after the first page is shown, so it records only the
        // insertions caused by the next page.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserts.add(positionStart + "+" + itemCount);
            }
        });
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("the last page", () -> comments(activity).mCommentsPresenter.hasLoadedAllItems());
        // "10+4" means four items inserted starting at position 10, i.e. the whole next page
        // arrives as one insert placed after the rows already shown.
        assertEquals("10+4", inserts.get(0));
    }

    @Test
    public void moreRepliesAskedWhileAPageLoadsLetBothArrive() {
        Activity activity = openComments(6, TOP_LEVEL.get(0));
        CommentsFragment fragment = comments(activity);
        // The list is scrolled near its end, so Paginate asks for the next page, and then more replies.
        fragment.mCommentsPresenter.onLoadMore();
        click(withText(root(activity), "Показать ещё ответы: 5"));
        // Both the thread's reply and the final page must arrive, and the presenter must no longer
        // be loading, so neither request may cancel or swallow the other.
        waitFor("the replies and the last page", () -> texts(activity).contains("Фото в полном размере есть?")
                && fragment.mCommentsPresenter.hasLoadedAllItems() && !fragment.mCommentsPresenter.isLoading());
    }

    @Test
    public void newFirstSortShowsTheNewestCommentFirst() {
        Activity activity = openComments(6, TOP_LEVEL.get(0));
        // The sort menu item opens a PopupMenu; its listener is invoked directly with the "new
        // first" item instead of tapping the popup.
        shadowOf(activity).clickMenuItem(R.id.actionSort);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_new_first));
        waitFor("the newest comment first", () -> !shown(activity, TOP_LEVEL).isEmpty()
                && shown(activity, TOP_LEVEL).get(0).equals(TOP_LEVEL.get(TOP_LEVEL.size() - 1)));
        // Only the last comments-page request counts, because the first page was loaded with the
        // default sort.
        List<Request> pages = server.requests().stream().filter(r -> r.path().startsWith("/v2/comments/vk/")).collect(Collectors.toList());
        assertEquals("desc", pages.get(pages.size() - 1).param("sort"));
    }

    @Test
    public void writtenCommentComesBackFromTheServerInTheList() {
        signIn();
        Activity activity = openComments(1, GROUPS);
        // Requests are counted before sending so that calls() sees only the traffic caused by this
        // comment.
        int from = server.requests().size();
        send(activity, "Когда откроют фонтан?");
        waitFor("the new comment", () -> texts(activity).contains("Когда откроют фонтан?"));
        // The server appends created comments, so the newest one is the last entry.
        JsonObject created = server.comments().get(server.comments().size() - 1);
        assertEquals("Когда откроют фонтан?", created.get("text").getAsString());
        assertEquals(100, created.get("from_id").getAsInt());
        // A top-level comment reloads the list; no reply thread is asked for.
        assertTrue(calls("wall.getComments", from).stream().noneMatch(r -> "1".equals(r.param("count"))));
    }

    @Test
    public void replyToAGroupMentionsTheGroupAndJoinsItsThread() {
        signIn();
        Activity activity = openComments(1, GROUPS);
        int from = server.requests().size();
        // The first "reply" is the group's comment's own.
        click(withText(root(activity), "Ответить"));
        // The pending-reply label shows the group's name followed by a comma.
        assertEquals("Типичный Саранск,", ((TextView) root(activity).findViewById(R.id.tvAnswerName)).getText().toString());
        send(activity, "спасибо за сквер!");
        // The list shows the plain name, while the message sent to VK carries the mention markup
        // with the group's club id, as checked below.
        waitFor("the reply in the thread", () -> texts(activity).contains("Типичный Саранск, спасибо за сквер!"));
        Request create = calls("wall.createComment", from).get(0);
        assertEquals("[club1|Типичный Саранск], спасибо за сквер!", create.param("message"));
        // The reply is attached to comment 5022, the group's comment.
        assertEquals("5022", create.param("reply_to_comment"));
    }

    @Test
    public void deletingOwnCommentRemovesIt() {
        signIn();
        Activity activity = openComments(1, OWN);
        // Tapping a comment's text opens its action list, which tapItem works through.
        click(withText(root(activity), OWN));
        tapItem("Удалить");
        // Waiting until the group's comment is still present makes sure the list was reloaded
        // without the deleted comment rather than emptied.
        waitFor("the list without it", () -> !texts(activity).contains(OWN)
                && texts(activity).contains(GROUPS));
        assertEquals("Комментарий удалён", ShadowToast.getTextOfLatestToast());
        assertTrue(server.comments().stream().anyMatch(c -> c.get("id").getAsInt() == 5024 && c.has("deleted")));
    }

    @Test
    public void copiedCommentIsOnTheClipboardAndLikedOneCounts() {
        signIn();
        Activity activity = openComments(1, GROUPS);
        click(withText(root(activity), GROUPS));
        tapItem("Копировать текст");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(GROUPS, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The comment's text view is taken to sit directly in its row, so the row's like button
        // can be found from the parent.
        View row = (View) withText(root(activity), GROUPS).getParent();
        TextView likes = row.findViewById(R.id.btn_comment_likes);
        click(likes);
        // The label is a CharSequence, hence contentEquals; "10" is the expected count after this
        // one like.
        waitFor("the like", () -> "10".contentEquals(likes.getText()));
        assertTrue(server.likes().get("comment|-1_5022").contains(100));
    }
}
