/*
 * A menu entry with a name, description, link, enabled flag and text colours.
 */
package ru.valdatix.social.saransk.domain.entities;

public class MenuItem {
    String name;
    String description;
    String link;
    String name_color;
    String description_color;
    boolean enabled;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getNameColor() {
        // A missing colour defaults to black, "#000000", for both the name and the description.
        return name_color != null ? name_color : "#000000";
    }

    public String getDescriptionColor() {
        return description_color != null ? description_color : "#000000";
    }

    public boolean isEnabled() {
        return enabled;
    }
}
