/*
 * Generic holder for a list of models plus a count, which is stored separately and not checked
 * against the list's size.
 */
package ru.valdatix.social.saransk.domain.entities;

import java.util.List;

public class Items<T extends Model> {
    int count;
    List<T> items;

    public List<T> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return "Items{" +
                "count=" + count +
                ", items=" + items +
                '}';
    }
}
