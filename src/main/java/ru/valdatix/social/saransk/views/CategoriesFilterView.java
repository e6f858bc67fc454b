/*
 * Screen contract through which a presenter delivers the loaded categories.
 */
package ru.valdatix.social.saransk.views;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.Category;

public interface CategoriesFilterView extends BaseView {

    void onCategoriesLoaded(List<Category> categories);
}
