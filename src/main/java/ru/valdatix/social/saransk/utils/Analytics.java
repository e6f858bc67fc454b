/*
 * Sends analytics events to Firebase Analytics and, apart from a fixed set of event names, to
 * AppMetrica too. Every public method builds a Bundle and ends in sendEvent(String, Bundle). That
 * method adds the current city when the bundle has none, logs the bundle to Firebase and passes a
 * string-valued copy to AppMetrica. The city comes from setCity and applies to all later events;
 * until it is set, events carry "unknown". Events from sendAction are tagged with the Category of
 * their Action constant and are all named app_event.
 */
package ru.valdatix.social.saransk.utils;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.appmetrica.analytics.AppMetrica;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.entities.CityEntity;

public class Analytics {
    private final FirebaseAnalytics firebaseAnalytics;
    /**
     * Null until setCity is called. It is read at send time, so events sent earlier report
     * "unknown" and a change only affects later events.
     */
    private String mCity = null;

    public Analytics(Application application) {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(application);
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public void setScreenName(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", "screen");
        bundle.putString("item_name", screenName);
        this.sendEvent("view_item", bundle);
    }

    public void sendAction(Action action) {
        // Sends the label "" and the value 1. An empty label is kept as it is, because only a null
        // label falls back to the action name.
        this.sendAction(action, "");
    }

    public void sendAction(Action action, int value) {
        // Passes a null label, so the event's label becomes the action name, such as send_like.
        this.sendAction(action, null, value);
    }

    public void sendAction(Action action, String label) {
        this.sendAction(action, label, 1);
    }

    public void sendViewPage(String label, int value) {
        // Reports a category page view as view_category, with the page label and value.
        this.sendAction(Action.view_category, label, value);
    }

    public void sendAction(Action action, String label, int value) {
        String actionName = action.name();
        Bundle bundle = new Bundle();
        bundle.putString("city", this.mCity == null ? "unknown" : this.mCity);
        bundle.putString("category", action.getCategoryName());
        bundle.putString("action", actionName);
        bundle.putString("label", label == null ? actionName : label);
        bundle.putLong("value", value);
        // app_event is in METRICA_IGNORE_EVENTS, so these events reach Firebase only.
        this.sendEvent("app_event", bundle);
    }

    /**
     * Unlike sendAction, the action parameter holds the city itself, which may be null. A null
     * label becomes "error", and no value is sent.
     */
    public void sendCityAction(String subCategory, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("city", this.mCity == null ? "unknown" : this.mCity);
        bundle.putString("category", subCategory);
        bundle.putString("action", this.mCity);
        bundle.putString("label", label == null ? "error" : label);
        this.sendEvent("app_city_event", bundle);
    }

    /**
     * extra must be non-null, because containsKey is called on it without a check.
     */
    public void sendAction(Action action, Bundle extra) {
        String actionName = action.name();
        Bundle bundle = new Bundle();
        bundle.putString("city", this.mCity == null ? "unknown" : this.mCity);
        bundle.putString("category", action.getCategoryName());
        bundle.putString("action", actionName);
        if (extra.containsKey("label")) {
            String actionLabel = extra.getString("label");
            bundle.putString("label", actionLabel == null ? actionName : actionLabel);
        }

        if (extra.containsKey("value")) {
            bundle.putString("value", extra.getString("value"));
        }

        // every extra entry is copied as a string, overriding the values set above
        Iterator iterator = extra.keySet().iterator();

        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            Object val = extra.get(key);
            // A null entry is sent as an empty string rather than skipped.
            bundle.putString(key, val == null ? "" : val.toString());
        }

        this.sendEvent("app_event", bundle);
    }

    /**
     * The city name goes into the group_id parameter, and a null city sends nothing.
     */
    public void sendJoinCityEvent(CityEntity city) {
        if (city == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("group_id", city.getName());
        this.sendEvent("join_group", bundle);
    }

    public void sendLoginEvent() {
        Bundle bundle = new Bundle();
        String Type = "vk";
        bundle.putString("method", Type);
        this.sendEvent("login", bundle);
    }

    public void sendItemEvent(String eventName, String itemId, String itemName) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        bundle.putString("item_name", itemName);
        this.sendEvent(eventName, bundle);
    }

    public void sendSettingsThemeChangeEvent(int themeId) {
        Bundle bundle = new Bundle();
        bundle.putInt("value", themeId);
        this.sendEvent("settings_theme_change", bundle);
    }

    public void sendSettingsFontSizeChangeEvent(int correction) {
        Bundle bundle = new Bundle();
        bundle.putInt("correction", correction);
        this.sendEvent("settings_font_size_change", bundle);
    }

    public void sendAdvertEvent(String type, String eventName, String extended) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        if (extended != null) {
            bundle.putString("extended", extended);
        }

