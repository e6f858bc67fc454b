/*
 * An empty final class with no fields or methods to maintain.
 */
package ru.valdatix.social.saransk.data.utils;

public final class NotificationUtils$$ExternalSyntheticApiModelOutline0 {
}
