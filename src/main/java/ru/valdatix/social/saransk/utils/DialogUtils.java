/*
 * Builds the app's AlertDialogs and one MaterialDialog from resource strings and caller listeners.
 * Every public method except showProgressDialog reaches canShow() first and silently does nothing
 * when the context cannot hold a window. Action menus go through showItemsDialog(), which maps
 * each list position to the listener at the same index. Text prompts go through showInputDialog(),
 * which trims the typed text before handing it to an OnInputListener. A listener passed as null
 * leaves a button or item that just closes the dialog.
 */
package ru.valdatix.social.saransk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.adapters.holders.SettingsViewHolder;
import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.fragments.CitiesFragment;

public class DialogUtils {

    /**
     * Receives the text typed into an input dialog, trimmed.
     */
    public interface OnInputListener {
        void onInput(String text);
    }

    /**
     * Not cancelable: the user has to retry or leave.
     */
    public static void showConnectionErrorDialog(Context context, String message,
                                                 DialogInterface.OnClickListener retryListener,
                                                 DialogInterface.OnClickListener exitListener) {
        // The buttons close the dialog after calling retryListener or exitListener, so a retry
        // that fails must show this dialog again.
        if (!canShow(context)) return;
        new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_utils_connection_error_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_utils_retry, retryListener)
                .setNegativeButton(R.string.dialog_utils_exit, exitListener)
                .show();
    }

    public static void showCityDialog(Context context, String cityName,
                                      DialogInterface.OnClickListener yesListener,
                                      DialogInterface.OnClickListener chooseListener,
                                      DialogInterface.OnCancelListener cancelListener) {
        // cityName fills the placeholder of the message string. Back or a tap outside calls
        // cancelListener; neither button does, because a button dismisses rather than cancels.
        if (!canShow(context)) return;
        new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_utils_city_title)
                .setMessage(context.getString(R.string.dialog_utils_city_message, cityName))
                .setPositiveButton(R.string.dialog_utils_yes, yesListener)
                .setNegativeButton(R.string.dialog_utils_city_choose_other, chooseListener)
                .setOnCancelListener(cancelListener)
                .show();
    }

    /**
     * Asks for the name of a city missing from the list. An empty name is not reported.
     */
    public static void showNoCityErrorDialog(Context context,
                                             CitiesFragment.OnCityInputListener cityListener,
                                             DialogInterface.OnClickListener cancelListener) {
        if (!canShow(context)) return;
        showInputDialog(context,
                context.getString(R.string.dialog_utils_no_city_title),
                context.getString(R.string.dialog_utils_no_city_message),
                R.string.dialog_utils_no_city_hint,
                R.string.dialog_utils_send,
                text -> {
                    // The text is already trimmed, so a name made only of spaces also counts as
                    // empty and is dropped.
                    if (!text.isEmpty()) cityListener.onCity(text);
                },
                cancelListener);
    }

    public static void showCommentDialog(Context context,
                                         DialogInterface.OnClickListener copyListener,
                                         DialogInterface.OnClickListener complainListener,
                                         DialogInterface.OnClickListener replyListener) {
        // The item order decides which listener runs: copy is position 0, complain is 1 and reply
        // is 2. A null title leaves the list untitled.
        showItemsDialog(context, null,
                new int[]{R.string.dialog_utils_copy_text, R.string.dialog_utils_complain, R.string.dialog_utils_reply},
                copyListener, complainListener, replyListener);
    }

    public static void showOwnCommentDialog(Context context,
                                            DialogInterface.OnClickListener copyListener,
                                            DialogInterface.OnClickListener editListener,
                                            DialogInterface.OnClickListener deleteListener) {
        // Same layout as the comment menu, with edit at position 1 and delete at 2.
        showItemsDialog(context, null,
                new int[]{R.string.dialog_utils_copy_text, R.string.dialog_utils_edit, R.string.dialog_utils_delete},
                copyListener, editListener, deleteListener);
    }

    public static void showOwnPeepCommentDialog(Context context,
                                                DialogInterface.OnClickListener copyListener,
                                                DialogInterface.OnClickListener deleteListener) {
        // Two items, so only two listeners are matched: copy at 0 and delete at 1.
        showItemsDialog(context, null,
                new int[]{R.string.dialog_utils_copy_text, R.string.dialog_utils_delete},
                copyListener, deleteListener);
    }

    public static void showPostDialog(Context context, DialogInterface.OnClickListener copyListener) {
        // One item, so only copyListener can ever run.
        showItemsDialog(context, null, new int[]{R.string.dialog_utils_copy_text}, copyListener);
    }

    public static void showHideSourceDialog(Context context, Group group,
                                            DialogInterface.OnClickListener hideListener) {
        // A null group shows nothing, since its name goes into the message.
        if (!canShow(context) || group == null) return;
        new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_utils_hide_source_title)
                .setMessage(context.getString(R.string.dialog_utils_hide_source_message, group.getName()))
                .setPositiveButton(R.string.dialog_utils_hide, hideListener)
                .setNegativeButton(R.string.dialog_utils_cancel, null)
                .show();
    }

    public static void showNotice(Context context, String message, String button) {
        if (!canShow(context)) return;
        // No title and no listener, so the button only closes the notice.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(button, null)
                .show();
    }

    public static void showNotificationSettingsDialog(Context context,
                                                      DialogInterface.OnClickListener settingsListener) {
        if (!canShow(context)) return;
        new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_utils_notifications_title)
                .setMessage(R.string.dialog_utils_notifications_message)
                .setPositiveButton(R.string.dialog_utils_open_settings, settingsListener)
                .setNegativeButton(R.string.dialog_utils_cancel, null)
                .show();
    }

    /**
     * Returns the dialog already shown: indeterminate and not cancelable, so only the caller's
     * dismiss closes it.
     */
    public static MaterialDialog showProgressDialog(Context context, String title, String content) {
        // Unlike the other methods, this one does not check canShow(), so the context must be able
        // to show a window. progress(true, 0) makes the bar indeterminate with no maximum.
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .progress(true, 0)
                .cancelable(false)
                .build();
        dialog.show();
        return dialog;
    }

    /**
     * Single choice over the labels of labelToKey; the listener gets the key of the chosen label.
     */
    public static void showSettingDialog(Context context, String title, String currentKey,
                                         LinkedHashMap<String, String> labelToKey,
                                         SettingsViewHolder.OnSettingSelectValueListener listener) {
        // A null map shows nothing.
        if (!canShow(context) || labelToKey == null) return;
        final List<String> keys = new ArrayList<>();
        final List<String> labels = new ArrayList<>();
        // Stays -1 when no value equals currentKey, which leaves every option unchecked.
        int checked = -1;
        // The LinkedHashMap iterates in insertion order, so labels, keys and the checked index all
        // follow the order the caller filled it. Example: with {"Small"→"1", "Large"→"2"} and
        // currentKey "2", the second row is checked, and tapping "Small" reports "1".
        for (Map.Entry<String, String> entry : labelToKey.entrySet()) {
            if (entry.getValue() != null && entry.getValue().equals(currentKey)) {
                // keys.size() before the add below equals this entry's position, which is the
                // index the choice list uses.
                checked = keys.size();
            }
            labels.add(entry.getKey());
            keys.add(entry.getValue());
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(labels.toArray(new CharSequence[0]), checked, (dialog, which) -> {
                    // A single-choice list does not close on its own, so the click dismisses it
                    // before reporting the choice.
                    dialog.dismiss();
                    if (listener != null) listener.onSettingSelectValue(keys.get(which));
                })
                .setNegativeButton(R.string.dialog_utils_cancel, null)
                .show();
    }

    public static void showSupportDialog(Context context,
                                         DialogInterface.OnClickListener emailListener,
                                         DialogInterface.OnClickListener faqListener) {
        // The only titled item menu: email is at position 0 and the FAQ is at 1.
        showItemsDialog(context, R.string.dialog_utils_support_title,
                new int[]{R.string.dialog_utils_support_email, R.string.dialog_utils_support_faq},
                emailListener, faqListener);
    }

    /**
     * Asks for the user's name. The listener gets the trimmed text, possibly empty.
     */
    public static void showUsernameDialog(Context context, String message,
                                          OnInputListener nameListener,
                                          DialogInterface.OnClickListener cancelListener) {
        // No title, and no empty check, unlike the city prompt.
        showInputDialog(context, null, message, R.string.dialog_utils_username_hint,
                R.string.dialog_utils_done, nameListener, cancelListener);
    }

    public static void showWarningDialog(Context context, String message,
                                         DialogInterface.OnClickListener yesListener) {
        if (!canShow(context)) return;
        // Yes calls yesListener; No only closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_utils_yes, yesListener)
                .setNegativeButton(R.string.dialog_utils_no, null)
                .show();
    }

    /**
     * Lets the user pick which of two VK pages to open.
     */
    public static void openVkWith(Context context, String firstName, Runnable openFirst,
                                  String secondName, Runnable openSecond) {
        if (!canShow(context)) return;
        new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_utils_open_vk_title)
                .setItems(new CharSequence[]{firstName, secondName}, (dialog, which) -> {
                    // Position 0 is firstName; any other position runs openSecond.
                    if (which == 0) openFirst.run();
                    else openSecond.run();
                })
                .show();
    }

    /**
     * A list dialog: item i calls listeners[i] with the dialog and i.
     */
    private static void showItemsDialog(Context context, Integer titleId, int[] itemIds,
                                        DialogInterface.OnClickListener... listeners) {
        if (!canShow(context)) return;
        // Labels are resolved up front because setItems takes text, not resource ids.
        final CharSequence[] items = new CharSequence[itemIds.length];
        for (int i = 0; i < itemIds.length; i++) {
            items[i] = context.getString(itemIds[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(items, (dialog, which) -> {
                    // The bounds and null checks let a caller pass fewer listeners than items, or
                    // a null one; such items just close the list. Example: with three items and
                    // two listeners, tapping the third calls nothing.
                    if (which >= 0 && which < listeners.length && listeners[which] != null) {
                        listeners[which].onClick(dialog, which);
                    }
                });
        // titleId is boxed so that null can mean "no title", which an int resource id cannot
        // express.
        if (titleId != null) builder.setTitle(titleId);
        builder.show();
    }

    private static void showInputDialog(Context context, String title, String message, int hintId,
                                        int positiveId, OnInputListener inputListener,
                                        DialogInterface.OnClickListener cancelListener) {
        if (!canShow(context)) return;
        final EditText editText = new EditText(context);
        // Capitalises the first letter of sentences, and the single-line setting keeps Enter from
        // adding a newline.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editText.setSingleLine(true);
        editText.setHint(hintId);

        // 20 dp of side margin is converted to pixels for this screen; for example, it becomes 60
        // px at density 3.0. Wrapping the EditText in a FrameLayout gives those margins a parent
        // that applies them.
        final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
        FrameLayout container = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        container.addView(editText, params);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(container)
                .setPositiveButton(positiveId, (d, which) -> {
                    // The text is read at the click, so the listener gets the final text trimmed:
                    // "  text " arrives as "text", and a field of only spaces arrives as "".
                    if (inputListener != null) inputListener.onInput(editText.getText().toString().trim());
                })
                .setNegativeButton(R.string.dialog_utils_cancel, cancelListener)
                .create();
        // create() instead of show() gives a window that can be set up before it appears, and
        // asking for a visible keyboard lets typing start at once. The window can be null, hence
        // the check.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        dialog.show();
        // Focus is requested after show(), so the keyboard opens on this field.
        editText.requestFocus();
    }

    /**
     * A dialog needs a live context: none for a detached fragment or a finishing activity.
     */
    private static boolean canShow(Context context) {
        if (context == null) return false;
        // Any non-activity context, such as the application, passes; an activity passes only while
        // it is not finishing.
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }
}
