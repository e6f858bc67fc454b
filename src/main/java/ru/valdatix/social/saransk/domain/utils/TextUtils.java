/*
 * String helpers: a null-or-empty check, a join of any iterable with a delimiter, and a split of a
 * string into integers.
 */
package ru.valdatix.social.saransk.domain.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TextUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Puts the delimiter before every token except the first, so 1, 2, 3 with a comma give 1,2,3.
     * An empty iterable gives an empty string.
     */
    public static String join(CharSequence delimiter, Iterable tokens) {
        final StringBuilder sb = new StringBuilder();
        boolean firstTime = true;
        for (Object token : tokens) {
            if (firstTime) {
                firstTime = false;
            } else {
                sb.append(delimiter);
            }
            sb.append(token);
        }
        return sb.toString();
    }

    public static List<Integer> splitIntegers(String input, String regex) {
        if (input.length() == 0) {
            return Collections.emptyList();
        } else {
            // Limit -1 keeps trailing empty fields, so splitting 1,2, on commas yields an empty
            // value and Integer.parseInt throws NumberFormatException.
            String[] values = input.split(regex, -1);
            List<Integer> result = new ArrayList<>();
            for (String value : values) {
                result.add(Integer.parseInt(value));
            }
            return result;
        }
    }
}
