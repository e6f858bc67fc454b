/*
 * Holds a fixed version string and API key, visible within this package.
 */
package ru.valdatix.social.saransk.data.location.request;

public class Common {
    final String version;
    final String api_key;

    public Common(String version, String api_key) {
        this.version = version;
        this.api_key = api_key;
    }

}
