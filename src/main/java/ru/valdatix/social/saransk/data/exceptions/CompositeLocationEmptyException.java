/*
 * Unchecked exception thrown by CompositeLocationService's constructor when given no child
 * services.
 */
package ru.valdatix.social.saransk.data.exceptions;

public class CompositeLocationEmptyException extends RuntimeException {
    public CompositeLocationEmptyException() {
        super("CompositeLocationService has no any child location services");
    }
}
