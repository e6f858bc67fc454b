/*
 * Passes the request's settings to app storage and wraps the Boolean result of the save as a
 * success response.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.requests.SaveSettingsRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class SaveSettingsUseCase extends UseCase<SaveSettingsRequest, UseCaseResponse<Boolean>> {

    private final AppStorage mAppStorage;

    public SaveSettingsUseCase(AppStorage appStorage,
                              ThreadExecutor threadExecutor,
                              PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.mAppStorage = appStorage;
    }

    @Override
    protected Observable<UseCaseResponse<Boolean>> buildUseCaseObservable(SaveSettingsRequest saveNotificationRequest) {
        // A false result still becomes a success response carrying false; only an error from the
        // storage observable reaches onError. The base class subscribes to that observable on the
        // thread executor.
        return mAppStorage.saveSettings(saveNotificationRequest.getSettings())
                .map(UseCaseResponse::buildSuccessResponse);
    }
}
