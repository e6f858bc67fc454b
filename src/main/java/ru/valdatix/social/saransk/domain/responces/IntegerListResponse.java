/*
 * Wraps a counted list of integers in a response field. getItems returns an immutable empty list
 * when that field is missing.
 */
package ru.valdatix.social.saransk.domain.responces;

import java.util.Collections;
import java.util.List;

public class IntegerListResponse {

    SimpleInternalResponse response;

    static class SimpleInternalResponse {

        int count;
        List<Integer> items;

        public List<Integer> getItems() {
            return items;
        }
    }

    public List<Integer> getItems() {
        if (response != null) {
            return response.getItems();
        } else {
            return Collections.emptyList();
        }
    }
}
