/*
 * Generic holder whose single response field is bound to an Items subtype. toString prints it
 * inside Response{...}.
 */
package ru.valdatix.social.saransk.domain.responces;

import ru.valdatix.social.saransk.domain.entities.Items;

public class ItemsResponse<M extends Items> {
    M response;

    public M getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return "Response{" +
                "response=" + response +
                '}';
    }
}
