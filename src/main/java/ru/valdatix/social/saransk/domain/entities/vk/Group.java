/*
 * A group whose equality and hash depend only on getId from Model, so two Groups with the same id
 * are equal whatever their other fields hold. Internal groups report a wall of 1 and can_post of 1
 * regardless of their stored values.
 */
package ru.valdatix.social.saransk.domain.entities.vk;

import ru.valdatix.social.saransk.domain.entities.Model;

public class Group extends Model{

    boolean internal = false;

    boolean isGroupMember = false;

    String name;

    String screen_name;

    int is_closed;

    String type;

    String photo_50;

    String photo_100;

    String photo_200;

    int members_count;

    Integer wall = null;

    int can_post = 0;

    public boolean isInternal() {
        return internal;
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
        isGroupMember = groupMember;
    }

    public boolean isGroupMember() {
        return isGroupMember;
    }

    public int getMembersCount() {
        return members_count;
    }

    public Integer getWall() {
        // Boxed so that a null wall from a non-internal group passes through unchanged.
        return isInternal() ? Integer.valueOf(1) : wall;
    }

    public int getCanPost() {
        return isInternal() ? 1 : can_post;
    }

    public boolean isAllowSuggest() {
        // Suggestions are allowed only when is_closed is 0; any other value, such as 1 or 2,
        // blocks them.
        return is_closed == 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so an instance of a subclass never equals a Group with
        // the same id.
        return o != null && o.getClass() == getClass() && ((Group)o).getId() == getId();
    }

    @Override
    public int hashCode() {
        return getId();
    }
}
