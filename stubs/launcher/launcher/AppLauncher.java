/*
 * The start command's host program. Robolectric is the app's host here (no device or emulator): this starts the
 * replacement server, then the app as Android would — the launcher activity from the manifest, through
 * PubApplication — and follows each activity the app starts (a result goes back to the activity that asked
 * for it). Each moment of settling draws the screen once, as a frame would. For each screen it prints the
 * requests the replacement server received since the last one, the visible texts (the activity's and those of a
 * dialog on top), and saves a PNG under target/screens/ (or the launch.dir setting).
 *
 * Run: mvn -q test -Dtest=AppLauncher [-Dlaunch.steps="step;step;..."]
 * Each step acts as a user or the system would, then the screen is shown again. A text or field is taken where
 * nothing drawn over it covers it (not on a screen pushed under another):
 *   tap:TEXT      tap the shown view with this text (in the dialog on top, else the screen; a list row is chosen)
 *   longtap:TEXT  press and hold the shown view with this text
 *   taplink:TEXT  tap the link with this text inside a shown text
 *   tapid:NAME    tap the shown view with this resource id name (e.g. fab)
 *   tapid:NAME@TEXT  the same, inside the list row on top that shows a text starting with TEXT (e.g. a post's btn_options)
 *   image:N@TEXT  tap image N (from 1) of the post on top that shows a text starting with TEXT
 *   swipe:DIR     a finger moves fast across the middle of the screen: left, right, up or down
 *   doubletap     two quick taps in the middle of the screen
 *   grant:NAME    the user allows the app this permission (e.g. READ_MEDIA_IMAGES), as in the system's prompt
 *   type:NAME=TEXT  type TEXT into the field with this id name (type:=TEXT: the first field on top, e.g. a dialog's)
 *   menu:NAME     choose the options-menu item with this id name
 *   popup:TEXT    choose the item with this title in the popup menu on screen (e.g. a post's options)
 *   select:NAME=TEXT  choose the item with this text in the spinner with this id name
 *   drawer        open the navigation drawer (drawer:close closes it)
 *   scroll        scroll the first list (the open drawer's, if one is open) to its end
 *   scroll:TEXT   the same, row by row until a row shows a text starting with TEXT
 *   pull          pull the list on screen down to refresh it
 *   back          press Back
 *   link:URL      open a link with the system (ACTION_VIEW), as from a browser
 *   push:K=V,K=V  deliver a push data message to the app's messaging service (V "now": the time in seconds)
 *   token:TEXT    the system hands the app's messaging service a new registration token (the device's from then on)
 *   wifi          Wi-Fi connects (the system's connectivity broadcast)
 *   notification  tap the app's latest notification
 *   wait:MILLIS   let time pass
 *   pick:NAME,NAME  the system's photo picker the app opened answers with photos of these file names (pick: backs out)
 *   offline       the server goes away (connections to it are refused)
 *   online        the server comes back on the same port (its state starts again from the seed)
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import java.util.logging.Level;
import java.util.logging.Logger;

import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    private static final long SETTLE_MILLIS = Long.getLong("launch.settle", 3000);
    private static final File SCREENS = new File(System.getProperty("launch.dir", "target/screens"));
    private static ReplacementServer sServer;
    private static final Logger OKHTTP_LOG = Logger.getLogger("okhttp3.OkHttpClient");
    private static int sOfflinePort;

    /** The activities on screen, the top one last; each remembers who started it for a result. */
    private final Deque<Shown> mStack = new ArrayDeque<>();
    private int mScreens;
    private android.widget.Toast mToast;
    private int mNotifications;
    /** What the app last asked the system for a result (the photo picker), and who asked. */
    private ShadowActivity.IntentForResult mAsked;
    private Shown mAsker;
    private int mRequests;
    private Bitmap mFrame;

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
        // The app logs each request and response body; the screens are what this prints.
        OKHTTP_LOG.setLevel(Level.WARNING);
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
        // Android creates the manifest's providers as the process starts (Firebase's init provider
        // among them); Robolectric does not.
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class);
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

    /** Draws the screen once, as a frame would: a pager, a drawer or a list moves on while it is drawn. */
    private void drawFrame() {
        View root = mStack.isEmpty() ? null : top().getWindow().getDecorView();
        if (root == null || root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        if (mFrame == null || mFrame.getWidth() != root.getWidth() || mFrame.getHeight() != root.getHeight()) {
            mFrame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(mFrame);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.getWindow().getDecorView().draw(canvas);
        }
    }

    /** Runs the main looper while the app's background work goes on, then follows what the app started. */
    private void settleAndFollow() throws Exception {
        while (true) {
            long end = System.currentTimeMillis() + SETTLE_MILLIS;
            while (System.currentTimeMillis() < end) {
                // The main looper's clock moves with real time, so animations and delayed posts run.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                drawFrame();
                Thread.sleep(50);
            }
            if (mStack.isEmpty()) {
                return;
            }
            Shown current = mStack.peek();
            // Robolectric records each start in both lists: take it from both, so it is started once.
            ShadowActivity.IntentForResult forResult = shadowOf(current.controller.get()).getNextStartedActivityForResult();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Intent next = forResult != null ? forResult.intent : started;
            if (next != null && next.getComponent() == null) {
                next = resolve(next);
            }
            if (current.controller.get().isFinishing()) {
                finish(current);
                if (next == null) {
                    // Settle again: the result has gone back to the activity that asked for it.
                    continue;
                }
            }
            if (next == null) {
                return;
            }
            if (next.getComponent() == null) {
                System.out.println("   (the app asked the system to open " + next.getAction() + " " + next.getDataString() + ")");
                mAsked = forResult;
                mAsker = current;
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
        // With the app closed (no screen left) only the system's steps (push, notification, link, wait) apply.
        View root = dialog != null ? dialog.getWindow().getDecorView() : mStack.isEmpty() ? null : top().getWindow().getDecorView();
        switch (verb) {
            case "tap": {
                // An open drawer lies over the screen: its rows come first.
                View drawer = dialog != null ? null : find(root, v -> v instanceof DrawerLayout);
                View view = drawer != null && ((DrawerLayout) drawer).isDrawerOpen(androidx.core.view.GravityCompat.START)
                        ? onTop(((DrawerLayout) drawer).getChildAt(1), v -> v instanceof TextView && arg.contentEquals(((TextView) v).getText()))
                        : null;
                if (view == null) {
                    view = onTop(root, v -> v instanceof TextView && arg.contentEquals(((TextView) v).getText()));
                }
                if (view == null && dialog != null) {
                    view = onTop(top().getWindow().getDecorView(), v -> v instanceof TextView && arg.contentEquals(((TextView) v).getText()));
                }
                tap(view, step);
                break;
            }
            case "longtap": {
                View view = onTop(root, v -> v instanceof TextView && arg.contentEquals(((TextView) v).getText()));
                while (view != null && !view.isLongClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                if (view == null) {
                    throw new AssertionError("nothing to " + step);
                }
                view.performLongClick();
                break;
            }
            case "taplink": {
                // A finger down and up on the link with this text inside a shown text.
                View view = find(root, v -> v instanceof TextView && ((TextView) v).getLayout() != null
                        && ((TextView) v).getText().toString().contains(arg)
                        && ((TextView) v).getText() instanceof android.text.Spanned
                        && ((android.text.Spanned) ((TextView) v).getText()).getSpans(0, ((TextView) v).length(),
                                android.text.style.URLSpan.class).length > 0);
                if (view == null) {
                    throw new AssertionError("nothing to " + step);
                }
                TextView text = (TextView) view;
                int offset = text.getText().toString().indexOf(arg) + 1;
                int line = text.getLayout().getLineForOffset(offset);
                float x = text.getLayout().getPrimaryHorizontal(offset) + text.getTotalPaddingLeft();
                float y = (text.getLayout().getLineTop(line) + text.getLayout().getLineBottom(line)) / 2f + text.getTotalPaddingTop();
                long now = android.os.SystemClock.uptimeMillis();
                text.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                text.onTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
                break;
            }
            case "tapid": {
                String name = arg.split("@", 2)[0];
                View scope = root;
                if (arg.contains("@")) {
                    String text = arg.substring(arg.indexOf('@') + 1);
                    // Of the matches on screen, the last is drawn last: the row on top (e.g. of a screen pushed over the feed).
                    List<View> rows = new ArrayList<>();
                    find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)
                            && v.getGlobalVisibleRect(new android.graphics.Rect()) && !rows.add(v));
                    scope = rows.isEmpty() ? null : rows.get(rows.size() - 1);
                    while (scope != null && !(scope.getParent() instanceof RecyclerView)) {
                        scope = scope.getParent() instanceof View ? (View) scope.getParent() : null;
                    }
                }
                tap(scope == null ? null : find(scope, v -> v.getId() == id(name)), step);
                break;
            }
            case "image": {
                String text = arg.substring(arg.indexOf('@') + 1);
                List<View> rows = new ArrayList<>();
                find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)
                        && v.getGlobalVisibleRect(new android.graphics.Rect()) && !rows.add(v));
                View row = rows.isEmpty() ? null : rows.get(rows.size() - 1);
                while (row != null && !(row.getParent() instanceof RecyclerView)) {
                    row = row.getParent() instanceof View ? (View) row.getParent() : null;
                }
                View grid = row == null ? null : find(row, v -> v.getClass().getSimpleName().equals("MultiImageView"));
                int index = Integer.parseInt(arg.substring(0, arg.indexOf('@'))) - 1;
                tap(grid == null || index >= ((ViewGroup) grid).getChildCount() ? null : ((ViewGroup) grid).getChildAt(index), step);
                break;
            }
            case "swipe":
            case "doubletap": {
                View screen = top().getWindow().getDecorView();
                float x = screen.getWidth() / 2f;
                float y = screen.getHeight() / 2f;
                float dx = "left".equals(arg) ? -x : "right".equals(arg) ? x : 0;
                float dy = "up".equals(arg) ? -y / 2 : "down".equals(arg) ? y / 2 : 0;
                long now = android.os.SystemClock.uptimeMillis();
                screen.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                for (int i = 1; "swipe".equals(verb) && i <= 10; i++) {
                    screen.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + i * 10,
                            android.view.MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
                }
                screen.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 110, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
                if ("doubletap".equals(verb)) {
                    screen.dispatchTouchEvent(android.view.MotionEvent.obtain(now + 200, now + 200, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                    screen.dispatchTouchEvent(android.view.MotionEvent.obtain(now + 200, now + 250, android.view.MotionEvent.ACTION_UP, x, y, 0));
                }
                break;
            }
            case "grant":
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission." + arg);
                break;
            case "type": {
                String[] parts = arg.split("=", 2);
                View field = onTop(root, v -> (parts[0].isEmpty() || v.getId() == id(parts[0])) && v instanceof EditText);
                if (field == null) {
                    throw new AssertionError("no field " + parts[0]);
                }
                ((EditText) field).setText(parts[1]);
                break;
            }
            case "menu":
                shadowOf(top()).clickMenuItem(id(arg));
                break;
            case "select": {
                String[] parts = arg.split("=", 2);
                View spinner = find(root, v -> v.getId() == id(parts[0]) && v instanceof android.widget.Spinner);
                android.widget.SpinnerAdapter items = spinner == null ? null : ((android.widget.Spinner) spinner).getAdapter();
                int position = -1;
                for (int i = 0; items != null && i < items.getCount(); i++) {
                    View row = items.getDropDownView(i, null, (ViewGroup) spinner);
                    if (row instanceof TextView && parts[1].contentEquals(((TextView) row).getText())) {
                        position = i;
                    }
                }
                if (position < 0) {
                    throw new AssertionError("nothing to " + step);
                }
                ((android.widget.Spinner) spinner).setSelection(position);
                break;
            }
            case "popup": {
                android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
                android.view.MenuItem chosen = null;
                for (int i = 0; popup != null && shadowOf(popup).isShowing() && i < popup.getMenu().size(); i++) {
                    if (popup.getMenu().getItem(i).isVisible() && arg.contentEquals(popup.getMenu().getItem(i).getTitle())) {
                        chosen = popup.getMenu().getItem(i);
                    }
                }
                if (chosen == null) {
                    throw new AssertionError("nothing to " + step);
                }
                popup.dismiss();
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(chosen);
                break;
            }
            case "drawer": {
                View drawer = find(top().getWindow().getDecorView(), v -> v instanceof DrawerLayout);
                if ("close".equals(arg)) {
                    ((DrawerLayout) drawer).closeDrawer(androidx.core.view.GravityCompat.START, false);
                    break;
                }
                // Without the animation, so the drawer counts as open at once (as after a swipe).
                ((DrawerLayout) drawer).openDrawer(androidx.core.view.GravityCompat.START, false);
                break;
            }
            case "scroll": {
                View scope = top().getWindow().getDecorView();
                View drawer = find(scope, v -> v instanceof DrawerLayout);
                if (drawer != null && ((DrawerLayout) drawer).isDrawerOpen(androidx.core.view.GravityCompat.START)) {
                    // The open drawer's own list.
                    for (int i = 0; i < ((DrawerLayout) drawer).getChildCount(); i++) {
                        View child = ((DrawerLayout) drawer).getChildAt(i);
                        if (((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != 0) {
                            scope = child;
                        }
                    }
                }
                // The list on screen (a pager keeps its other pages' lists beside it).
                View list = find(scope, v -> v instanceof RecyclerView && v.getGlobalVisibleRect(new android.graphics.Rect()));
                RecyclerView recycler = (RecyclerView) list;
                if (!arg.isEmpty()) {
                    for (int i = 0; i < recycler.getAdapter().getItemCount() && find(recycler, v -> v instanceof TextView
                            && ((TextView) v).getText().toString().startsWith(arg)) == null; i++) {
                        recycler.scrollToPosition(i);
                        shadowOf(Looper.getMainLooper()).idle();
                    }
                    break;
                }
                recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
                break;
            }
            case "pull": {
                // The gesture ends in the widget calling its refresh listener, with its spinner shown.
                View swipe = find(top().getWindow().getDecorView(), v -> v instanceof SwipeRefreshLayout
                        && v.getGlobalVisibleRect(new android.graphics.Rect()));
                java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
                listener.setAccessible(true);
                ((SwipeRefreshLayout) swipe).setRefreshing(true);
                ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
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
                    push.putExtra(kv[0], "now".equals(kv[1]) ? String.valueOf(System.currentTimeMillis() / 1000) : kv[1]);
                }
                @SuppressWarnings("unchecked")
                Class<? extends Service> service = (Class<? extends Service>) Class.forName(push.getComponent().getClassName());
                Robolectric.buildService(service, push).create().startCommand(0, 1);
                break;
            }
            case "token": {
                Intent token = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", arg)
                        .setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageName() + ".fcm.ListenerService");
                @SuppressWarnings("unchecked")
                Class<? extends Service> service = (Class<? extends Service>) Class.forName(token.getComponent().getClassName());
                Robolectric.buildService(service, token).create().startCommand(0, 1);
                break;
            }
            case "wifi": {
                android.net.ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
                android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
                shadowOf(connectivity).setActiveNetworkInfo(wifi);
                shadowOf(connectivity).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, wifi);
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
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
            case "pick": {
                if (mAsked == null || !mStack.contains(mAsker)) {
                    throw new AssertionError("no picker open for " + step);
                }
                PhotoPicker.Result picked = PhotoPicker.pick(arg.isEmpty() ? new String[0] : arg.split(","));
                shadowOf(mAsker.controller.get()).receiveResult(mAsked.intent, picked.code, picked.data);
                mAsked = null;
                break;
            }
            case "offline":
                sOfflinePort = sServer.getPort();
                sServer.stop();
                break;
            case "online":
                sServer = ReplacementServer.start(sOfflinePort);
                mRequests = 0;
                break;
            default:
                throw new AssertionError("unknown step " + step);
        }
    }

    private static void tap(View view, String step) {
        if (view != null && view.getParent() instanceof android.widget.AdapterView) {
            // A row of a list (e.g. a dialog's items) is chosen through its list.
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
            return;
        }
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
        // Notifications the app posted since the last screen, as the tray shows them (title | text | subtext).
        List<Notification> posted = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
        for (Notification n : posted.subList(Math.min(mNotifications, posted.size()), posted.size())) {
            System.out.println("   -- notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + " | " + n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT) + (n.extras.get(Notification.EXTRA_PICTURE) != null ? " | with a big picture" : ""));
        }
        mNotifications = posted.size();
        // What reached the server since the last screen.
        List<replacement.Request> received = sServer.requests();
        for (replacement.Request request : received.subList(Math.min(mRequests, received.size()), received.size())) {
            System.out.println("   -- request: " + request);
        }
        mRequests = received.size();
        if (mStack.isEmpty()) {
            System.out.println("== The app has no screen left (it was closed)");
            return;
        }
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
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing()) {
            System.out.println("   -- popup menu:");
            for (int i = 0; i < popup.getMenu().size(); i++) {
                if (popup.getMenu().getItem(i).isVisible()) {
                    System.out.println("   " + popup.getMenu().getItem(i).getTitle());
                }
            }
        }
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast != mToast) {
            mToast = toast;
            System.out.println("   -- toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        File png = new File(SCREENS, name + ".png");
        savePng(activity.getWindow().getDecorView(), dialog, png);
        System.out.println("   saved " + png.getPath());
    }

    private interface Match {
        boolean test(View view);
    }

    private static View find(View view, Match match) {
        // What is shown on screen: a pager's other pages are laid out beside it, out of sight.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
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

    /** The first match on screen that no view drawn after it covers (e.g. a screen pushed over another). */
    private static View onTop(View root, Match match) {
        List<View> found = new ArrayList<>();
        find(root, v -> match.test(v) && !found.add(v));
        for (View view : found) {
            android.graphics.Rect shown = new android.graphics.Rect();
            view.getGlobalVisibleRect(shown);
            for (View hit = hit(root, shown.centerX(), shown.centerY()); hit != null;
                    hit = hit.getParent() instanceof View ? (View) hit.getParent() : null) {
                if (hit == view) {
                    return view;
                }
            }
        }
        return null;
    }

    /** The view a finger at this point of the screen meets first: of the shown children holding it, the last drawn. */
    private static View hit(View view, int x, int y) {
        android.graphics.Rect shown = new android.graphics.Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(shown) || !shown.contains(x, y)) {
            return null;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View inner = hit(((ViewGroup) view).getChildAt(i), x, y);
            if (inner != null) {
                return inner;
            }
        }
        return view;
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
