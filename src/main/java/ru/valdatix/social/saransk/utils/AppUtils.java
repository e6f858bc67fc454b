package ru.valdatix.social.saransk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.data.utils.VkUtils;
import ru.valdatix.social.saransk.domain.repository.AppStorage;

public class AppUtils {

    /**
     * Custom Tabs protocol extras: a browser that supports them opens the page in a tab with the
     * given toolbar colour; any other browser just opens the link.
     */
    private static final String EXTRA_CUSTOM_TABS_SESSION = "android.support.customtabs.extra.SESSION";
    private static final String EXTRA_CUSTOM_TABS_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * Adds the stored font-size correction (settings value 6, in sp) to the view's text size.
     * Meant to be called once per view, when its holder is built.
     */
    public static void correctTextViewSize(Context context, TextView textView) {
        if (context == null || textView == null || PubApplication.app == null) return;
        final AppStorage storage = PubApplication.app.getLocalStorage();
        if (storage == null) return;
        final int correction = storage.getFontSizeCorrection();
        if (correction == 0) return;
        final float delta = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, correction,
                context.getResources().getDisplayMetrics());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(1f, textView.getTextSize() + delta));
    }

    /**
     * Explains why a VK login is needed (action is the genitive phrase, e.g. "просмотра видео";
     * null gives a general text) and starts the login on confirmation.
     */
    public static void loginVkDialog(ComponentActivity activity, @Nullable String action) {
        if (activity == null || activity.isFinishing()) return;
        final String message = TextUtils.isEmpty(action)
                ? activity.getString(R.string.app_utils_login_message_default)
                : activity.getString(R.string.app_utils_login_message, action);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_utils_login_title)
                .setMessage(message)
                .setPositiveButton(R.string.app_utils_login, (dialog, which) -> VkUtils.login(activity))
                .setNegativeButton(R.string.dialog_utils_cancel, null)
                .show();
    }

    public static void openCustomTab(Activity activity, String url, @ColorInt int toolbarColor) {
        if (activity == null || TextUtils.isEmpty(url)) return;
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        final Bundle session = new Bundle();
        session.putBinder(EXTRA_CUSTOM_TABS_SESSION, null);
        intent.putExtras(session);
        intent.putExtra(EXTRA_CUSTOM_TABS_TOOLBAR_COLOR, toolbarColor);
        startActivity(activity, intent);
    }

    public static void openUrlActivity(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) return;
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openEmailActivity(Activity activity, String to, String body, String subject) {
        if (activity == null || TextUtils.isEmpty(to)) return;
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(activity, intent);
    }

    /**
     * Opens the app's page in the Play Store app, or on the web when there is no store app.
     */
    public static void openGooglePlay(Activity activity) {
        if (activity == null) return;
        final String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(activity, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Sets the launcher icon badge through the badge-count broadcast that launchers with badge
     * support listen to; 0 clears it.
     */
    public static void setBadge(Context context, int count) {
        if (context == null) return;
        final Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null || launchIntent.getComponent() == null) return;
        final Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launchIntent.getComponent().getClassName());
        context.sendBroadcast(intent);
    }

    /**
     * Starts an outside activity; a context that is not an activity starts it in a new task.
     * Without an app to handle it, a toast says so.
     */
    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.app_utils_no_app, Toast.LENGTH_SHORT).show();
        }
    }
}
