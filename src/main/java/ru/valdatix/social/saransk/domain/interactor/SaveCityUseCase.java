/*
 * Stores a newly chosen city after clearing the stored categories, and reports the outcome as a
 * response instead of an error signal.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.requests.SaveCityRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class SaveCityUseCase extends UseCase<SaveCityRequest, UseCaseResponse> {

    private final AppStorage mAppStorage;

    public SaveCityUseCase(AppStorage appStorage,
                           ThreadExecutor threadExecutor,
                           PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.mAppStorage = appStorage;
    }

    @Override
    protected Observable<UseCaseResponse> buildUseCaseObservable(SaveCityRequest saveCityRequest) {
        return Observable.create(emitter -> {
            try {
                // Clearing runs first; if it throws, the city is not saved and the old one stays.
                mAppStorage.cleanCategories();
                mAppStorage.saveCity(saveCityRequest.getCity());
                emitter.onNext(UseCaseResponse.buildSuccessResponse(null));

            } catch (Throwable e) {
                // Any failure becomes an error response carrying the exception message, so the
                // observer's onError is not called for storage problems.
                emitter.onNext(UseCaseResponse.buildErrorResponse(e.getMessage()));
            }

            // Completes in both branches, after exactly one response.
            emitter.onComplete();
        });
    }
}
