/*
 * Records in AppStorage whether the application is opened or closed, as a use case that emits a
 * single true response. buildUseCaseObservable wraps the storage call in Observable.create, so
 * nothing touches storage until the observable is subscribed. Storage failures then arrive as
 * onError instead of being thrown while the observable is built.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.requests.ApplicationStateRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class ApplicationStateUseCase extends UseCase<ApplicationStateRequest, UseCaseResponse<Boolean>> {
    private final AppStorage mAppStorage;

    public ApplicationStateUseCase(AppStorage appStorage,
                                   ThreadExecutor threadExecutor,
                                   PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        mAppStorage = appStorage;
    }

    @Override
    protected Observable<UseCaseResponse<Boolean>> buildUseCaseObservable(ApplicationStateRequest request) {
        return Observable.create(emitter -> {
            try {
                // Only the closed state closes. Any other state, including a null from getState,
                // takes the open branch, because equals is called on the constant.
                if(ApplicationStateRequest.ApplicationState.closed.equals(request.getState())) {
                    mAppStorage.closeApplication();
                } else {
                    mAppStorage.openApplication();
                }

                // True is emitted only after the storage call returned. Any Throwable from storage
                // skips to onError below.
                emitter.onNext(UseCaseResponse.buildSuccessResponse(true));
                emitter.onComplete();
            } catch (Throwable throwable) {
                emitter.onError(throwable);
            }
        });
    }
}
