/*
 * Sends a complaint about a post through NetworkService, appending the current profile id to the
 * message when a profile is known. The profile lookup runs eagerly while the observable is built,
 * not at subscription. The network call's values are wrapped as success responses.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;

import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.ComplaintRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class ComplaintUseCase extends UseCase<ComplaintRequest, UseCaseResponse<Boolean>> {
    private final NetworkService mNetworkService;
    private final AppStorage mAppStorage;

    public ComplaintUseCase(AppStorage appStorage,
                            NetworkService networkService,
                            ThreadExecutor threadExecutor,
                            PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        mNetworkService = networkService;
        mAppStorage = appStorage;
    }

    @Override
    protected Observable<UseCaseResponse<Boolean>> buildUseCaseObservable(ComplaintRequest request) {
        String message = request.getMessage();
        Profile currentProfile = mAppStorage.getCurrentProfile();
        // Falls back to the stored profile when none is held in memory. If both lookups return
        // null, the message goes out unchanged.
        if(currentProfile == null) {
            currentProfile = mAppStorage.restoreCurrentProfile();
        }
        if(currentProfile != null) {
            // For example, the message "spam" with profile id 42 becomes "spam (42)". A null
            // message becomes "null (42)" through string concatenation.
            message += " (" + currentProfile.getId() + ")";
        }
        // Errors from the network call are not caught here and reach the subscriber.
        return mNetworkService
                .complaint(request.getPostId(), request.getReason(), message)
                .map(UseCaseResponse::buildSuccessResponse);
    }
}
