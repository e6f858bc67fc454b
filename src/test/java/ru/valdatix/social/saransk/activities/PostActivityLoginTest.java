/*
 * Opens a post from a link and taps its like count while signed out. It then signs in from the
 * dialog and checks that the next tap adds a like on the server and the tap after that removes it.
 */
package ru.valdatix.social.saransk.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;

import ru.valdatix.social.saransk.AppTestCase;

public class PostActivityLoginTest extends AppTestCase {

    @Test
    public void signingInFromALinkedPostLetsItsLikeReachTheServer() {
        Activity post = launch(PostActivity_.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse(server.getBaseUrl() + "/post/1"), PubApplication.app, PostActivity_.class));
        View screen = post.getWindow().getDecorView();
        waitFor("the post", () -> withText(screen, "214") != null);
        click(withText(screen, "214"));
        click(withText(dialog().getWindow().getDecorView(), "Войти"));
        // The sign-in result is handed back before the second tap, so that tap sends the like
        // instead of showing the dialog again.
        finishSignIn(post);

        click(withText(screen, "214"));
        waitFor("the like", () -> withText(screen, "215") != null);
        assertTrue(server.likes().get("post|-1_4517").contains(100));
        click(withText(screen, "215"));
        waitFor("the unlike", () -> withText(screen, "214") != null);
        assertFalse(server.likes().get("post|-1_4517").contains(100));
    }
}
