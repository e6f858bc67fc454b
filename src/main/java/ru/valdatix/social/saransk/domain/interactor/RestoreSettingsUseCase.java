/*
 * Loads the stored settings list from app storage and wraps each emitted list as a success
 * response.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.Setting;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.requests.LoadSettingsRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class RestoreSettingsUseCase extends UseCase<LoadSettingsRequest, UseCaseResponse<List<Setting>>> {

    private final AppStorage mAppStorage;


    public RestoreSettingsUseCase(AppStorage appStorage,
                                 ThreadExecutor threadExecutor,
                                 PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        mAppStorage = appStorage;
    }

    @Override
    protected Observable<UseCaseResponse<List<Setting>>> buildUseCaseObservable(LoadSettingsRequest loadSettingsRequest) {
        // Storage failures are not converted here: they arrive as onError, while every emitted
        // list, empty ones included, counts as success. The base class subscribes to the returned
        // observable on the thread executor.
        return mAppStorage.restoreSettings()
                .map((UseCaseResponse::buildSuccessResponse));
    }
}
