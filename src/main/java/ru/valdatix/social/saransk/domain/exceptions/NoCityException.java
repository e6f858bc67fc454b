/*
 * Checked throwable with no message or fields, so only its type carries meaning.
 */
package ru.valdatix.social.saransk.domain.exceptions;

public class NoCityException extends Throwable {
}
