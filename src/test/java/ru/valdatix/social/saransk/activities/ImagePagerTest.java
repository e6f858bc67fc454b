/*
 * Opens the second photo of a feed post in the full-screen pager. One test checks that a downward
 * drag closes the pager. The other grants the media permission and checks that the save button
 * writes the shown photo into the media store, shows a toast and hides itself. The shared setup
 * scrolls the feed to the post, taps its second tile, follows the started activity, and waits
 * until all three pages have a drawable.
 */
package ru.valdatix.social.saransk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import ru.valdatix.social.saransk.FeedTestCase;
import ru.valdatix.social.saransk.R;

public class ImagePagerTest extends FeedTestCase {

    /**
     * The text prefix of the feed post whose images are opened; its row is found by this prefix.
     */
    private static final String MATCH = "«Мордовия» обыграла";

    /** Taps the image tile at this index of the feed post showing this text. */
    public static void tapImage(Activity main, String text, int index) {
        View root = main.getWindow().getDecorView();
        RecyclerView list = feed(root);
        // Scrolls one position at a time until the post's row is bound, because a row off screen
        // has no view to find. The loop stops after the adapter's last item.
        for (int i = 0; row(root, text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
        }
        // The multi-image view's children are the tiles in order, so index 1 is the second photo.
        click(((ViewGroup) row(root, text).findViewById(R.id.multi_image_view)).getChildAt(index));
    }

    private static RecyclerView feed(View view) {
        // Takes the first RecyclerView that is at least partly on screen, which skips lists laid
        // out off screen.
        if (view instanceof RecyclerView && view.getGlobalVisibleRect(new Rect())) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = feed(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Activity openSecondPhoto() {
        PubActivity_ main = startMain();
        tapImage(main, MATCH, 1);
        Activity pager = follow(main);
        // The pages beside it load too, and each load shows the save button again.
        for (int page = 0; page < 3; page++) {
            ImageView photo = pager.getWindow().getDecorView().findViewWithTag("image_" + page);
            waitFor("the photo " + page, () -> photo.getDrawable() != null);
        }
        return pager;
    }

    @Test
    public void secondPhotoOpensAtItAndADragDownClosesIt() {
        Activity pager = openSecondPhoto();
        assertTrue(pager instanceof ImagePagerActivity_);
        assertTrue(texts(pager).contains("2 из 3"));

        View screen = pager.getWindow().getDecorView();
        // The drag starts at the centre and moves down in ten steps of y/20. Step i reaches y +
        // i·y/20, so step 10 is at 1.5·y. Release comes there at 110 ms, a quarter of the screen
        // height below the centre.
        float x = screen.getWidth() / 2f;
        float y = screen.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x, y + i * y / 20, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, x, y * 1.5f, 0));
        // No looper run follows the up event, so the pager must begin finishing during touch
        // dispatch itself.
        assertTrue(pager.isFinishing());
    }

    @Test
    public void saveStoresTheShownPhotoOnceAllowed() throws Exception {
        Activity pager = openSecondPhoto();
        // The system grants only a permission the manifest declares.
        PackageManager packages = pager.getPackageManager();
        assertTrue(Arrays.asList(packages.getPackageInfo(pager.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions).contains(Manifest.permission.READ_MEDIA_IMAGES));
        shadowOf(pager.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // Data the app writes to the first image row inserted under the external images URI lands
        // in this buffer.
        shadowOf(pager.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), stored);

        View save = pager.findViewById(R.id.imagePager_ibImageSave);
        click(save);
        assertEquals("Изображение сохранено", ShadowToast.getTextOfLatestToast());
        ContentValues values = shadowOf(pager.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH).startsWith("DCIM/"));
        assertEquals((byte) 0xFF, stored.toByteArray()[0]);
        // After a successful save, the button is no longer shown.
        assertFalse(save.isShown());
    }
}
