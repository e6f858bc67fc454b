/*
 * Holds a tag's id, name and key, along with the ids of its category and group, exposed through
 * getters. Instances come from the no-arg constructor and are filled by TagEntity$$Parcelable; the
 * private constructor copies every field from a Builder.
 */
package ru.valdatix.social.saransk.entities;

import org.parceler.Parcel;

@Parcel
public class TagEntity {
    int id;
    String name;
    String key;
    int category_id;
    int group_id;

    public TagEntity() {
    }

    private TagEntity(Builder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.key = builder.key;
        this.category_id = builder.category_id;
        this.group_id = builder.group_id;
    }

    public String getName() {
        return this.name;
    }

    public String getKey() {
        return this.key;
    }

    public int getCategoryId() { return this.category_id; }

    public int getGroupId() { return this.group_id; }

    public int getId(){
        return this.id;
    }

    public final static class Builder {
        int id;
        String name;
        String key;
        int category_id;
        int group_id;


    }

}
