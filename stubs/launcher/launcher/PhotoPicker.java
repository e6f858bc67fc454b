/*
 * Stands in for the system's photo picker (the activity behind PickVisualMedia / ACTION_PICK_IMAGES) and for the
 * media provider that serves the photos it hands back. Robolectric has neither. The picker's answer is what the
 * system sends back: RESULT_OK with a content://media/picker/... URI for each chosen photo in the ClipData, or
 * RESULT_CANCELED with no data when the user backs out. The provider answers a query of such a URI with the photo's
 * display name and size, and opens it for reading (through Robolectric's content resolver). Each photo is a small
 * JPEG or PNG (by the name's extension), made when picked; a photo deleted since it was picked can still be queried
 * but no longer opened.
 */
package launcher;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class PhotoPicker extends ContentProvider {
    public static final String AUTHORITY = "media";
    private static final String PREFIX = "content://" + AUTHORITY + "/picker/0/com.android.providers.media.photopicker/media/";
    private static final int[] COLORS = {0x43a047, 0x1e88e5, 0xfb8c00, 0x8e24aa, 0xe53935};
    private static final Map<String, File> PHOTOS = new ConcurrentHashMap<>();
    private static int sNextId = 1000000001;

    /**
     * The picker's answer after the user chose photos with these file names; none = the user backed out.
     * The data is null when cancelled.
     */
    public static Result pick(String... names) {
        Robolectric.setupContentProvider(PhotoPicker.class, AUTHORITY);
        if (names.length == 0) {
            return new Result(Activity.RESULT_CANCELED, null);
        }
        List<Uri> uris = new ArrayList<>();
        for (String name : names) {
            uris.add(make(name.trim()));
        }
        ClipData clip = ClipData.newRawUri(null, uris.get(0));
        for (Uri uri : uris.subList(1, uris.size())) {
            clip.addItem(new ClipData.Item(uri));
        }
        android.content.Intent data = new android.content.Intent();
        data.setClipData(clip);
        data.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return new Result(Activity.RESULT_OK, data);
    }

    /** Removes the photo's file from the device, as when it is deleted after being picked. */
    public static void removeFromDevice(Uri uri) {
        File file = PHOTOS.get(uri.toString());
        if (file != null) {
            file.delete();
        }
    }

    public static final class Result {
        public final int code;
        public final android.content.Intent data;

        Result(int code, android.content.Intent data) {
            this.code = code;
            this.data = data;
        }

        public List<Uri> uris() {
            List<Uri> uris = new ArrayList<>();
            for (int i = 0; data != null && i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
            return uris;
        }
    }

    private static synchronized Uri make(String name) {
        int id = sNextId++;
        String format = name.toLowerCase().endsWith(".png") ? "png" : "jpg";
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        int color = COLORS[id % COLORS.length];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, (x / 80 + y / 80) % 2 == 0 ? color : 0xffffff);
            }
        }
        try {
            File dir = Files.createTempDirectory("picked").toFile();
            File file = new File(dir, name);
            ImageIO.write(image, format, file);
            file.deleteOnExit();
            dir.deleteOnExit();
            Uri uri = Uri.parse(PREFIX + id);
            PHOTOS.put(uri.toString(), file);
            // Robolectric's file descriptors can't be opened here, so the photo is read as a stream.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    return null;
                }
            });
            return uri;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = PHOTOS.get(uri.toString());
        if (file == null) {
            return null;
        }
        String[] columns = projection != null ? projection : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            row[i] = OpenableColumns.DISPLAY_NAME.equals(columns[i]) ? file.getName()
                    : OpenableColumns.SIZE.equals(columns[i]) ? file.length() : null;
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        File file = PHOTOS.get(uri.toString());
        return file == null ? null : file.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = PHOTOS.get(uri.toString());
        if (file == null || !file.exists()) {
            throw new FileNotFoundException("No photo at " + uri);
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
