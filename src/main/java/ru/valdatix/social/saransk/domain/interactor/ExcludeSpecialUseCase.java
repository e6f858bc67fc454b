/*
 * Excludes a special item by its id through AppStorage and wraps each value the storage observable
 * emits as a success response.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.requests.ExcludeSpecialRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class ExcludeSpecialUseCase extends UseCase<ExcludeSpecialRequest, UseCaseResponse<Boolean>> {
    private final AppStorage mAppStorage;

    public ExcludeSpecialUseCase(AppStorage appStorage,
                                 ThreadExecutor threadExecutor,
                                 PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        mAppStorage = appStorage;
    }

    @Override
    protected Observable<UseCaseResponse<Boolean>> buildUseCaseObservable(ExcludeSpecialRequest request) {
        // The id is read while the observable is built. A null special therefore throws at build
        // time rather than arriving through onError.
        return mAppStorage
                .excludeSpecial(request.getSpecial().getId())
                .map(UseCaseResponse::buildSuccessResponse);
    }
}
