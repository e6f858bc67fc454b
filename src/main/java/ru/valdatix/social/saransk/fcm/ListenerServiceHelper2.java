/*
 * Declares an empty final class that has no fields or methods.
 */
package ru.valdatix.social.saransk.fcm;

public final class ListenerServiceHelper2 {
}
