/*
 * Unchecked exception with no message, so callers need not declare or catch it.
 */
package ru.valdatix.social.saransk.domain.exceptions;

public class NoVideoException extends RuntimeException {
}
