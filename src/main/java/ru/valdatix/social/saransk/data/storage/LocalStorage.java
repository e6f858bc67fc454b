/*
 * Keeps the app's local state behind the AppStorage interface, with most values written through
 * Hawk and mirrored in fields that are loaded on first read. Categories, the set of member group
 * ids, per-category group sets and the open flag exist only in memory and start empty for each new
 * instance. Likes, hidden posts, favorites and excluded specials are bounded lists that are
 * trimmed before each addition. Settings combine a structure bundled as a raw JSON resource with
 * saved values, and the push, theme and font getters scan the cached saved list. Hawk is
 * initialised in the constructor, so no other method can run before it.
 */
package ru.valdatix.social.saransk.data.storage;

import android.content.Context;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.hawk.Hawk;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.data.utils.NotificationUtils;
import ru.valdatix.social.saransk.domain.entities.Advert;
import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.domain.entities.InternalApi;
import ru.valdatix.social.saransk.domain.entities.MenuItem;
import ru.valdatix.social.saransk.domain.entities.Properties;
import ru.valdatix.social.saransk.domain.entities.Setting;
import ru.valdatix.social.saransk.domain.entities.SettingValue;
import ru.valdatix.social.saransk.domain.entities.Settings;
import ru.valdatix.social.saransk.domain.entities.Source;
import ru.valdatix.social.saransk.domain.entities.SourcesIds;
import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.repository.AppStorage;

public class LocalStorage implements AppStorage {
    private final Context mContext;
    /**
     * Only in memory, so a new instance always starts closed; the open and close timestamps are
     * persisted separately.
     */
    private boolean mIsOpen = false;
    /**
     * Null means not yet loaded; getLikedPosts fills it on first use and setLike replaces it on
     * every call.
     */
    private List<Integer> mLikedPosts = null;
    private List<Category> mCategories = null;
    private Properties mProperties = null;
    /**
     * Never persisted; it stays null until saveGroups receives a non-null list or addGroup runs,
     * and hasGroups reports false until then.
     */
    private Set<Integer> mGroups = null;
    private Profile mCurrentProfile = null;
    /**
     * Maps a string key to the ids of its excluded sources, loaded from Hawk on first use.
     */
    private Map<String, SourcesIds> mExcludeSources = null;
    private List<Group> mHiddenSources = null;
    /**
     * LinkedList so the oldest entry can be dropped from the front when the list is trimmed.
     */
    private LinkedList<Integer> mHiddenPostIds = null;
    /**
     * Kept newest first, which is why additions use addFirst and trimming uses removeLast.
     */
    private LinkedList<Integer> mFavoritePostIds = null;
    /**
     * No initializer; it is filled by getSavedSettings, saveSettings or restoreSettings.
     */
    private List<Setting> mSettings;
    private String mCommentsSort = null;
    private String mAccessToken = null;
    private String mUsername = null;
    private City mCity = null;
    /**
     * Maps a category id to its collected groups; saveCity replaces it with an empty map.
     */
    private Map<Integer, Set<Group>> mCategoryGroups = new HashMap<>();

    public LocalStorage(Context context) {
        mContext = context;
        // Must run before any Hawk call in this class. Every value is stored in SharedPreferences
        // with Hawk's default encryption.
        Hawk.init(mContext)
                .build();
    }

    public boolean areNotificationsEnabled() {
        return NotificationUtils.areEnabled(mContext);
    }

    @Override
    public void saveCity(City city) {
        // restoreCity calls initCoordinates again on the object it reads back, so the cached city
        // has had it called on both the save path and the load path.
        Hawk.put("key_city", city);
        mCity = city;
        city.initCoordinates();
        // Per-category group sets collected for the previous city are discarded once the city
        // changes.
        clearCategoryGroups();
    }

    @Override
    public City restoreCity() {
        // The cache is filled only when a city is stored, so until then every call reads Hawk
        // again.
        if (mCity == null) {
            mCity = Hawk.get("key_city");
            if (mCity != null) {
                mCity.initCoordinates();
            }
        }
        return mCity;
    }

    @Override
    public boolean haveSavedCity() {
        // Checks storage, not the cache, so this can be true before restoreCity has run.
        return Hawk.contains("key_city");
    }

    @Override
    public void saveCategories(List<Category> categories) {
        // Held only in memory; after cleanCategories or on a new instance the restore methods
        // return null.
        mCategories = categories;
    }

