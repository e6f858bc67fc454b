package ru.valdatix.social.saransk.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static ru.valdatix.social.saransk.fragments.CommentsFragmentTest.GROUPS;
import static ru.valdatix.social.saransk.fragments.CommentsFragmentTest.OWN;
import static ru.valdatix.social.saransk.fragments.CommentsFragmentTest.root;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import replacement.Request;
import ru.valdatix.social.saransk.AppTestCase;
import ru.valdatix.social.saransk.R;

public class CommentEditFragmentTest extends AppTestCase {

    @Test
    public void editedCommentShowsItsNewTextInTheList() {
        CommentsFragmentTest.saveCity();
        CommentsFragmentTest.signIn();
        Activity activity = CommentsFragmentTest.openComments(1, GROUPS);
        CommentsFragment comments = CommentsFragmentTest.comments(activity);
        click(withText(root(activity), OWN));
        CommentsFragmentTest.tapItem("Редактировать");
        waitFor("the edit screen", () -> ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer) instanceof CommentEditFragment);
        // The comments' sort item is not offered while a comment is edited.
        assertNull(comments.mToolbar.getMenu().findItem(R.id.actionSort));

        ((EditText) root(activity).findViewById(R.id.edt_comment)).setText("Отличный сквер, гуляем каждый вечер!");
        click(root(activity).findViewById(R.id.fab_new_comment));
        waitFor("the list again", () -> ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer) == comments);
        assertEquals("Отличный сквер, гуляем каждый вечер!",
                ((TextView) root(activity).findViewById(R.id.layout_comment_thread).findViewById(R.id.tv_comment_text)).getText().toString());
        assertEquals("Комментарий изменён", ShadowToast.getTextOfLatestToast());
        Request edit = CommentsFragmentTest.calls("wall.editComment", 0).get(0);
        assertEquals("5024", edit.param("comment_id"));
    }
}
