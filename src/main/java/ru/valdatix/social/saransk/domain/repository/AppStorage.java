/*
 * Declares the app's local persistence contract: session open and close times, access token,
 * comment sort order, user name and hashes, saved city and profile, category and source filters,
 * favorite, hidden and liked post ids, group memberships, settings, theme and other display
 * preferences. Every call is synchronous except restoreSettings, saveSettings and excludeSpecial,
 * which return RxJava Observables.
 */
package ru.valdatix.social.saransk.domain.repository;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.valdatix.social.saransk.domain.entities.Advert;
import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.domain.entities.InternalApi;
import ru.valdatix.social.saransk.domain.entities.MenuItem;
import ru.valdatix.social.saransk.domain.entities.Properties;
import ru.valdatix.social.saransk.domain.entities.Setting;
import ru.valdatix.social.saransk.domain.entities.Source;
import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;

public interface AppStorage {

    /**
     * Paired with closeApplication; the open time, last close time and opened flag are read
     * through the three getters that follow.
     */
    void openApplication();

    void closeApplication();

    long getOpenApplicationTime();

    long getLastCloseApplication();

    boolean isApplicationOpened();

    String getAccessToken();

    /**
     * Setters here return a String instead of void, so every implementation must return a value
     * even when callers ignore it.
     */
    String setAccessToken(String token);

    String getCommentsSort();

    String setCommentsSort(String value);

    String setUsername(String value);

    String getUsername();

    boolean hasUsername();

    String getUserHash();

    void putUserHash(String userHash);

    String getUserShortHash();

    City restoreCity();

    boolean haveSavedCity();

    void saveCity(City city);

    Profile restoreCurrentProfile();

    Profile getCurrentProfile();

    void saveCurrentProfile(Profile profile);

    /**
     * Source lists are keyed by a type string; restoreExcludeSources takes one such key and
     * returns integer ids rather than Source objects.
     */
    void saveExcludeSources(Map<String, List<Source>> sources);

    Observable<List<Setting>> restoreSettings();

    Observable<Boolean> saveSettings(List<Setting> settings);

    /**
     * Only this exclusion call is reactive; loadExcludedSpecials returns its ids synchronously as
     * an ArrayList.
     */
    Observable<Boolean> excludeSpecial(int specialId);

    void pushEnable(boolean enable);

    boolean isPushEnabled();

    List<Category> restoreVisibleCategories();

    Set<Integer> restoreExcludeCategories();

    List<Category> restoreVisibleFilteredCategories();

    void saveExcludeCategories(List<Category> categories);

    List<Integer> restoreExcludeSources(String type);

    void addHiddenSource(Group source);

    void removeFavoritePostId(int postId);

    void addFavoritePostId(int postId);

    void addHiddenPostId(int postId);

    boolean containsFavoritePostId(int postId);

    Set<Integer> getHiddenPostIds();

    void cleanCategories();

    boolean hasGroups();

    boolean isMemberGroup(int groupId);

    Properties restoreProperties();

    void saveProperties(Properties properties);

    void saveGroups(List<Integer> groupIds);

    void addGroup(int groupId);

    /**
     * Declared with the concrete LinkedList type, so an implementation cannot return any other
     * List.
     */
    LinkedList<Integer> getSavedFavoritePostIds();

    int getFontSizeCorrection();

    void saveCategories(List<Category> items);

    List<Category> restoreCategories();

    /**
     * Category groups are addressed by category id, the same id that initCategoryGroups and
     * addCategoryGroups take.
     */
    Set<Group> getCategoryGroups(int category);

    void initCategoryGroups(int categoryId);

    void addCategoryGroups(int category, Set<Group> groups);

    InternalApi getInternalApi();

    void saveNotificationRequestTime(long time);

    long getLastNotificationRequestTime();

    void saveReviewTime(long time);

    long getLastReviewTime();

    boolean isUserLiked(int postId);

    void setLike(int postId, boolean like);

    int getTheme();

    List<Group> restoreHiddenSources();

    void saveHiddenSources(List<Group> sources);

    List<MenuItem> getMenuItems();

    Advert getAdvert();

    ArrayList<Integer> loadExcludedSpecials();

}
