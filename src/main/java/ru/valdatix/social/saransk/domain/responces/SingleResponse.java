/*
 * Generic holder whose response is bound to a Model subtype and read through getResponse. toString
 * prints it inside Response{...}.
 */
package ru.valdatix.social.saransk.domain.responces;

import ru.valdatix.social.saransk.domain.entities.Model;

public class SingleResponse<M extends Model> {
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
