package ru.valdatix.social.saransk.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class TextFormatUtils {

    /**
     * "First Last", leaving out an empty part.
     */
    public static String formatFullName(String firstName, String lastName) {
        return join(" ", firstName, lastName);
    }

    /**
     * The name as it opens a reply: "Иван" gives "Иван,".
     */
    public static String formatTextWithComma(String text) {
        return TextUtils.isEmpty(text) ? "" : text + ",";
    }

    /**
     * The non-empty parts joined with ", ": ("Игры", "Головоломки") gives "Игры, Головоломки".
     */
    public static String formatTextWithComma(String first, String second) {
        return join(", ", first, second);
    }

    /**
     * A VK mention: a positive id is a user ([id1|Иван]), a negative one a community
     * ([club1|Name]); 0 (no VK account) gives the plain name.
     */
    public static String formatUserLink(int id, String name) {
        if (id > 0) return "[id" + id + "|" + name + "]";
        if (id < 0) return "[club" + (-id) + "|" + name + "]";
        return name;
    }

    /**
     * Shows the text, or hides the view when there is none.
     */
    public static void setTextOrHide(TextView textView, CharSequence text) {
        if (textView == null) return;
        if (TextUtils.isEmpty(text)) {
            textView.setText(null);
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    private static String join(String separator, String first, String second) {
        final String a = first == null ? "" : first.trim();
        final String b = second == null ? "" : second.trim();
        if (a.isEmpty()) return b;
        if (b.isEmpty()) return a;
        return a + separator + b;
    }
}
