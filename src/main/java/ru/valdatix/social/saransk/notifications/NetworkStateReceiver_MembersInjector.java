/*
 * Writes the refresh use case straight into the receiver's field. This works because the field has
 * default access and both classes share a package.
 */
package ru.valdatix.social.saransk.notifications;

import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class NetworkStateReceiver_MembersInjector {
    public static void injectMRefreshFcmTokenUseCase(NetworkStateReceiver instance, UseCase<UseCaseRequest, UseCaseResponse<Boolean>> mRefreshFcmTokenUseCase) {
        instance.mRefreshFcmTokenUseCase = mRefreshFcmTokenUseCase;
    }
}
