/*
 * Field-less request; an instance only signals that settings should be loaded.
 */
package ru.valdatix.social.saransk.domain.requests;

public class LoadSettingsRequest implements UseCaseRequest {

}
