/*
 * Tests suggesting a post with photos from the main screen's floating button. Some groups require
 * a VK sign-in; the app's own group only asks for a name. The helpers walk the UI: open a tab,
 * press the button, choose a group in SuggestGroupsFragment_, sign in if needed, and answer the
 * photo picker by passing PhotoPicker's result back as the activity result. They then wait for
 * uploads, type the text and send. The server records suggested posts and uploaded photos, and
 * photoNames joins the two by photo id to recover the file names. Other cases are a cancelled
 * picker, a removed photo, a photo gone from the device, a group closed to suggestions, and a
 * members-only group.
 */
package ru.valdatix.social.saransk.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import launcher.PhotoPicker;

import ru.valdatix.social.saransk.FeedTestCase;
import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubActivity_;

public class SuggestFragmentTest extends FeedTestCase {

    /** From the feed's tab through the suggest button to the group's row in the picker of groups. */
    private static void chooseGroup(PubActivity_ main, String tab, String group) {
        tap(withText(main.getWindow().getDecorView(), tab));
        // The suggest button is clicked only once it is visible on the chosen tab.
        waitFor("the suggest button", () -> main.getFab().getVisibility() == View.VISIBLE);
        click(main.getFab());
        View groups = screenOf(main, SuggestGroupsFragment_.class);
        waitFor(group, () -> withText(groups, group) != null);
        tap(withText(groups, group));
    }

    private static void chooseOwnGroupAs(PubActivity_ main, String name) {
        chooseGroup(main, "Новости", "Предложка: Саранск");
        ((EditText) dialog().getWindow().getDecorView().findFocus()).setText(name);
        click(withText(dialog().getWindow().getDecorView(), "Готово"));
    }

    /** Opens the picker from the form and answers it as the system's picker does; returns what was picked. */
    private static void pick(PubActivity_ main, View form, String... names) {
        // -1 means no photo is removed from the device. Calling pick with no names at all is the
        // cancelled-picker case tested below.
        pickAndLose(main, form, -1, names);
    }

    /** The same, with the photo at this index deleted from the device once picked. */
    private static void pickAndLose(PubActivity_ main, View form, int lost, String... names) {
        click(form.findViewById(R.id.btnAdd));
        // The result is sent back with the exact request the form started, so receiveResult
        // delivers it to that request.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        PhotoPicker.Result picked = PhotoPicker.pick(names);
        if (lost >= 0) {
            // The photo is removed after it was picked but before the result arrives. Its URI is
            // still in the result, but the file cannot be read when it is uploaded.
            PhotoPicker.removeFromDevice(picked.uris().get(lost));
        }
        shadowOf(main).receiveResult(request, picked.code, picked.data);
        idle();
    }

    private static void signIn(PubActivity_ main, String group) {
        click(withText(dialog().getWindow().getDecorView(), "Войти"));
        // After sign-in the group list is shown again, so the group is tapped a second time to
        // open the form.
        finishSignIn(main);
        tap(withText(screenOf(main, SuggestGroupsFragment_.class), group));
    }

    private static void send(View form, String text) {
        // btnAdd becoming enabled again is taken as the end of uploading. Only then are the text
        // typed and the send button pressed.
        waitFor("the uploads", () -> form.findViewById(R.id.btnAdd).isEnabled());
        ((EditText) form.findViewById(R.id.edtSuggest)).setText(text);
        click(form.findViewById(R.id.fab));
    }

    private static JsonObject suggestion(String text) {
        // The wait guarantees a matching post exists, so the get() on the next line has something
        // to return.
        waitFor("the suggestion", () -> server.suggestedPosts().stream().anyMatch(p -> text.equals(p.get("text").getAsString())));
        return server.suggestedPosts().stream().filter(p -> text.equals(p.get("text").getAsString())).findFirst().get();
    }

    /** The file names of the photos attached to a stored post. */
    private static List<String> photoNames(JsonObject post) {
        List<String> names = new ArrayList<>();
        for (JsonElement attachment : post.getAsJsonArray("attachments")) {
            // An attachment keeps only the photo id, while the upload record keeps _filename, so
            // names are joined by id. An id with no upload record adds no name.
            int id = attachment.getAsJsonObject().getAsJsonObject("photo").get("id").getAsInt();
            server.uploadedPhotos().stream().filter(p -> p.get("id").getAsInt() == id)
                    .forEach(p -> names.add(p.get("_filename").getAsString()));
        }
        return names;
    }

