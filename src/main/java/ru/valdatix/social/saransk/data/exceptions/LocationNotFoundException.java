/*
 * Unchecked exception with a fixed message for a location lookup that yields nothing.
 */
package ru.valdatix.social.saransk.data.exceptions;

public class LocationNotFoundException extends RuntimeException {
    public LocationNotFoundException() {
        super("Location not found");
    }
}
