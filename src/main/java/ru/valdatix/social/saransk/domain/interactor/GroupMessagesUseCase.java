/*
 * Asks NetworkService to allow messages from the requested group and wraps each Integer it emits
 * as a success response.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.JoinRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class GroupMessagesUseCase extends UseCase<JoinRequest, UseCaseResponse<Integer>> {
    private final NetworkService mNetworkService;
    private final AppStorage mAppStorage;

    public GroupMessagesUseCase(NetworkService networkService,
                                AppStorage appStorage,
                                ThreadExecutor threadExecutor,
                                PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        mNetworkService = networkService;
        mAppStorage = appStorage;
    }

    @Override
    protected Observable<UseCaseResponse<Integer>> buildUseCaseObservable(JoinRequest request) {
        // Network errors pass through to the subscriber unchanged. Unlike JoinUseCase, nothing is
        // recorded in AppStorage on success.
        return mNetworkService.allowMessagesFromGroup(request.getGroupId()).map(UseCaseResponse::buildSuccessResponse);
    }
}