    @Test
    public void signedInUserSuggestsTextWithTwoPhotosToAVkGroup() {
        PubActivity_ main = startMain();
        chooseGroup(main, "Новости", "Типичный Саранск");
        signIn(main, "Типичный Саранск");

        View form = screenOf(main, SuggestFragment_.class);
        pick(main, form, "kacheli.jpg", "dvor.png");
        assertEquals(2, ((ViewGroup) form.findViewById(R.id.imagesLayout)).getChildCount());
        send(form, "Во дворе на Ленина починили качели");

        JsonObject post = suggestion("Во дворе на Ленина починили качели");
        // owner_id -1 is group 1 given as a negative owner, the same group whose upload server was
        // requested. from_id 100 is the signed-in user.
        assertEquals(-1, post.get("owner_id").getAsInt());
        assertEquals(100, post.get("from_id").getAsInt());
        // The names are sorted before comparing because the upload order is not fixed.
        assertEquals(List.of("dvor.png", "kacheli.jpg"), photoNames(post).stream().sorted().toList());
        assertTrue(requested("/method/photos.getWallUploadServer", "group_id=1"));
        waitFor("the notice", () -> dialogTexts().contains("Новость отправлена в группу. Она появится после проверки администратором."));
        // After a successful send, the form fragment is no longer in the manager.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(SuggestFragment_.class.getName()));
    }

    @Test
    public void appsOwnGroupTakesASuggestionWithoutSignInOnceANameIsGiven() {
        PubActivity_ main = startMain();
        chooseOwnGroupAs(main, "Ольга");

        View form = screenOf(main, SuggestFragment_.class);
        pick(main, form, "yarmarka.jpg");
        send(form, "В субботу ярмарка на Советской");

        JsonObject post = suggestion("В субботу ярмарка на Советской");
        // The app's own group takes the post as owner -500. The name typed in the dialog becomes
        // the author, and the post carries category 611 in extended.
        assertEquals(-500, post.get("owner_id").getAsInt());
        assertEquals("Ольга", post.getAsJsonObject("author").get("name").getAsString());
        assertEquals(611, post.getAsJsonObject("extended").get("category_id").getAsInt());
        assertEquals(List.of("yarmarka.jpg"), photoNames(post));
        waitFor("the notice", () -> dialogTexts().contains("Новость отправлена. Она появится после проверки модератором."));
    }

    @Test
    public void aCancelledPickerKeepsThePhotosAndARemovedOneIsLeftOut() {
        PubActivity_ main = startMain();
        chooseOwnGroupAs(main, "Ольга");
        View form = screenOf(main, SuggestFragment_.class);
        ViewGroup images = form.findViewById(R.id.imagesLayout);
        pick(main, form, "one.jpg", "two.jpg", "three.jpg");
        waitFor("the uploads", () -> form.findViewById(R.id.btnAdd).isEnabled());

        // A second pick with no names stands for a cancelled picker. The three photos must stay,
        // and no toast may appear.
        pick(main, form);
        assertEquals(3, images.getChildCount());
        assertNull(ShadowToast.getLatestToast());

        // Removing the tile at index 1 drops two.jpg, so only one.jpg and three.jpg are sent.
        click(images.getChildAt(1).findViewById(R.id.item_image_attachment_remove));
        assertEquals(2, images.getChildCount());
        send(form, "Три фото, одно лишнее");
        assertEquals(List.of("one.jpg", "three.jpg"), photoNames(suggestion("Три фото, одно лишнее")).stream().sorted().toList());
    }

    @Test
    public void aPhotoThatFailsIsCountedAndAClosedWallHasItsOwnMessage() {
        PubActivity_ main = startMain();
        chooseGroup(main, "Новости", "Разговоры Саранска");
        signIn(main, "Разговоры Саранска");
        View form = screenOf(main, SuggestFragment_.class);
        // lost.jpg, at index 1, is removed from the device. The toast counts 1 of 2 uploads, and
        // the failed tile reads as not uploaded.
        pickAndLose(main, form, 1, "siren.jpg", "lost.jpg");
        waitFor("the uploads", () -> form.findViewById(R.id.btnAdd).isEnabled());
        assertEquals("Загружено фотографий: 1 из 2", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(form).contains("Не загружено"));

        send(form, "Сирень во дворах");
        waitFor("the refusal", () -> "Группа не принимает предложенные новости".equals(ShadowToast.getTextOfLatestToast()));
        // For group 6, the refusal is shown only as a toast: no post is stored for owner -6 and no
        // dialog is left open.
        assertTrue(server.suggestedPosts().stream().noneMatch(p -> p.get("owner_id").getAsInt() == -6));
        assertNull(dialog());
    }

    @Test
    public void aMembersOnlyGroupOffersToJoinAndResends() {
        PubActivity_ main = startMain();
        chooseGroup(main, "Афиша", "Афиша Саранска");
        signIn(main, "Афиша Саранска");
        send(screenOf(main, SuggestFragment_.class), "Концерт в парке в пятницу");
        waitFor("the offer", () -> dialogTexts().contains("Данная группа разрешает размещать записи только подписчикам. Подписаться?"));
        // Answering yes must add group 3 to user 100's groups and resend the same text, which is
        // then stored with owner -3.
        click(withText(dialog().getWindow().getDecorView(), "Да"));

        assertEquals(-3, suggestion("Концерт в парке в пятницу").get("owner_id").getAsInt());
        assertTrue(server.groupMembers().get(100).contains(3));
        waitFor("the notice", () -> dialogTexts().contains("Новость отправлена в группу. Она появится после проверки администратором."));
    }
}
