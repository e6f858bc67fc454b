package ru.valdatix.social.saransk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import replacement.Request;

import ru.valdatix.social.saransk.activities.PubActivity_;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.entities.City;

/**
 * The main feed with the city saved, and the taps a user makes on its post rows.
 */
@Config(qualifiers = "w360dp-h1280dp")
public abstract class FeedTestCase extends AppTestCase {
    protected static final String SQUARE = "На Советской улице сегодня открыли обновлённый сквер";
    protected static final String CRASH = "Утром на пересечении Ботевградской и Волгоградской";

    protected static PubActivity_ startMain() {
        PubApplication.app.getLocalStorage().saveCity(
                new Gson().fromJson("{\"id\":61,\"name\":\"Саранск\",\"coordinates\":\"54.1838,45.1749\"}", City.class));
        PubActivity_ main = Robolectric.buildActivity(PubActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), PubActivity_.class)).setup().get();
        waitFor("the feed", () -> startingWith(main.getWindow().getDecorView(), SQUARE) != null);
        return main;
    }

    /** The shown text view whose text starts with this. */
    protected static View startingWith(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = startingWith(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row that shows a text starting with this. */
    protected static View row(View root, String text) {
        View view = startingWith(root, text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the view as a finger lands on it: its clickable self or parent. */
    protected static void tap(View view) {
        while (view != null && !view.isClickable()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** Lets a second of the main looper's clock pass, so list animations (a removed row) end. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Chooses an item of the popup menu on screen. */
    protected static void choose(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.dismiss();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    /** Taps the drawer row with this text. */
    protected static void fromDrawer(Activity activity, String text) {
        DrawerLayout drawer = drawerOf(activity.getWindow().getDecorView());
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        tap(withText(drawer.getChildAt(1), text));
    }

    private static DrawerLayout drawerOf(View root) {
        for (int i = 0; !(root instanceof DrawerLayout) && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            DrawerLayout found = drawerOf(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return root instanceof DrawerLayout ? (DrawerLayout) root : null;
    }

    /** The view of the shown fragment of this class. */
    protected static View screenOf(FragmentActivity activity, Class<? extends Fragment> type) {
        waitFor(type.getSimpleName(), () -> activity.getSupportFragmentManager().findFragmentByTag(type.getName()) != null
                && activity.getSupportFragmentManager().findFragmentByTag(type.getName()).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName()).getView();
    }

    private static int sFirstRequest;

    @Before
    public void markRequests() {
        sFirstRequest = server.requests().size();
    }

    /** The requests this test's app made (the server serves a whole class). */
    protected static List<Request> requests() {
        List<Request> all = server.requests();
        return all.subList(Math.min(sFirstRequest, all.size()), all.size());
    }

    /** Whether a request reached the server at this path with these "name=value" parameters. */
    protected static boolean requested(String path, String... params) {
        return requests().stream().anyMatch(request -> path.equals(request.path()) && Arrays.stream(params)
                .allMatch(p -> p.substring(p.indexOf('=') + 1).equals(request.param(p.substring(0, p.indexOf('='))))));
    }
}
