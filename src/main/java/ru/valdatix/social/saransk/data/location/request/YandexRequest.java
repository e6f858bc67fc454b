/*
 * Wraps one Common value, fixed at construction and visible within this package.
 */
package ru.valdatix.social.saransk.data.location.request;

public class YandexRequest {
    final Common common;

    public YandexRequest(Common common) {
        this.common = common;
    }

}