    @Override
    public List<Category> restoreCategories() {
        return mCategories;
    }

    @Override
    public List<Category> restoreVisibleFilteredCategories() {
        // Applies two filters: visible categories first, then ids that the user has excluded.
        // Example: ids 1 and 2 visible and 3 not, with excluded {2}, gives [1].
        List<Category> categories = restoreVisibleCategories();
        Set<Integer> hiddenCatIds = restoreExcludeCategories();

        if (categories == null) {
            return null;
        } else {
            if (hiddenCatIds == null) {
                return categories;
            } else {
                // Builds a new list, so the cached categories stay unchanged.
                return Stream.of(categories).filter(category -> !hiddenCatIds.contains(category.getId())).collect(Collectors.toList());
            }
        }
    }


    @Override
    public List<Category> restoreVisibleCategories() {
        List<Category> categories = restoreCategories();
        if (categories == null) {
            return null;
        } else {
            return Stream.of(categories).filter(Category::isVisible).collect(Collectors.toList());
        }
    }

    @Override
    public void saveProperties(Properties properties) {
        Hawk.put("properties", properties);
        mProperties = properties;
    }

    @Override
    public Properties restoreProperties() {
        if (mProperties == null) {
            // Null stays cached as null, so the next call reads Hawk again.
            mProperties = Hawk.get("properties");
        }
        return mProperties;
    }

    @Override
    public void saveGroups(List<Integer> groups) {
        // A null list leaves the previous set in place; copying into a set collapses duplicate
        // ids.
        if (groups != null)
            mGroups = Collections.synchronizedSet(new HashSet<>(groups));
    }

    @Override
    public boolean hasGroups() {
        // An empty set counts as no groups, so isMemberGroup is then false for every id.
        return mGroups != null && !mGroups.isEmpty();
    }

    @Override
    public boolean isMemberGroup(int id) {
        return hasGroups() && mGroups.contains(id);
    }

    @Override
    public void cleanCategories() {
        mCategories = null;
    }

    @Override
    public Profile getCurrentProfile() {
        // Returns only the cache without reading Hawk, so it is null until saveCurrentProfile or
        // restoreCurrentProfile has set it.
        return mCurrentProfile;
    }

    @Override
    public void saveCurrentProfile(Profile profile) {
        mCurrentProfile = profile;
        Hawk.put("key_profile", profile);
    }

    @Override
    public Profile restoreCurrentProfile() {
        if (mCurrentProfile == null) {
            mCurrentProfile = Hawk.get("key_profile", null);
        }
        return mCurrentProfile;
    }

    @Override
    public boolean isUserLiked(int postId) {
        return getLikedPosts().contains(postId);
    }

    public List<Integer> getLikedPosts() {
        if (mLikedPosts == null) {
            updateLikedPosts();
        }
        return mLikedPosts;
    }

    private void updateLikedPosts() {
        mLikedPosts = Hawk.get("key_likes", new ArrayList<>());
    }

    @Override
    public void setLike(int postId, boolean isLike) {
        // Reads the stored list again instead of the cache, then makes that list the new cache.
        mLikedPosts = Hawk.get("key_likes", new ArrayList<>());

        // Drops the oldest ids from the front until fewer than 580 remain, so the list holds at
        // most 580 after an add. Example: 580 stored ids become 579, then the add makes 580.
        // Trimming also runs on an unlike.
        while (mLikedPosts.size() >= 580) {
            mLikedPosts.remove(0);
        }

        if (isLike) {
            mLikedPosts.add(Integer.valueOf(postId));
        } else {
            // Integer.valueOf selects remove(Object), so the post id is removed by value rather
            // than used as an index.
            mLikedPosts.remove(Integer.valueOf(postId));
        }
        Hawk.put("key_likes", mLikedPosts);
    }

    @Override
    public void putUserHash(String hash) {
        Hawk.put("key_user_hash", hash);
    }

    @Override
    public String getUserHash() {
        return Hawk.get("key_user_hash", null);
    }

    @Override
    public String getUserShortHash() {
        String hash = getUserHash();
        // Keeps the first 10 characters: "abcdefghijkl" becomes "abcdefghij".
        return hash != null ? hash.substring(0, 10) : null;
    }

