/*
 * Tests of the favourites screen opened from the drawer. Starring two posts makes it ask the
 * server for both by id, newest first, and unstarring one removes its row and its stored id. A
 * failed load shows an error view whose retry works once the server is back on the same port. No
 * saved ids show the empty text without any request, and an id the server doesn't return ends in
 * the error view.
 */
package ru.valdatix.social.saransk.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import replacement.ReplacementServer;
import ru.valdatix.social.saransk.FeedTestCase;
import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubActivity_;
import ru.valdatix.social.saransk.activities.PubApplication;

public class FavoritesFragmentTest extends FeedTestCase {

    @Test
    public void starredPostsShowInSavedOrderAndGoWhenUnstarred() {
        PubActivity_ main = startMain();
        tap(row(main.getWindow().getDecorView(), SQUARE).findViewById(R.id.btn_favorite));
        tap(row(main.getWindow().getDecorView(), CRASH).findViewById(R.id.btn_favorite));

        fromDrawer(main, "Избранное");
        View screen = screenOf(main, FavoritesFragment_.class);
        waitFor("the saved posts", () -> startingWith(screen, SQUARE) != null);
        // The square post (id 1) was starred first and the crash post (id 2) second, so the ids go
        // newest first.
        assertTrue(requested("/v2/posts", "ids=2,1"));
        // The newest saved comes first.
        assertTrue(row(screen, CRASH).getTop() < row(screen, SQUARE).getTop());

        tap(row(screen, CRASH).findViewById(R.id.btn_favorite));
        settle();
        assertNull(startingWith(screen, CRASH));
        assertTrue(startingWith(screen, SQUARE) != null);
        // One stored id is left after unstarring the crash post.
        assertEquals(1, PubApplication.app.getLocalStorage().getSavedFavoritePostIds().size());
    }

    @Test
    public void reloadAfterAFailedLoadShowsThePosts() {
        PubActivity_ main = startMain();
        // The id is stored directly, so the screen's first load is the one that fails.
        PubApplication.app.getLocalStorage().addFavoritePostId(1);
        // The port is kept so the restarted server answers at the address the app already uses.
        int port = server.getPort();
        server.stop();
        fromDrawer(main, "Избранное");
        View screen = screenOf(main, FavoritesFragment_.class);
        waitFor("the error view", () -> texts(screen).contains("Не удалось загрузить записи"));

        server = ReplacementServer.start(port);
        tap(withText(screen, "Повторить"));
        waitFor("the saved post", () -> startingWith(screen, SQUARE) != null);
        assertFalse(texts(screen).contains("Не удалось загрузить записи"));
    }

    @Test
    public void nothingSavedShowsTheEmptyViewAndPostsGoneFromTheServerTheErrorView() {
        PubActivity_ main = startMain();
        fromDrawer(main, "Избранное");
        View empty = screenOf(main, FavoritesFragment_.class);
        assertTrue(texts(empty).contains("В избранном пока ничего нет"));
        // No request may carry an ids parameter when nothing is saved.
        assertTrue(requests().stream().noneMatch(request -> request.param("ids") != null));
        // Going back first lets the drawer open the screen again for the second case.
        main.onBackPressed();
        idle();

        PubApplication.app.getLocalStorage().addFavoritePostId(4242);
        fromDrawer(main, "Избранное");
        View gone = screenOf(main, FavoritesFragment_.class);
        // 4242 is an id the test expects the server to have no post for, so the request is made
        // but the error view follows.
        waitFor("the request", () -> requested("/v2/posts", "ids=4242"));
        waitFor("the error view", () -> texts(gone).contains("Не удалось загрузить записи"));
    }
}
