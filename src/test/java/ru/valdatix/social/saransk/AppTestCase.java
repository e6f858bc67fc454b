package ru.valdatix.social.saransk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vk.api.sdk.auth.VKAuthActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import replacement.ReplacementServer;

/**
 * Runs the app under Robolectric against the replacement server, which starts before the application is
 * created so the app's network layer is built against it. Helpers drive the main looper while the app's
 * background work runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static ReplacementServer server;
    private static final Logger OKHTTP_LOG = Logger.getLogger("okhttp3.OkHttpClient");

    @BeforeClass
    public static void startServer() {
        // The app logs each request and response body; keep the test output to warnings.
        OKHTTP_LOG.setLevel(Level.WARNING);
        server = ReplacementServer.start(0);
        server.useForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static boolean sSeedEdited;

    /**
     * Starts the server again on its port (the app keeps its address), from the seed as edited; the next
     * test gets the shipped seed back.
     */
    protected static void restartServer(Consumer<JsonObject> edit) throws Exception {
        int port = server.getPort();
        server.stop();
        JsonObject seed = JsonParser.parseString(Files.readString(Path.of(ReplacementServer.DEFAULT_SEED))).getAsJsonObject();
        edit.accept(seed);
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed.toString());
        server = ReplacementServer.start(port, file.toString());
        sSeedEdited = true;
    }

    @After
    public void restoreSeed() {
        if (sSeedEdited) {
            int port = server.getPort();
            server.stop();
            server = ReplacementServer.start(port);
            sSeedEdited = false;
        }
    }

    @Before
    public void enableClicks() throws Exception {
        // ButterKnife's click guard is static and is re-enabled by a main-looper post; a test may end first.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @Before
    public void startProviders() {
        // Android creates the manifest's providers as the process starts (Firebase's init provider
        // among them); Robolectric does not.
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity the app asked to start last, as the system would. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            fail("no activity was started");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return launch(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the VK sign-in screen the activity started for a result run, and hands its result back. */
    protected static void finishSignIn(Activity from) {
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        Activity signIn = launch(VKAuthActivity.class, request);
        shadowOf(from).receiveResult(request, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        idle();
    }

    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    protected static List<String> dialogTexts() {
        Dialog dialog = dialog();
        return dialog == null ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
    }

    /** The shown view whose text is exactly this. */
    protected static View withText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void click(View view) {
        if (view == null) {
            fail("nothing to click");
        }
        view.performClick();
        idle();
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
