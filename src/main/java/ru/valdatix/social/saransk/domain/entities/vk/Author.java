/*
 * Carries an author's name, color and fkey through plain getters.
 */
package ru.valdatix.social.saransk.domain.entities.vk;

public class Author {
    String name;
    String color;
    String fkey;

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getFkey() {
        return fkey;
    }

}
