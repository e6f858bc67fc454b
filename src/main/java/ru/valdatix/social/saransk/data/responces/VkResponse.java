/*
 * Wraps VK's top-level "response" JSON field, which Gson fills by name.
 */
package ru.valdatix.social.saransk.data.responces;

public class VkResponse<T> {
    T response;

    public T getResponse() {
        return response;
    }
}
