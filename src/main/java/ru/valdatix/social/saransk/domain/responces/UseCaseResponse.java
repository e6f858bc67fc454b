/*
 * Result wrapper for a use case: a status flag plus either an entity or a message. Each
 * constructor sets only one of the two and leaves the other null.
 */
package ru.valdatix.social.saransk.domain.responces;

public class UseCaseResponse<T> {

    private final boolean status;
    final T entity;
    private final String message;

    public UseCaseResponse(boolean status, String message) {
        this.status = status;
        this.message = message;
        this.entity = null;
    }

    public UseCaseResponse(boolean status, T entity) {
        this.status = status;
        this.entity = entity;
        this.message = null;
    }

    public boolean isStatusOk() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getEntity() {
        return entity;
    }

    /**
     * Pairs true with the entity. buildErrorResponse below pairs false with a message.
     */
    public static <T> UseCaseResponse<T> buildSuccessResponse(T entity) {
        return new UseCaseResponse<>(true, entity);
    }

    public static <T> UseCaseResponse<T> buildErrorResponse(String message) {
        return new UseCaseResponse<>(false, message);
    }
}
