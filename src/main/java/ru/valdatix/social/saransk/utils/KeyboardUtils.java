package ru.valdatix.social.saransk.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

public class KeyboardUtils {

    public static void hideKeyboard(EditText editText) {
        if (editText == null) return;
        final InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the field and opens the keyboard for it. The request is posted, because callers run
     * from onStart, before the field's window has focus.
     */
    public static void showKeyboard(EditText editText, FragmentActivity activity) {
        if (editText == null || activity == null) return;
        editText.requestFocus();
        editText.post(() -> {
            final InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
