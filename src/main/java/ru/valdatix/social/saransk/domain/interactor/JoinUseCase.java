/*
 * Joins a group through NetworkService. For each value the join emits, the group id is recorded in
 * AppStorage before that value is wrapped as a success response.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.JoinRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class JoinUseCase extends UseCase<JoinRequest, UseCaseResponse<Integer>> {
    private final NetworkService mNetworkService;
    private final AppStorage mAppStorage;

    public JoinUseCase(NetworkService networkService,
                       AppStorage appStorage,
                       ThreadExecutor threadExecutor,
                       PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        mNetworkService = networkService;
        mAppStorage = appStorage;
    }

    @Override
    protected Observable<UseCaseResponse<Integer>> buildUseCaseObservable(JoinRequest request) {
        return mNetworkService.join(request.getGroupId()).map(integer -> {
            // This runs inside map, so the group is stored only after the network emits, and a
            // failed join stores nothing. An exception thrown by addGroup becomes onError on the
            // stream.
            mAppStorage.addGroup(request.getGroupId());
            return UseCaseResponse.buildSuccessResponse(integer);
        });
    }
}