    @Override
    public void addGroup(int groupId) {
        if (mGroups == null) {
            // Creates the set on demand, so hasGroups becomes true after the first add.
            mGroups = Collections.synchronizedSet(new HashSet<>());
        }
        mGroups.add(groupId);
    }

    @Override
    public void saveExcludeCategories(List<Category> categories) {
        if (categories == null) {
            return;
        }
        // Stores the ids of categories whose isIncluded is false, replacing the previous set.
        // Example: id 1 included and id 2 not gives {2}. A null list leaves the stored set
        // unchanged.
        Hawk.put("key_exclude_categories", Stream.of(categories).filter(category -> !category.isIncluded()).map(Category::getId).collect(Collectors.toSet()));
    }

    @Override
    public Set<Integer> restoreExcludeCategories() {
        // Falls back to an empty set when nothing has been saved.
        return Hawk.get("key_exclude_categories", new HashSet());
    }

    private Map<String, SourcesIds> restoreSavedExcludeSources() {
        return Hawk.get("key_exclude_sources", new HashMap<>());
    }

    @Override
    public List<Integer> restoreExcludeSources(String uid) {
        // Loaded once; a missing key and a null entry both give an empty list.
        if (mExcludeSources == null) {
            mExcludeSources = restoreSavedExcludeSources();
        }
        if (mExcludeSources.containsKey(uid)) {
            SourcesIds sourcesIds = mExcludeSources.get(uid);
            if (sourcesIds != null) {
                return sourcesIds.getIds();
            } else {
                return Collections.emptyList();
            }
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public void saveExcludeSources(Map<String, List<Source>> sources) {
        if (sources == null) {
            return;
        }

        // Reloads the stored map before merging, so keys absent from the argument keep their saved
        // ids while each key that is present has its entry replaced in full.
        mExcludeSources = restoreSavedExcludeSources();

        for (String title : sources.keySet()) {
            List<Source> inSources = sources.get(title);
            // Keeps the ids of inactive sources. Example: source 5 active and source 7 inactive
            // gives [7].
            List<Integer> sourcesIds = Stream.of(inSources).filter(source -> !source.isActive()).map(Source::getId).collect(Collectors.toList());
            mExcludeSources.put(title, new SourcesIds(sourcesIds));
        }

        Hawk.put("key_exclude_sources", mExcludeSources);
    }

    private List<Group> restoreSavedHiddenSources() {
        return Hawk.get("key_hidden_sources", new ArrayList<>());
    }

    @Override
    public List<Group> restoreHiddenSources() {
        if (mHiddenSources == null) {
            mHiddenSources = restoreSavedHiddenSources();
        }
        return mHiddenSources;
    }

    @Override
    public void addHiddenSource(Group item) {
        // This is the cached list itself, so adding to it updates the cache before it is
        // persisted; the duplicate check uses Group.equals.
        List<Group> hiddenSources = restoreHiddenSources();

        if (hiddenSources.contains(item)) return;

        hiddenSources.add(item);
        saveHiddenSources(hiddenSources);
    }

    @Override
    public void saveHiddenSources(List<Group> groups) {
        if (groups == null) {
            return;
        }

        // A null list is ignored, leaving both the cache and storage as they were.
        mHiddenSources = groups;

        Hawk.put("key_hidden_sources", groups);
    }

    @Override
    public Observable<Boolean> saveSettings(List<Setting> settings) {
        mSettings = settings;
        // The cache changes at once, but the Hawk write happens only when the returned Observable
        // is subscribed, and it emits the boolean that Hawk.put returns.
        return Observable.fromCallable(() -> Hawk.put("key_settings", settings));
    }

    @Override
    public Observable<List<Setting>> restoreSettings() {
        // Waits for both the bundled structure and the saved list. For each saved setting, the
        // structure entry with the same id receives its saved values. The result is the bundled
        // structure, so saved settings missing from the resource are dropped and new ones keep the
        // resource values.
        return Observable.zip(
                loadSettings(),
                Observable.fromCallable(() -> Hawk.get("key_settings", new ArrayList<Setting>())),
                (actualSettingsStructure, localSettings) -> {
                    // The cache takes the saved list, not the merged structure, so the push, theme
                    // and font getters read saved values only.
                    mSettings = localSettings;
                    for (Setting localSetting : localSettings) {
                        Stream.of(actualSettingsStructure)
                                .filter(item -> item.getId() == localSetting.getId())
                                .forEach(item -> Stream.of(localSetting.getSettingValues())
                                        .forEach(item::findAndSetSameSettingValue));
                    }
                    return actualSettingsStructure;
                }
        );
    }

    @Override
    public Observable<Boolean> excludeSpecial(int id) {
        // Appends the id only if absent, first trimming from the front while more than 50 remain.
        // Example: 52 ids become 50, then the add makes 51. The write uses fromAction, so
        // subscribers get completion without any item.
        return loadExcludedSpecialsObservable().flatMap(excluded -> {
            if (!excluded.contains(id)) {
                while (excluded.size() > 50) {
                    excluded.remove(0);
                }
                excluded.add(id);
            }
            return Observable.fromAction(() -> Hawk.put("key_exclude_special", excluded));
        });
    }

    public Observable<ArrayList<Integer>> loadExcludedSpecialsObservable() {
        // Storage is read on subscription, on whatever scheduler the caller picks.
        return Observable.fromCallable(() -> {
            return Hawk.get("key_exclude_special", new ArrayList<>());
        });
    }

    @Override
    public ArrayList<Integer> loadExcludedSpecials() {
        // Synchronous form of loadExcludedSpecialsObservable, reading the same key.
        return Hawk.get("key_exclude_special", new ArrayList<>());
    }


    public boolean isPushSettingEnabled() {
        // Reads the value with id 0 inside the setting with id 0, where 1 means enabled. With no
        // saved settings or no such entry it returns true. Example: stored value 0 gives false.
        List<Setting> enabled = getSavedSettings();

        if (enabled.size() == 0) {
            return true;
        }

        for (Setting group : enabled) {
            if (group.getId() == 0) {
                for (SettingValue item : group.getSettingValues()) {
                    if (item.getId() == 0) {
                        return item.getValue() == 1;
                    }
                }
            }
        }

        return true;
    }

    @Override
    public boolean isPushEnabled() {
        // Requires both the app setting and the system notification permission for the app.
        return isPushSettingEnabled() && areNotificationsEnabled();
    }

    @Override
    public void pushEnable(boolean isEnabled) {
        // With no saved settings nothing changes, because there is no value to update.
        List<Setting> enabled = getSavedSettings();

        if (enabled.size() == 0) {
            return;
        }

        for (Setting group : enabled) {
            if (group.getId() == 0) {
                for (SettingValue item : group.getSettingValues()) {
                    if (item.getId() == 0) {
                        // Changes the value object inside the cached list, so later reads see it
                        // at once; only the first match is updated.
                        item.setValue(isEnabled ? 1 : 0);
                        // Persists on the io scheduler without waiting; the method returns before
                        // the write completes.
                        saveSettings(enabled)
                                .map(b -> b)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public int getTheme() {
        // Returns the raw value with id 8 inside the setting with id 8, or 0 when no settings are
        // saved or the entry is missing.
        List<Setting> settings = getSavedSettings();

        if (settings.isEmpty()) {
            return 0;
        }

        for (Setting setting : settings) {
            if (setting.getId() == 8) {
                for (SettingValue item : setting.getSettingValues()) {
                    if (item.getId() == 8) {
                        return item.getValue();
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public int getFontSizeCorrection() {
        // Same lookup as getTheme but for id 6 in both places, with 0 as the fallback.
        List<Setting> enabled = getSavedSettings();

        if (enabled.size() == 0) {
            return 0;
        }

        for (Setting group : enabled) {
            if (group.getId() == 6) {
                for (SettingValue item : group.getSettingValues()) {
                    if (item.getId() == 6) {
                        return item.getValue();
                    }
                }
            }
        }
        return 0;
    }

    private List<Setting> getSavedSettings() {
        if (mSettings == null) {
            // Loaded once, and the same list instance is returned to every caller, so changes to
            // it are shared.
            mSettings = Hawk.get("key_settings", new ArrayList<>());
        }
        return mSettings;
    }

    private Observable<List<Setting>> loadSettings() {
        return Observable.create(emitter -> {
            // Parses the bundled settings JSON with Gson on subscription. The reader is closed in
            // finally even if parsing throws, and a thrown exception reaches subscribers as
            // onError through Observable.create.
            Reader reader = new InputStreamReader(mContext.getResources().openRawResource(R.raw.settings));
            Gson gson = new GsonBuilder().create();
            Settings settings;
            try {
                settings = gson.fromJson(reader, Settings.class);
            } finally {
                reader.close();
            }

            // A null parse result is reported as an error instead of an empty list, which also
            // fails the zip in restoreSettings.
            if (settings != null) {
                emitter.onNext(settings.getSettingList());
                emitter.onComplete();
            } else {
                emitter.onError(new Exception());
            }
        });
    }

    @Override
    public void openApplication() {
        mIsOpen = true;
        // Milliseconds since the epoch, read back through getOpenApplicationTime.
        long time = System.currentTimeMillis();
        Log.d(LocalStorage.class.getName(), "ph-> openApplication ->" + time);
        Hawk.put("key_open_application_time", time);
    }

    @Override
    public void closeApplication() {
        mIsOpen = false;
        long time = System.currentTimeMillis();
        Log.d(LocalStorage.class.getName(), "ph-> closeApplication ->" + time);
        // Read back through getLastCloseApplication, and 0 means never recorded.
        Hawk.put("key_last_close_application", time);
    }

    @Override
    public boolean isApplicationOpened() {
        return mIsOpen;
    }

    @Override
    public long getOpenApplicationTime() {
        // The (long) cast makes the default a Long, matching the stored type; 0 is returned when
        // nothing is stored.
        return Hawk.get("key_open_application_time", (long) 0);
    }

    @Override
    public long getLastCloseApplication() {
        return Hawk.get("key_last_close_application", (long) 0);
    }

    public void clearCategoryGroups() {
        // Replaces the map rather than clearing it, so sets already handed out by
        // getCategoryGroups are not emptied.
        mCategoryGroups = new HashMap<>();
    }

    @Override
    public void initCategoryGroups(int catId) {
        // Discards any groups already collected for this category and starts it empty.
        mCategoryGroups.put(catId, new HashSet<>());
    }

    @Override
    public void addCategoryGroups(int catId, Set<Group> groupSet) {
        // Creates the set on demand, so adding works without initCategoryGroups; requireNonNull
        // cannot fail because the set was just ensured.
        if (mCategoryGroups.get(catId) == null) {
            mCategoryGroups.put(catId, new HashSet<>());
        }
        // Only groups with isAllowSuggest set are added; the set removes duplicates.
        Stream.of(groupSet).filter(Group::isAllowSuggest).forEach(group -> Objects.requireNonNull(mCategoryGroups.get(catId)).add(group));
    }

    @Override
    public Set<Group> getCategoryGroups(int catId) {
        Set<Group> result = mCategoryGroups.get(catId);
        // Returns the live stored set when one exists; otherwise it returns a new empty set that
        // is not stored.
        return result != null ? result : new HashSet<>();
    }

    @Override
    public Advert getAdvert() {
        // Falls back to a new empty Advert instead of null when properties or their advert are
        // missing.
        Properties properties = restoreProperties();
        if (properties == null || properties.getAdvert() == null) {
            return new Advert();
        }
        return properties.getAdvert();
    }

    @Override
    public InternalApi getInternalApi() {
        // Same fallback rule as getAdvert, giving a new InternalApi.
        Properties properties = restoreProperties();
        if (properties == null || properties.getInternalApi() == null) {
            return new InternalApi();
        }
        return properties.getInternalApi();
    }

    @Override
    public List<MenuItem> getMenuItems() {
        Properties properties = restoreProperties();
        // Falls back to a new empty list, so callers can iterate without a null check.
        if (properties == null || properties.getMenuItems() == null) {
            return new ArrayList<>();
        }
        return properties.getMenuItems();
    }

    @Override
    public Set<Integer> getHiddenPostIds() {
        // Copies into a new set, so changes made by callers do not reach the cache.
        return new HashSet<>(getSavedHiddenPostIds());
    }


    @Override
    public void addHiddenPostId(int id) {
        // Ids 0 and -1 are ignored and nothing is stored.
        if (id == 0 || id == -1) {
            return;
        }
        LinkedList<Integer> hiddenPostIds = getSavedHiddenPostIds();

        // Trims from the front while more than 100 remain, so up to 101 ids remain after the add.
        // Example: 102 ids become 100, then 101.
        while (hiddenPostIds.size() > 100) {
            hiddenPostIds.removeFirst();
        }

        hiddenPostIds.addLast(id);

        mHiddenPostIds = hiddenPostIds;
        Log.d(LocalStorage.class.getName(), "ph-> addHiddenPostId ->" + id);
        Hawk.put("key_hidden_post_ids", hiddenPostIds);
    }

    private LinkedList<Integer> getSavedHiddenPostIds() {
        if (mHiddenPostIds == null) {
            mHiddenPostIds = new LinkedList<>();
            // Loaded once; the stored list is copied into a LinkedList so it can be trimmed from
            // the front.
            mHiddenPostIds.addAll(Hawk.get("key_hidden_post_ids", new ArrayList<>()));
        }
        return mHiddenPostIds;
    }

    @Override
    public void saveReviewTime(long time) {
        Hawk.put("key_last_review_time", time);
    }

    @Override
    public long getLastReviewTime() {
        return Hawk.get("key_last_review_time", (long) 0);
    }

    @Override
    public void saveNotificationRequestTime(long time) {
        Hawk.put("key_last_notification_request_time", time);
    }

    @Override
    public long getLastNotificationRequestTime() {
        return Hawk.get("key_last_notification_request_time", (long) 0);
    }

    @Override
    public void addFavoritePostId(int id) {
        // Ids 0 and -1 are ignored, as in addHiddenPostId.
        if (id == 0 || id == -1) {
            return;
        }
        LinkedList<Integer> favoritePostIds = getSavedFavoritePostIds();

        // Removing an existing id first moves it to the front instead of duplicating it. Example:
        // [5, 9] plus 9 gives [9, 5].
        if (favoritePostIds.contains(id)) {
            favoritePostIds.remove(Integer.valueOf(id));
        }

        // Trims the oldest from the end while more than 30 remain, so at most 31 ids remain after
        // the add.
        while (favoritePostIds.size() > 30) {
            favoritePostIds.removeLast();
        }

        favoritePostIds.addFirst(id);

        mFavoritePostIds = favoritePostIds;
        Log.d(LocalStorage.class.getName(), "ph-> addFavoritePostId ->" + id);
        Hawk.put("key_favorite_post_ids", favoritePostIds);
    }

    @Override
    public void removeFavoritePostId(int id) {
        LinkedList<Integer> favoritePostIds = getSavedFavoritePostIds();

        // The list is written back to Hawk even when the id was not present.
        if (favoritePostIds.contains(id)) {
            favoritePostIds.remove(Integer.valueOf(id));
        }

        mFavoritePostIds = favoritePostIds;
        Log.d(LocalStorage.class.getName(), "ph-> removeFavoritePostId ->" + id);
        Hawk.put("key_favorite_post_ids", favoritePostIds);
    }

    @Override
    public LinkedList<Integer> getSavedFavoritePostIds() {
        if (mFavoritePostIds == null) {
            mFavoritePostIds = new LinkedList<>();
            // Loaded once into a fresh LinkedList, which becomes the shared cache.
            mFavoritePostIds.addAll(Hawk.get("key_favorite_post_ids", new LinkedList<>()));
        }
        return mFavoritePostIds;
    }

    @Override
    public boolean containsFavoritePostId(int id) {
        return getSavedFavoritePostIds().contains(id);
    }

    @Override
    public String getCommentsSort() {
        if (mCommentsSort == null) {
            // Defaults to "asc" when nothing is stored.
            mCommentsSort = Hawk.get("key_comments_sort", "asc");
        }
        return mCommentsSort;
    }

    @Override
    public String setCommentsSort(String sort) {
        // Updates the cache and storage, then returns the value that was set.
        mCommentsSort = sort;
        Hawk.put("key_comments_sort", sort);
        return mCommentsSort;
    }

    @Override
    public String getAccessToken() {
        if (mAccessToken == null) {
            // If nothing is stored the cache stays null, so every call reads Hawk again.
            mAccessToken = Hawk.get("key_access_token", null);
        }
        return mAccessToken;
    }

    @Override
    public String setAccessToken(String value) {
        mAccessToken = value;
        Hawk.put("key_access_token", value);
        return mAccessToken;
    }

    @Override
    public boolean hasUsername() {
        String username = getUsername();
        // An empty string counts as no username.
        return username != null && !username.equals("");
    }

    @Override
    public String getUsername() {
        if (mUsername == null) {
            mUsername = Hawk.get("key_username", null);
        }
        return mUsername;
    }

    @Override
    public String setUsername(String value) {
        mUsername = value;
        Hawk.put("key_username", value);
        return mUsername;
    }
}
