/*
 * Generic holder for a response of any type, unlike the bounded variants. toString prints
 * SimpleResponse{response=...}.
 */
package ru.valdatix.social.saransk.domain.responces;

public class SimpleResponse<M> {
    M response;

    public M getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return "SimpleResponse{" +
                "response=" + response +
                '}';
    }
}
