/*
 * Turns VK post text into displayable HTML and spans. Three converters rewrite mention markup, VK
 * link markup and bare URLs into anchors: unmatched text is copied through and each match is
 * replaced. Calling convertAllLinks before convertVkLinks would wrap the URL inside [url|text] and
 * stop that markup from matching; run afterwards, it leaves the generated href= links alone.
 * formatText renders a post's text together with a preview cut near 150 characters.
 */
package ru.valdatix.social.saransk.data.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.valdatix.social.saransk.domain.entities.vk.Post;

public class SocialTextUtils {

    private static final Pattern PATTERN_SPACE = Pattern.compile("\\s");
    /**
     * One shared Spanned appended after every truncated preview: an ellipsis, a line break and a
     * link with an empty href.
     */
    private static final Spanned SHOW_MORE = Html.fromHtml("..." + "<br>" + "<a href=\"\" >Показать полностью...</a>");
    public static final Pattern PATTERN = Pattern.compile("\\[(id\\d+|club\\d+)\\|([^\\]]+)\\]");
    public static final Pattern VK_LINKS_PATTERN = Pattern.compile("\\[(http[^\\|]+|vk.com[^\\|]+|m.vk.com[^\\|]+|vk.ru[^\\|]+|m.vk.ru[^\\|]+)\\|([^\\]]+)\\]");
    /**
     * The lookbehind skips a URL that directly follows href=, so anchors built by the other
     * converters are not wrapped a second time.
     */
    public static final Pattern ALL_LINKS_PATTERN = Pattern.compile("(?<!href=)(http://|https://)\\S+");
    /**
     * Matches pairs such as "url720":"link". Group 1 holds a height of three or four digits, and
     * group 2 holds a link with no space or quote.
     */
    public static final Pattern VIDEO_LINKS_PATTERN = Pattern.compile("\"url(\\d{3,4})\":\"([^ \"]+)\"");

    public static String convertLinksToUser(String text) {
        StringBuilder stringBuilder = new StringBuilder();
        Matcher matcher = PATTERN.matcher(text);
        int begin = 0;
        while (matcher.find()) {
            if (matcher.groupCount() == 2) {
                String newLink = "<a href=https://vk.ru/" + matcher.group(1) + ">" + matcher.group(2) +"</a>";
                stringBuilder.append(text, begin, matcher.start(0));
                stringBuilder.append(newLink);
                begin = matcher.end(0);
            }
        }
        stringBuilder.append(text, begin, text.length());
        return stringBuilder.toString();
    }

    public static String convertVkLinks(String text) {
        StringBuilder stringBuilder = new StringBuilder();
        Matcher matcher = VK_LINKS_PATTERN.matcher(text);
        int begin = 0;
        while (matcher.find()) {
            if (matcher.groupCount() == 2) {
                String url = matcher.group(1);
                if (!Objects.requireNonNull(url).startsWith("http"))
                    url = "https://" + url;
                String newLink = "<a href=" + url + ">" + matcher.group(2) +"</a>";
                stringBuilder.append(text, begin, matcher.start(0));
                stringBuilder.append(newLink);
                begin = matcher.end(0);
            }
        }
        stringBuilder.append(text, begin, text.length());
        return stringBuilder.toString();
    }

    public static String convertAllLinks(String text) {
        // Null or empty input yields an empty string.
        if (TextUtils.isEmpty(text)) return "";
        StringBuilder stringBuilder = new StringBuilder();
        Matcher matcher = ALL_LINKS_PATTERN.matcher(text);
        int begin = 0;
        while (matcher.find()) {
            String url = matcher.group();
            String newLink = "<a href=" + url + ">" + url +"</a>";
            stringBuilder.append(text, begin, matcher.start(0));
            stringBuilder.append(newLink);
            begin = matcher.end(0);
        }
        stringBuilder.append(text, begin, text.length());
        return stringBuilder.toString();
    }

    /**
     * Keeps the link with the largest height seen so far and stops at the first 720. For example,
     * url240, url720, url1080 gives the 720 link, but url1080 before url720 keeps the 1080 link.
     * No match returns an empty string.
     */
    public static String findBestLink(String source) {
        String url = "";
        int lastHeight = 0;
        Matcher matcher = VIDEO_LINKS_PATTERN.matcher(source);
        while (matcher.find()) {
            String heightText = matcher.group(1);
            if (heightText != null && onlyDigits(heightText)) {
                int height = Integer.parseInt(heightText);
                if (height > lastHeight) {
                    url = matcher.group(2);
                    if (height == 720) break;
                    lastHeight = height;
                }
            }
        }
        return url;
    }

    private static boolean onlyDigits(String str) {
        return !TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str);
    }

    public static CharSequence getFormattedText(String text) {
        // Newlines become <br> before parsing because HTML parsing collapses raw line breaks. The
        // text must not be null.
        return Html.fromHtml(text.replace("\n", "<br>"));
    }

    public static Post formatText(Post post) {
        CharSequence formattedText = getFormattedText(post.getText());
        post.setFormattedText(formattedText);
        post.setFormattedShortText(findShortText(formattedText));
        return post;
    }

    /**
     * Texts over 150 characters are cut at the first whitespace at or after index 150, and
     * SHOW_MORE is appended. With 200 characters and the first such space at 163, the preview
     * keeps characters 0–162. Without whitespace past 150, the full text is returned.
     */
    private static CharSequence findShortText(CharSequence text) {
        if (text.length() > 150) {
            Matcher matcher = PATTERN_SPACE.matcher(text);
            boolean isFind = findPatternFromPosition(matcher, 150);
            if (isFind)
                text = TextUtils.concat(text.subSequence(0, matcher.start()), SHOW_MORE);
        }
        return text;
    }

    /**
     * find(position) resets the matcher and throws when the position is outside the input; any
     * exception counts as no match.
     */
    private static boolean findPatternFromPosition(Matcher matcher, int position) {
        try {
            return matcher.find(position);
        } catch (Exception e) {
            return false;
        }
    }
}
