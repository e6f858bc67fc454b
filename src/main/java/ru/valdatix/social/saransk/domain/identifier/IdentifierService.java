/*
 * Interface with one call to load a user hash and one to read it as a String.
 */
package ru.valdatix.social.saransk.domain.identifier;

public interface IdentifierService {
    String getUserHash();
    void loadHash();
}
