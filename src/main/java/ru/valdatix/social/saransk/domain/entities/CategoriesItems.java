/*
 * An Items list of categories that also carries a separate groups list.
 */
package ru.valdatix.social.saransk.domain.entities;

import java.util.List;

public class CategoriesItems extends Items<Category> {
    List<Category> groups;

    public List<Category> getGroups() {
        return groups;
    }
}
