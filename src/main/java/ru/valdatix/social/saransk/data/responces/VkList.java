/*
 * Gson-filled VK list holder; getSize reports -1 rather than 0 when items is absent.
 */
package ru.valdatix.social.saransk.data.responces;

import java.util.ArrayList;

public class VkList<T> {
    int count;
    ArrayList<T> items;

    public int getSize() {
        return items == null ? -1 : items.size();
    }

    public ArrayList<T> getItems() {
        return items;
    }
}
