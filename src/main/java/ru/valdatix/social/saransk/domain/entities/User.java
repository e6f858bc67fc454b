/*
 * Holds only a color string, with no accessors.
 */
package ru.valdatix.social.saransk.domain.entities;

public class User {
    String color;
}
