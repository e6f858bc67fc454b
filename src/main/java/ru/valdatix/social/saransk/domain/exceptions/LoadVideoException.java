/*
 * Checked throwable that only carries the message passed to Throwable.
 */
package ru.valdatix.social.saransk.domain.exceptions;

public class LoadVideoException extends Throwable {

    public LoadVideoException(String message) {
        super(message);
    }
}
