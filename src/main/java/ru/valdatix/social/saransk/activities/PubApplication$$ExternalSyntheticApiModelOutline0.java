/*
 * Empty final class with no fields or methods to call.
 */
package ru.valdatix.social.saransk.activities;

public final class PubApplication$$ExternalSyntheticApiModelOutline0 {
}
