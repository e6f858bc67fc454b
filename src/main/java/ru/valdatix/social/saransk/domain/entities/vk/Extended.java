/*
 * Extra data for a post: its post id, category id, link, offset time and an optional Special
 * block. getCategory returns mCategory, which only initCategory assigns, so callers must pass the
 * category list to initCategory first. Special holds display, ad and analytics settings. Its
 * string fields are turned into enums, colors, integers or id lists on demand, and each conversion
 * falls back to a default when parsing fails.
 */
package ru.valdatix.social.saransk.domain.entities.vk;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.utils.CommonUtils;
import ru.valdatix.social.saransk.domain.utils.TextUtils;

public class Extended {
    int post_id;
    int category_id;
    Special special;
    Category mCategory;
    long offset_time;
    String link;

    public String getLink() {
        return link;
    }

    public long getOffsetTime() {
        return offset_time;
    }

    public Category getCategory() {
        return mCategory;
    }

    /**
     * Linear scan that keeps the first category whose id equals category_id. If none matches,
     * mCategory keeps its previous value; a null list throws.
     */
    public void initCategory(List<Category> list) {
        for (Category category : list) {
            if (category.getId() == category_id) {
                mCategory = category;
                break;
            }
        }
    }

    public int getPostId() {
        return post_id;
    }

    public Special getSpecial() {
        return special;
    }

    public void setSpecial(Special special) {
        this.special = special;
    }

    @Override
    public String toString() {
        return "Extended{" +
                "post_id=" + post_id +
                ", link='" + link + '\'' +
                ", category_id=" + category_id +
                ", special=" + special +
                ", mCategory=" + mCategory +
                '}';
    }

    /**
     * Settings for a special post block. Most getters read raw fields, while the type, style,
     * value and color getters parse them.
     */
    public static class Special {

        /**
         * Separator passed together with value to TextUtils.splitIntegers in getIds.
         */
        public static final String DELIMETER = ",";

        Object nativeAd;

        // title
        String title;

        // Value
        String button;
        String hideButton;
        String value;

        // Props
        String type;

        // Ad
        List<Group> groups;
        boolean hideable = true;
        boolean hideFree = false;
        String adType;
        /* Visual */
        String logo;
        String color;
        String style;
        boolean linkExternal = false;
        String label;
        String subtitle;
        /**
         * Value returned by getBrowserTabColor when the field is left at its default.
         */
        int browserTabColor = 0xFFEEEEEE;
        /**
         * Boxed so that null can mean no position was given.
         */
        Integer position = null;
        // - Filters with post
        String filterType = null;

        // Analytics
        String analyticsKey = "unknown";

        int id;

        /**
         * Special types for which hasSpecialGroups returns true; only contest is added.
         */
        private static final Set<SpecialType> SPECIAL_TYPES_WITH_GROUPS = new HashSet<SpecialType>() {{
            add(SpecialType.contest);
        }};


        public String getAnalyticsKey() {
            return analyticsKey;
        }

        /**
         * A null color gives null instead of a parsed value; any other string goes to
         * CommonUtils.parseColor.
         */
        public Integer getIntColor() {
            if (color != null) {
                return CommonUtils.parseColor(color);
            }
            return null;
        }

        public String getFilterType() {
            return filterType;
        }

        public Integer getPosition() {
            return position;
        }

        public boolean isHideable() {
            return hideable;
        }

        public boolean isHideFree() {
            return hideFree;
        }

        public boolean isLinkExternal() {
            return linkExternal;
        }

        public int getBrowserTabColor() {
            return browserTabColor;
        }

        /**
         * valueOf throws on null or unknown names, e.g. "banner", and both cases map to undefined.
         */
        public SpecialStyle getStyle() {
            try {
                return SpecialStyle.valueOf(style);
            } catch (Exception e) {
                return SpecialStyle.undefined;
            }
        }

        @Override
        public String toString() {
            return "Special{" +
                    "nativeAd=" + nativeAd +
                    ", type='" + type + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }

        /**
         * Reports whether type exactly matches a SpecialType name, so callers can tell a real
         * standard type from the fallback that getType returns.
         */
        public boolean hasKnownType() {
            if (TextUtils.isEmpty(type)) {
                return false;
            }
            try {
                SpecialType.valueOf(type);
                return true;
            } catch (Throwable e) {
                return false;
            }
        }

        /**
         * A null or unknown type falls back to standard instead of throwing.
         */
        public SpecialType getType() {
            try {
                return SpecialType.valueOf(type);
            } catch (Exception e) {
                return SpecialType.standard;
            }
        }

        public String getAdType() {
            return adType;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public void setGroups(List<Group> groups) {
            this.groups = groups;
        }

        public List<Group> getGroups() {
            return groups;
        }

        public String getTitle() {
            return title;
        }

        public String getButton() {
            return button;
        }

        public String getHideButton() {
            return hideButton;
        }

        public String getValue() {

            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Object getNativeAd() {
            return nativeAd;
        }

        /* System */
        long nativeAdTime;
        boolean participate;

        /**
         * Age is counted in whole minutes, truncated by integer division. For example, an ad set
         * 125 seconds ago is 2 minutes old, so it is expired only if expireMinutes is below 2. If
         * setNativeAd was never called, nativeAdTime is 0, so the age is huge and the ad counts as
         * expired.
         */
        public boolean isNativeAdExpired(int expireMinutes) {
            return ((System.currentTimeMillis() - nativeAdTime) / 1000 / 60) > expireMinutes;
        }


        /**
         * A null or non-numeric value yields 0, e.g. "12a" gives 0 and "42" gives 42.
         */
        public int getIntValue() {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                return 0;
            }
        }


        public void setButton(String button) {
            this.button = button;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Stamps the current time so that isNativeAdExpired can measure the ad's age from it.
         */
        public void setNativeAd(Object nativeAd) {
            this.nativeAd = nativeAd;
            this.nativeAdTime = System.currentTimeMillis();
        }

        public int getId() {
            return id;
        }

        /**
         * Goes through getType, so an unknown type counts as standard and has no groups.
         */
        public boolean hasSpecialGroups() {
            return SPECIAL_TYPES_WITH_GROUPS.contains(getType());
        }

        /**
         * Any failure while splitting value returns an empty immutable list instead of throwing.
         */
        public List<Integer> getIds() {
            try {
                return TextUtils.splitIntegers(value, DELIMETER);
            } catch (Throwable ignored) {
            }
            return Collections.emptyList();
        }
    }

    public enum SpecialStyle {button, link, none, undefined, disabled}

    public enum SpecialType {group, messages, link, ad, standard, contest, share, ad_facebook, ad_mytarget, ad_yandex, ad_yandex_banner, ad_yandex_content, ad_yandex_install, ad_admob}
}
