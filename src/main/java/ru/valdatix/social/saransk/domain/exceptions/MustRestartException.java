/*
 * Checked throwable that only carries the message passed to Throwable.
 */
package ru.valdatix.social.saransk.domain.exceptions;

public class MustRestartException extends Throwable {
    public MustRestartException(String message) {
        super(message);
    }
}
