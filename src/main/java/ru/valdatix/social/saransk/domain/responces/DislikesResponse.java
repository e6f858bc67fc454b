/*
 * Declares an empty type with no fields or methods.
 */
package ru.valdatix.social.saransk.domain.responces;

public class DislikesResponse {
}
