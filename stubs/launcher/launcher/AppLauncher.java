/*
 * The start command's host program. Robolectric is the app's host here (no device or emulator): this starts the
 * replacement server, then the app as Android would — the launcher activity from the manifest, through
 * PubApplication — and follows each activity the app starts (a result goes back to the activity that asked
 * for it). For each screen it prints the visible texts (the activity's and those of a dialog on top) and saves
 * a PNG under target/screens/ (or the launch.dir setting).
 *
 * Run: mvn -q test -Dtest=AppLauncher [-Dlaunch.steps="step;step;..."]
 * Each step acts as a user or the system would, then the screen is shown again:
 *   tap:TEXT      tap the shown view with this text (in the dialog on top, else the screen)
 *   tapid:NAME    tap the shown view with this resource id name (e.g. fab)
 *   type:NAME=TEXT  type TEXT into the field with this id name
 *   menu:NAME     choose the options-menu item with this id name
 *   drawer        open the navigation drawer
 *   scroll        scroll the first list to its end
 *   back          press Back
 *   link:URL      open a link with the system (ACTION_VIEW), as from a browser
 *   push:K=V,K=V  deliver a push data message to the app's messaging service
 *   notification  tap the app's latest notification
 *   wait:MILLIS   let time pass
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    private static final long SETTLE_MILLIS = Long.getLong("launch.settle", 3000);
    private static final File SCREENS = new File(System.getProperty("launch.dir", "target/screens"));
    private static ReplacementServer sServer;

    /** The activities on screen, the top one last; each remembers who started it for a result. */
    private final Deque<Shown> mStack = new ArrayDeque<>();
    private int mScreens;

    private static final class Shown {
        final ActivityController<? extends Activity> controller;
        final Shown caller;
        final int requestCode;

        Shown(ActivityController<? extends Activity> controller, Shown caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    @BeforeClass
    public static void startServer() {
        // Before the application is created, so the app's network layer is built against this server.
        sServer = ReplacementServer.start(Integer.getInteger("server.port", 0));
        sServer.useForApp();
        System.out.println("Replacement server: " + sServer.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SCREENS.mkdirs();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
        settleAndFollow();
        show();
        String steps = System.getProperty("launch.steps", "");
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            System.out.println("-> " + step.trim());
            perform(step.trim());
            settleAndFollow();
            show();
        }
    }

    private void start(Intent intent, Shown caller, int requestCode) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        mStack.push(new Shown(Robolectric.buildActivity(type, intent).setup(), caller, requestCode));
    }

    private Activity top() {
        return mStack.peek().controller.get();
    }

    /** Runs the main looper while the app's background work goes on, then follows what the app started. */
    private void settleAndFollow() throws Exception {
        while (true) {
            long end = System.currentTimeMillis() + SETTLE_MILLIS;
            while (System.currentTimeMillis() < end) {
                // The main looper's clock moves with real time, so animations and delayed posts run.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                Thread.sleep(50);
            }
            Shown current = mStack.peek();
            ShadowActivity.IntentForResult forResult = shadowOf(current.controller.get()).getNextStartedActivityForResult();
            Intent next = forResult != null ? forResult.intent
                    : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                next = resolve(next);
            }
            if (current.controller.get().isFinishing()) {
                finish(current);
            }
            if (next == null) {
                return;
            }
            if (next.getComponent() == null) {
                System.out.println("   (the app asked the system to open " + next.getAction() + " " + next.getDataString() + ")");
                return;
            }
            boolean wantsResult = forResult != null && forResult.requestCode >= 0;
            start(next, wantsResult ? current : null, wantsResult ? forResult.requestCode : -1);
        }
    }

    /** An activity that finished leaves the screen; its result goes back to the activity that asked for it. */
    private void finish(Shown finished) {
        mStack.remove(finished);
        ShadowActivity shadow = shadowOf(finished.controller.get());
        finished.controller.pause().stop().destroy();
        if (finished.caller != null && mStack.contains(finished.caller)) {
            shadowOf(finished.caller.controller.get()).receiveResult(
                    new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), finished.controller.get().getClass())),
                    shadow.getResultCode(), shadow.getResultIntent());
        }
        if (!mStack.isEmpty()) {
            mStack.peek().controller.resume();
        }
    }

    private static Intent resolve(Intent intent) {
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : found) {
            if (info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                return new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        return intent;
    }

    private void perform(String step) throws Exception {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        Dialog dialog = dialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        switch (verb) {
            case "tap": {
                View view = find(root, v -> v instanceof TextView && arg.contentEquals(((TextView) v).getText()));
                if (view == null && dialog != null) {
                    view = find(top().getWindow().getDecorView(), v -> v instanceof TextView && arg.contentEquals(((TextView) v).getText()));
                }
                tap(view, step);
                break;
            }
            case "tapid":
                tap(find(root, v -> v.getId() == id(arg)), step);
                break;
            case "type": {
                String[] parts = arg.split("=", 2);
                View field = find(root, v -> v.getId() == id(parts[0]) && v instanceof EditText);
                if (field == null) {
                    throw new AssertionError("no field " + parts[0]);
                }
                ((EditText) field).setText(parts[1]);
                break;
            }
            case "menu":
                shadowOf(top()).clickMenuItem(id(arg));
                break;
            case "drawer": {
                View drawer = find(top().getWindow().getDecorView(), v -> v instanceof DrawerLayout);
                ((DrawerLayout) drawer).openDrawer(androidx.core.view.GravityCompat.START);
                break;
            }
            case "scroll": {
                View list = find(top().getWindow().getDecorView(), v -> v instanceof RecyclerView);
                RecyclerView recycler = (RecyclerView) list;
                recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
                break;
            }
            case "back":
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            case "link":
                start(resolve(new Intent(Intent.ACTION_VIEW, Uri.parse(arg))), null, -1);
                break;
            case "push": {
                Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                        .setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageName() + ".fcm.ListenerService");
                for (String pair : arg.split(",(?=[A-Za-z_]+=)")) {
                    String[] kv = pair.split("=", 2);
                    push.putExtra(kv[0], kv[1]);
                }
                @SuppressWarnings("unchecked")
                Class<? extends Service> service = (Class<? extends Service>) Class.forName(push.getComponent().getClassName());
                Robolectric.buildService(service, push).create().startCommand(0, 1);
                break;
            }
            case "notification": {
                NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
                List<Notification> all = shadowOf(manager).getAllNotifications();
                if (all.isEmpty()) {
                    throw new AssertionError("no notification");
                }
                Intent tapped = shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent();
                start(tapped.getComponent() == null ? resolve(tapped) : tapped, null, -1);
                break;
            }
            case "wait":
                Thread.sleep(Long.parseLong(arg));
                break;
            default:
                throw new AssertionError("unknown step " + step);
        }
    }

    private static void tap(View view, String step) {
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("nothing to " + step);
        }
        view.performClick();
    }

    private static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void show() throws IOException {
        Activity activity = top();
        String name = String.format("%02d-%s", ++mScreens, activity.getClass().getSimpleName());
        System.out.println("== Screen " + name);
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("   -- dialog:");
            for (String text : visibleTexts(dialog.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
        }
        File png = new File(SCREENS, name + ".png");
        savePng(activity.getWindow().getDecorView(), dialog, png);
        System.out.println("   saved " + png.getPath());
    }

    private interface Match {
        boolean test(View view);
    }

    private static View find(View view, Match match) {
        if (!view.isShown()) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        find(root, view -> {
            if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
                out.add(((TextView) view).getText().toString().trim().replace('\n', ' '));
            }
            return false;
        });
        return out;
    }

    private static void savePng(View root, Dialog dialog, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View dialogRoot = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(110, 0, 0, 0));
            canvas.save();
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
