/*
 * Tag record with a group id, key, name and category id, and no methods of its own.
 */
package ru.valdatix.social.saransk.domain.entities;

public class Tag extends Model {
    int group_id;
    String key;
    String name;
    int category_id;
}
