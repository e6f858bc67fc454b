/*
 * Base for entities with an integer id, which defaults to 0.
 */
package ru.valdatix.social.saransk.domain.entities;

public class Model {
    int id;

    public int getId() {
        return id;
    }
}
