/*
 * Tests signing in and out from the main activity's navigation drawer. Its package-visible helpers
 * can be used by other tests. startMain saves a city and waits for the first posts. find searches
 * the view tree depth-first for the first view of a type. scrollTo steps the drawer's list so rows
 * off screen get bound. signInFromDrawer opens the drawer, completes the sign-in and waits for the
 * profile name to appear. After sign-in, the tests check the users.get call, the device being sent
 * again with the user id, and that sign-out drops the stored access token.
 */
package ru.valdatix.social.saransk.presenters;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;

import ru.valdatix.social.saransk.AppTestCase;
import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubActivity_;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.entities.City;

public class AccountPresenterTest extends AppTestCase {

    static Activity startMain() {
        PubApplication.app.getLocalStorage().saveCity(
                new Gson().fromJson("{\"id\":61,\"name\":\"Саранск\",\"coordinates\":\"54.1838,45.1749\"}", City.class));
        Activity main = launch(PubActivity_.class, new Intent(PubApplication.app, PubActivity_.class));
        waitFor("the first posts", () -> texts(main).stream().anyMatch(t -> t.startsWith("На Советской улице")));
        return main;
    }

    static <T extends View> T find(View root, Class<T> type) {
        // The root itself is checked first, so a matching root is returned as is. The result is
        // null when no view in the tree matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // The instanceof check in the condition gives zero iterations for a view that is not a
        // group.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls the list inside root item by item until a row shows this text. */
    static View scrollTo(View root, String text) {
        RecyclerView list = find(root, RecyclerView.class);
        // The loop stops as soon as the text is found or every position has been scrolled to. The
        // result is null if the text never appears.
        for (int i = 0; i < list.getAdapter().getItemCount() && withText(list, text) == null; i++) {
            list.scrollToPosition(i);
            idle();
        }
        return withText(list, text);
    }

    static View signInFromDrawer(Activity main) {
        DrawerLayout drawer = find(main.getWindow().getDecorView(), DrawerLayout.class);
        // false opens the drawer without animation, so one idle is enough before reading the
        // panel.
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        View panel = main.findViewById(R.id.material_drawer_slider_layout);
        click(withText(panel, "Войти через ВКонтакте"));
        finishSignIn(main);
        waitFor("the profile name", () -> texts(panel).contains("Иван Тестов"));
        return panel;
    }

    @Test
    public void signingInFromTheDrawerShowsTheProfile() {
        Activity main = startMain();
        View panel = signInFromDrawer(main);
        assertFalse(texts(panel).contains("Войти через ВКонтакте"));
        // users.get must be called with the token the sign-in returned.
        assertTrue(server.requests().stream().anyMatch(r -> r.path().equals("/method/users.get")
                && "vk-test-token".equals(r.param("access_token"))));
        // The device token goes again, now with the signed-in user.
        waitFor("the device with the user", () -> server.requests().stream()
                .anyMatch(r -> r.path().equals("/v2/devices") && "100".equals(r.param("user_id"))));
    }

    @Test
    public void signingOutShowsTheLoginButtonAndDropsTheToken() {
        Activity main = startMain();
        View panel = signInFromDrawer(main);
        click(scrollTo(panel, "Выйти"));
        assertNotNull(scrollTo(panel, "Войти через ВКонтакте"));
        assertFalse(texts(panel).contains("Иван Тестов"));
        // Signing out must also clear the stored access token, not just change the panel.
        assertNull(PubApplication.app.getLocalStorage().getAccessToken());
    }
}
