/*
 * Holds a community's id, names, closed flag, type, photo URLs in three sizes, member count, wall
 * setting and posting permission, plus two app-side flags: internal and group membership. Equality
 * and hashing use only id, so two instances with the same id but different fields count as one
 * group in sets and maps. It is built through Builder or filled field by field by
 * GroupEntity$$Parcelable.
 */
package ru.valdatix.social.saransk.entities;

import org.parceler.Parcel;

@Parcel
public class GroupEntity {
    int id;
    String name;
    String screen_name;
    int is_closed;
    String type;
    String photo_50;
    String photo_100;
    String photo_200;
    int members_count;
    /**
     * Boxed so it can hold null; GroupEntity$$Parcelable writes a marker so that null survives
     * parceling.
     */
    Integer wall;
    /**
     * Posting counts as allowed only when this equals 1; see getCanPost.
     */
    int can_post = 0;
    boolean internal = false;
    boolean isGroupMember = false;

    public GroupEntity() {
    }

    /**
     * Groups built this way start with isGroupMember false; membership is set afterwards through
     * setGroupMember.
     */
    private GroupEntity(Builder builder) {
        id = builder.id;
        name = builder.name;
        screen_name = builder.screen_name;
        is_closed = builder.is_closed;
        type = builder.type;
        photo_50 = builder.photo_50;
        photo_100 = builder.photo_100;
        photo_200 = builder.photo_200;
        members_count = builder.members_count;
        wall = builder.wall;
        can_post = builder.can_post;
        internal = builder.internal;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getScreenName() {
        return screen_name;
    }

    public int getIsClosed() {
        return is_closed;
    }

    public String getType() {
        return type;
    }

    /**
     * Internal groups count as pages whatever their type. Otherwise type must be non-null, since
     * equals is called on it, and only "page" matches.
     */
    public boolean isPage() {
        return isInternal() || type.equals("page");
    }

    public String getPhoto50() {
        return photo_50;
    }

    public String getPhoto100() {
        return photo_100;
    }

    public String getPhoto200() {
        return photo_200;
    }

    public void setGroupMember(boolean groupMember) {
        this.isGroupMember = groupMember;
    }

    public boolean isGroupMember() {
        return this.isGroupMember;
    }

    /**
     * Any value other than 1, such as 0 or 2, yields false.
     */
    public boolean getCanPost() {
        return this.can_post == 1;
    }

    public boolean isInternal() {
        return this.internal;
    }

    /**
     * Sets the 100 and 200 sizes to the same url, while photo_50 keeps its earlier value.
     */
    public void setPhoto(String url) {
        this.photo_200 = photo_100 = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMembersCount() {
        return this.members_count;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if ((o == null) || (o.getClass() != this.getClass()))
            return false;
        GroupEntity g = (GroupEntity) o;
        return g.getId() == this.getId();
    }

    @Override
    public int hashCode() {
        return this.getId();
    }

    public final static class Builder {
        int id;
        String name;
        String screen_name;
        int is_closed;
        String type;
        String photo_50;
        String photo_100;
        String photo_200;
        int members_count;
        Integer wall;
        int can_post = 0;
        boolean internal = false;
        boolean isGroupMember = false;

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder name(String type) {
            this.name = type;
            return this;
        }

        public Builder screenName(String type) {
            this.screen_name = type;
            return this;
        }

        public Builder isClosed(int type) {
            this.is_closed = type;
            return this;
        }

        public Builder photo50(String photo_50) {
            this.photo_50 = photo_50;
            return this;
        }

        public Builder photo100(String photo_100) {
            this.photo_100 = photo_100;
            return this;
        }

        public Builder photo200(String photo_200) {
            this.photo_200 = photo_200;
            return this;
        }

        public Builder membersCount(int members_count) {
            this.members_count = members_count;
            return this;
        }

        public Builder wall(Integer wall) {
            this.wall = wall;
            return this;
        }

        public Builder canPost(int can_post) {
            this.can_post = can_post;
            return this;
        }

        public Builder internal(boolean internal) {
            this.internal = internal;
            return this;
        }

        public GroupEntity build() {
            return new GroupEntity(this);
        }

    }

}
