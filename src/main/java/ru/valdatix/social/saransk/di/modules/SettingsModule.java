/*
 * Builds the two settings use cases, restore and save, from AppStorage and the two executors. Each
 * method constructs a new object on every call, so callers never share an instance through this
 * class.
 */
package ru.valdatix.social.saransk.di.modules;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.Setting;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.RestoreSettingsUseCase;
import ru.valdatix.social.saransk.domain.interactor.SaveSettingsUseCase;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.requests.LoadSettingsRequest;
import ru.valdatix.social.saransk.domain.requests.SaveSettingsRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class SettingsModule {
    /**
     * Returns a new RestoreSettingsUseCase, exposed as a UseCase from LoadSettingsRequest to a
     * list of Setting. Storage and executors are passed through unchanged and in the same order.
     * The method has no access modifier, so only code in this package can call it directly.
     */
    UseCase<LoadSettingsRequest, UseCaseResponse<List<Setting>>> provideRestoreSettingsUseCase(AppStorage appStorage,
                                                                                               ThreadExecutor threadExecutor,
                                                                                               PostExecutionThread postExecutionThread) {
        return new RestoreSettingsUseCase(appStorage, threadExecutor, postExecutionThread);
    }

    /**
     * Returns a new SaveSettingsUseCase, whose response carries a Boolean. It takes the same three
     * inputs as the restore method, forwarded in the same order.
     */
    UseCase<SaveSettingsRequest, UseCaseResponse<Boolean>> provideSaveSettingsUseCase(AppStorage appStorage,
                                                                                      ThreadExecutor threadExecutor,
                                                                                      PostExecutionThread postExecutionThread) {
        return new SaveSettingsUseCase(appStorage, threadExecutor, postExecutionThread);
    }
}
