/*
 * Holds advertising settings, and its getters turn missing or unset values into usable ones. Null
 * Boolean flags resolve to a fixed true or false, timeouts that are not positive fall back to a
 * caller's default, and text fields fall back to fixed strings. Icon URLs are drawn at random, and
 * a shared static list takes precedence when the group flag is on. Ad type choice is limited to
 * the names in AdLoaderManager.ALLOWED_TYPES.
 */
package ru.valdatix.social.saransk.domain.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ru.valdatix.social.saransk.domain.ads.AdLoaderManager;
import ru.valdatix.social.saransk.domain.utils.TextUtils;

public class Advert {
    Integer cf_min_count = 0;
    String cf_title = null;
    int cta_format;
    String cta_text_color;
    String cta_default_text;
    String cta_background_color;
    List<String> default_types;
    Boolean preload_default;
    int timeout_first;
    int timeout_second;
    int lifetime_minutes;
    int stack_size;
    int load_size;
    List<String> icon_urls;
    HashMap<String, String> keys;
    Float min_aspect_ratio;
    Boolean icon_group_enabled;
    Boolean mt_title_replace;
    /**
     * Static, so one list is shared by every Advert instance, and setIconGroupUrls replaces it as
     * a whole.
     */
    public static List<String> icon_group_urls = new ArrayList<>();
    int image_max_height;
    int banner_max_height;
    Boolean image_crop;
    Boolean free;
    Boolean post_one;
    Boolean first_nowait;
    Boolean cf_enabled;
    int load_attempts;

    public static final int CTA_FORMAT_DEFAULT = 0;
    public static final int CTA_FORMAT_BUTTON = 1;
    public static final int CTA_FORMAT_LINK = 2;

    public int getLoadSize() {
        return load_size;
    }

    public int getStackSize() {
        return stack_size;
    }

    /**
     * Returns the first listed type that is allowed and differs from lastType, or null when none
     * qualifies. For example, with default_types ["mail", "admob"] and lastType "mail", the result
     * is "admob".
     */
    public String getDefaultType(String lastType) {
        if (default_types != null && !default_types.isEmpty()) {
            for (String type : default_types) {
                if (AdLoaderManager.ALLOWED_TYPES.contains(type) && !type.equals(lastType)) {
                    return type;
                }
            }
        }
        return null;
    }

    public int getCtaFormat() {
        return cta_format;
    }

    public String getCtaBackgroundColor() {
        return cta_background_color;
    }

    public String getCtaTextColor() {
        return cta_text_color;
    }

    public String getCtaDefaultText() {
        return TextUtils.isEmpty(cta_default_text) ? "Перейти" : cta_default_text;
    }

    public int getImageMaxHeight() {
        return image_max_height;
    }

    public int getBannerMaxHeight() {
        return banner_max_height;

    }

    public boolean getImageCrop() {
        // A missing image_crop counts as true, so cropping stays on unless it is explicitly
        // disabled.
        return image_crop == null || image_crop;
    }

    public Boolean getPreloadDefault() {
        return preload_default == null || preload_default;
    }

    /**
     * Zero or negative values mean unset: with timeout_first 0 and defaultValue 5000, the result
     * is 5000.
     */
    public int getTimeoutFirst(int defaultValue) {
        return timeout_first > 0 ? timeout_first : defaultValue;
    }

    public int getTimeoutSecond(int defaultValue) {
        return timeout_second > 0 ? timeout_second : defaultValue;
    }

    public int getLifetimeMinutes() {
        return lifetime_minutes;
    }

    public int getLoadAttempts() {
        return load_attempts;
    }

    public boolean isFree() {
        return free != null ? free : false;
    }

    public boolean isPostOne() {
        return post_one != null ? post_one : false;
    }

    public String getRandomIconUrl() {
        if (getIconGroupEnabled() && icon_group_urls != null && !icon_group_urls.isEmpty()) {
            // Shuffling reorders the stored list in place, and then the first element is taken.
            // The group list is used only when the flag is on and the list is non-empty; otherwise
            // icon_urls is used, and if that is empty too the result is null.
            Collections.shuffle(icon_group_urls);
            return icon_group_urls.get(0);
        } else if (icon_urls != null && !icon_urls.isEmpty()) {
            Collections.shuffle(icon_urls);
            return icon_urls.get(0);
        } else {
            return null;
        }
    }

    public String getKeyString(String key) {
        if (keys != null && keys.containsKey(key)) {
            return keys.get(key);
        }
        return null;
    }

    public Float getMinAspectRatio() {
        return min_aspect_ratio;
    }

    public boolean getIconGroupEnabled() {
        return icon_group_enabled != null && icon_group_enabled;
    }

    public boolean getMtTitleReplace() {
        return mt_title_replace != null && mt_title_replace;
    }

    public static void setIconGroupUrls(List<String> icons) {
        icon_group_urls = icons;
    }

    public boolean isCfEnabled() {
        return cf_enabled != null && cf_enabled;
    }

    public String getCfTitle() {
        return cf_title != null ? cf_title : "Еще вам может понравиться";
    }

    public int getCfMinCount() {
        // A null count maps to -1; otherwise the stored count is returned, which starts at 0.
        return cf_min_count == null ? -1 : cf_min_count;
    }
}
