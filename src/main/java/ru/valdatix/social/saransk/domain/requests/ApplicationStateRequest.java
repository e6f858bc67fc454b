/*
 * Use-case request carrying whether the application was opened or closed. Outside this package the
 * static open() and close() factories are the only way to build one, since the constructor is
 * package-private.
 */
package ru.valdatix.social.saransk.domain.requests;

public class ApplicationStateRequest implements UseCaseRequest {

    private final ApplicationState state;

    ApplicationStateRequest(ApplicationState state) {
        this.state = state;
    }

    public ApplicationState getState() {
        return state;
    }

    public static ApplicationStateRequest open() {
        return new ApplicationStateRequest(ApplicationState.opened);
    }

    public static ApplicationStateRequest close() {
        return new ApplicationStateRequest(ApplicationState.closed);
    }

    public enum ApplicationState {
        opened, closed
    }
}
