/*
 * Carries a single flag telling the cities use case whether to also detect the current location.
 */
package ru.valdatix.social.saransk.domain.requests;

public class LoadCitiesRequest implements UseCaseRequest {

    private final boolean mDetectCurrentLocation;

    public LoadCitiesRequest(boolean detectCurrentLocation) {
        mDetectCurrentLocation = detectCurrentLocation;
    }

    public boolean isDetectCurrentLocation() {
        return mDetectCurrentLocation;
    }
}
