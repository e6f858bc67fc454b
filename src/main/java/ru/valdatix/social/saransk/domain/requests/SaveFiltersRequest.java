/*
 * Bundles three filter inputs to be saved together: source lists keyed by type string, hidden
 * source groups and categories. They match the shapes taken by AppStorage.saveExcludeSources,
 * saveHiddenSources and saveExcludeCategories.
 */
package ru.valdatix.social.saransk.domain.requests;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.entities.Source;
import ru.valdatix.social.saransk.domain.entities.vk.Group;

public class SaveFiltersRequest implements UseCaseRequest {

    /**
     * The constructor always overwrites this HashMap initializer, so a null sources argument
     * leaves the field null.
     */
    private Map<String, List<Source>> mSources = new HashMap<>();
    private final List<Group> mHiddenSources;
    private final List<Category> mCategories;

    public SaveFiltersRequest(Map<String, List<Source>> sources, List<Group> hiddenSources, List<Category> categories) {
        mSources = sources;
        mHiddenSources = hiddenSources;
        mCategories = categories;
    }

    public Map<String, List<Source>> getSources() {
        return mSources;
    }

    public List<Group> getHiddenSources() {
        return mHiddenSources;
    }

    public List<Category> getCategories() {
        return mCategories;
    }
}
