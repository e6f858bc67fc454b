/*
 * Describes a group source with a name, photo links and a group id. getId returns the group id.
 * The active flag starts as true until setActive changes it.
 */
package ru.valdatix.social.saransk.domain.entities;

public class Source extends Model{
    String name;
    String photo_100;
    int group_id;
    String photo_200;
    String photo_50;
    boolean active = true;

    @Override
    public int getId() {
        return getGroupId();
    }

    public int getGroupId() {
        return group_id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto100() {
        return photo_100;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
