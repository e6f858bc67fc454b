/*
 * Holds a group position number that stays zero unless the field is set.
 */
package ru.valdatix.social.saransk.domain.entities;

public class Suggest {
    int internal_group_position = 0;

    public int getInternalGroupPosition()
    {
        return internal_group_position;
    }
}
