/*
 * Immutable pairing of a time value and a response string; the constructor takes time first, the
 * reverse of the field declaration order.
 */
package ru.valdatix.social.saransk.domain.requests;

public class CheckPushTimeRequest implements UseCaseRequest {

    private final String response;
    private final long time;

    public CheckPushTimeRequest(long time, String response) {
        this.response = response;
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public String getResponse() {
        return response;
    }
}
