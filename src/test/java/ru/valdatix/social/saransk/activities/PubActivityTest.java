/*
 * Drives the main activity with a city saved. It checks the category tabs, the requests sent to
 * the replacement server, the navigation drawer and its selected row, and the back-to-exit toast.
 * Some tests first restart the server from an edited seed, to cover a missing menu list and a city
 * with no categories. One test recreates the activity to check that the shown page and the drawer
 * survive. The helpers search the view tree depth first, open the drawer without animation and
 * read the selected drawer row.
 */
package ru.valdatix.social.saransk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.valdatix.social.saransk.AppTestCase;
import ru.valdatix.social.saransk.domain.entities.City;

@Config(qualifiers = "w360dp-h1280dp")
public class PubActivityTest extends AppTestCase {

    /**
     * Saves the city first so the activity starts with one in storage. Returns the controller so a
     * test can recreate the activity.
     */
    public static ActivityController<PubActivity_> startWithSavedCity() {
        PubApplication.app.getLocalStorage().saveCity(
                new Gson().fromJson("{\"id\":61,\"name\":\"Саранск\",\"coordinates\":\"54.1838,45.1749\"}", City.class));
        return Robolectric.buildActivity(PubActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), PubActivity_.class)).setup();
    }

    /**
     * Searches depth first in pre-order: the root itself is checked before its children, so the
     * outermost match is returned.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The drawer's panel, opened as a swipe leaves it. */
    public static View openDrawer(Activity activity) {
        DrawerLayout drawer = find(activity.getWindow().getDecorView(), DrawerLayout.class);
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        // Returns the drawer's second child, which these tests treat as the sliding panel.
        return drawer.getChildAt(1);
    }

    /** Taps the shown view with this text, as a finger lands on its clickable row. */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        while (view != null && !view.isClickable()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The texts of the drawer rows shown as selected. */
    public static List<String> selectedRows(View panel) {
        RecyclerView rows = find(panel, RecyclerView.class);
        // Only attached row views are checked, and the first selected one wins; with none
        // selected, the result is empty.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).isSelected()) {
                return texts(rows.getChildAt(i));
            }
        }
        return Collections.emptyList();
    }

    /** Whether a request reached the server at this path with these "name=value" parameters. */
    public static boolean requested(String path, String... params) {
        // Looks at every request the current server has recorded, earlier tests' included. Each
        // parameter is split at its first '=', so "offset=0" needs the request's offset parameter
        // to equal "0".
        return server.requests().stream().anyMatch(request -> path.equals(request.path()) && Arrays.stream(params)
                .allMatch(p -> p.substring(p.indexOf('=') + 1).equals(request.param(p.substring(0, p.indexOf('='))))));
    }

    @Test
    public void showsTheCategoriesTheFirstCategoryPostsAndTheDrawer() {
        PubActivity_ main = startWithSavedCity().get();
        waitFor("the first posts", () -> texts(main).stream().anyMatch(t -> t.startsWith("На Советской улице")));
        assertTrue(texts(main).containsAll(Arrays.asList("Лучшее", "Все новости", "Новости", "Происшествия", "Афиша", "Спорт")));
        assertFalse(texts(main).contains("Объявления"));
        assertTrue(requested("/v2/categories", "section_id=61"));
        assertTrue(requested("/v2/properties", "user_id=0"));
        // The first page asks for best posts from offset 0 with a count of 10.
        assertTrue(requested("/v2/posts", "type=best", "offset=0", "count=10", "offset_time=0"));
        // The first page counts as selected.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("select_item") && log.msg.contains("Лучшее")));

        View panel = openDrawer(main);
        assertTrue(texts(panel).containsAll(Arrays.asList("Афиша города", "Погода", "Лучшее", "Спорт", "Избранное",
                "Настройки", "Саранск")));
        assertEquals(Collections.singletonList("Лучшее"), selectedRows(panel));
        tap(panel, "Происшествия");
        // A drawer tap switches the pager, whose page then requests its posts; the wait ends when
        // that request arrives.
        waitFor("the incidents page", () -> requested("/v2/posts", "category_id=612", "offset=0"));
        assertEquals(Collections.singletonList("Происшествия"), selectedRows(panel));
    }

    @Test
    public void drawerMarksTheShownCategoryWhenTheServerSendsNoMenuLinks() throws Exception {
        // With menu_items gone, the drawer drops rows such as Погода but still lists the
        // categories and marks the shown one.
        restartServer(seed -> seed.getAsJsonObject("properties").remove("menu_items"));
        PubActivity_ main = startWithSavedCity().get();
        waitFor("the tabs", () -> texts(main).contains("Спорт"));
        View panel = openDrawer(main);
        assertFalse(texts(panel).contains("Погода"));
        assertEquals(Collections.singletonList("Лучшее"), selectedRows(panel));
        // Moving the pager directly, not through the drawer, must move the drawer's mark as well.
        // Tabs run Лучшее, Все новости, Новости, so page 2 is Новости.
        find(main.getWindow().getDecorView(), ViewPager.class).setCurrentItem(2);
        idle();
        assertEquals(Collections.singletonList("Новости"), selectedRows(panel));
    }

    @Test
    public void recreatedActivityKeepsItsPageAndBuildsTheDrawer() {
        ActivityController<PubActivity_> controller = startWithSavedCity();
        waitFor("the tabs", () -> texts(controller.get()).contains("Происшествия"));
        tap(openDrawer(controller.get()), "Происшествия");
        // Recreation rebuilds the activity; the page chosen before it must still be shown and
        // marked in the new drawer.
        controller.recreate();
        idle();
        View panel = openDrawer(controller.get());
        assertTrue(texts(panel).containsAll(Arrays.asList("Спорт", "Избранное", "Саранск")));
        assertEquals(Collections.singletonList("Происшествия"), selectedRows(panel));
        tap(panel, "Лучшее");
        // The drawer tap moves the pager to item 0 at once, with no looper run in between.
        assertEquals(0, find(controller.get().getWindow().getDecorView(), ViewPager.class).getCurrentItem());
    }

    @Test
    public void noCategoriesGiveAnEmptyPagerAndTheDrawer() throws Exception {
        // The city's category list becomes an empty array, so the pager gets no pages.
        restartServer(seed -> seed.getAsJsonObject("categories").add("61", new JsonArray()));
        PubActivity_ main = startWithSavedCity().get();
        waitFor("the drawer", () -> find(main.getWindow().getDecorView(), DrawerLayout.class) != null);
        assertTrue(texts(openDrawer(main)).containsAll(Arrays.asList("Погода", "Избранное", "Настройки", "Саранск")));
        assertEquals(0, find(main.getWindow().getDecorView(), ViewPager.class).getAdapter().getCount());
        // With no pages, no posts request is sent at all.
        assertFalse(requested("/v2/posts"));
    }

    @Test
    public void backTwiceExits() {
        PubActivity_ main = startWithSavedCity().get();
        waitFor("the tabs", () -> texts(main).contains("Спорт"));
        // The first back press only shows a toast. The second press, with no looper run or time
        // passing in between, finishes the activity.
        main.onBackPressed();
        assertEquals("Нажмите еще раз для выхода", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
