/*
 * Saves the excluded categories, excluded sources and hidden sources from the request, and returns
 * true or an error response carrying the exception message.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.requests.SaveFiltersRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class SaveFiltersUseCase extends UseCase<SaveFiltersRequest, UseCaseResponse<Boolean>> {

    private final AppStorage mAppStorage;

    public SaveFiltersUseCase(AppStorage appStorage,
                              ThreadExecutor threadExecutor,
                              PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.mAppStorage = appStorage;
    }

    @Override
    protected Observable<UseCaseResponse<Boolean>> buildUseCaseObservable(SaveFiltersRequest saveFilterRequest) {
        // These writes run at once on the thread calling execute, not on the thread executor,
        // because they happen while the observable is built rather than when it is subscribed.
        try {
            mAppStorage.saveExcludeCategories(saveFilterRequest.getCategories());
            mAppStorage.saveExcludeSources(saveFilterRequest.getSources());
            // Writes are not rolled back: if saving excluded sources throws, the categories are
            // already saved and the hidden sources are skipped.
            mAppStorage.saveHiddenSources(saveFilterRequest.getHiddenSources());
        } catch (Throwable throwable) {
            return Observable.just(UseCaseResponse.buildErrorResponse(throwable.getMessage()));
        }

        return Observable.just(UseCaseResponse.buildSuccessResponse(true));
    }
}
