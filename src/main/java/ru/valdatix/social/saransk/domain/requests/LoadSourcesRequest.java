/*
 * Carries the source type string, the same kind of key that NetworkService.fetchSources and
 * AppStorage.restoreExcludeSources take.
 */
package ru.valdatix.social.saransk.domain.requests;

public class LoadSourcesRequest implements UseCaseRequest {

    private final String mType;

    public LoadSourcesRequest(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }
}
