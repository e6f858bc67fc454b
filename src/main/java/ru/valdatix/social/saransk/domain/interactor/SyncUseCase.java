package ru.valdatix.social.saransk.domain.interactor;

import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

/**
 * Use case without threading; all of the logic runs synchronously in {@link #execute}.
 */
public abstract class SyncUseCase<RQ extends UseCaseRequest, RS extends UseCaseResponse> {
    /**
     * Takes and returns the response type; the request type RQ is not part of the signature.
     */
    public abstract RS execute(RS t);
}