        this.sendEvent(eventName, bundle);
    }

    /**
     * Map entries are written after type and extended, so an entry with either key replaces them.
     * Values go through String.valueOf, so a null value is sent as the text "null".
     */
    public void sendAdvertEvent(String type, String eventName, String extended, Map<String, Object> anlitics) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        if (extended != null) {
            bundle.putString("extended", extended);
        }

        if (anlitics != null) {
            Iterator iterator = anlitics.keySet().iterator();

            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                bundle.putString(key, String.valueOf(anlitics.get(key)));
            }
        }

        this.sendEvent(eventName, bundle);
    }

    public void sendSpecialInteractionEvent(String action, String key) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("action", action);
        this.sendEvent("special_interaction", bundle);
    }

    /**
     * Sends only type, plus the city that sendEvent adds.
     */
    public void sendAdvertEvent(String type, String EventName) {
        this.sendAdvertEvent(type, EventName, null, null);
    }

    public void sendAdvertFreeEvent(boolean adFree) {
        // advert_free_not is in METRICA_IGNORE_EVENTS, so only the advert_free case reaches
        // AppMetrica.
        String eventName = adFree ? "advert_free" : "advert_free_not";
        this.sendEvent(eventName);
    }

    public void sendSelectCategoryEvent(CategoryEntity category) {
        // A category with a positive id is identified by that id; any other, such as one with id
        // 0, is identified by its type string.
        String id = category.getId() > 0 ? String.valueOf(category.getId()) : category.getType();
        Bundle bundle = new Bundle();
        bundle.putString("item_list_id", id);
        bundle.putString("item_list_name", category.getName());
        this.sendEvent("select_item", bundle);
    }

    public void sendEvent(String eventName) {
        this.sendEvent(eventName, new Bundle());
    }

    /**
     * Writes the city into the caller's own bundle, so a reused bundle keeps it. A bundle that
     * already holds a city, as every sendAction bundle does, is left unchanged.
     */
    public void sendEvent(String eventName, Bundle params) {
        if (params.getString("city") == null) {
            params.putString("city", this.mCity == null ? "unknown" : this.mCity);
        }

        this.firebaseAnalytics.logEvent(eventName, params);
        // Both services get the same bundle. The ignore set only decides whether AppMetrica gets
        // it, so app_event and view_item stay Firebase-only.
        if (!Event.METRICA_IGNORE_EVENTS.contains(eventName)) {
            AppMetrica.reportEvent(eventName, this.convertBundleToMap(params));
        }

    }

    /**
     * Every value is converted with String.valueOf, so an int 5 becomes "5" and a null value
     * becomes "null".
     */
    private Map<String, Object> convertBundleToMap(Bundle params) {
        Map<String, Object> result = new HashMap();
        Iterator iterator = params.keySet().iterator();

        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            result.put(key, String.valueOf(params.get(key)));
        }

        return result;
    }

    /**
     * The constant names are sent unchanged as the category parameter through
     * Action.getCategoryName.
     */
    public enum Category {
        city,
        view,
        send,
        auth,
        push,
        filter_source,
        tile,
        filter;

    }

    /**
     * Each constant is sent under its own name as the action and its Category's name as the
     * category, so tile_click sends action tile_click with category tile.
     */
    public enum Action {
        choose_city(Category.city, "chooseCity"),
        new_city(Category.city, "newCity"),
        view_vk(Category.view, "contentView"),
        view_external_link(Category.view, "contentView"),
        view_category(Category.view, "contentView"),
        view_comments(Category.view, "contentView"),
        view_favorites(Category.view, "contentView"),
        view_group_posts(Category.view, "contentView"),
        send_share(Category.send, "share"),
        send_like(Category.send, "like"),
        send_dislike(Category.send, "dislike"),
        send_complaint(Category.send, "complaint"),
        send_repost(Category.send, "repost"),
        send_post(Category.send, "suggestPost"),
        send_photo(Category.send, "uploadPhoto"),
        send_comment(Category.send, "comment"),
        push_set(Category.push, "pushSet"),
        push_simple(Category.push, "pushSimple"),
        push_post(Category.push, "pushPost"),
        push_open(Category.push, "pushOpen"),
        push_cancel(Category.push, "pushCancel"),
        authorize(Category.auth, "login"),
        filter_category(Category.filter, "filterCategory"),
        filter_source(Category.filter, "filterSource"),
        tile_add(Category.tile, "tileAdd"),
        tile_remove(Category.tile, "tileRemove"),
        tile_click(Category.tile, "tileClick");

        private final Analytics.Category mCategory;
        private final String mName;

        Action(Analytics.Category category, String name) {
            this.mName = name;
            this.mCategory = category;
        }

        public String getCategoryName() {
            return this.mCategory.name();
        }
    }

    public static class Event {
        /**
         * Event names in this set are logged to Firebase only; sendEvent checks the set on every
         * call.
         */
        public static final Set<String> METRICA_IGNORE_EVENTS = Set.of("app_event", "view_item", "advert_free_not", "advert_request", "advert_request_exists", "advert_load_start");
    }
}
