/*
 * Methodless marker interface; the request classes alongside it implement it so they can be passed
 * as use-case inputs.
 */
package ru.valdatix.social.saransk.domain.requests;

public interface UseCaseRequest {

}
