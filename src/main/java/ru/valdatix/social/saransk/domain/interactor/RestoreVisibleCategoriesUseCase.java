/*
 * Returns the visible categories from storage, with each one's included flag set against the saved
 * excluded category ids. All work happens inside create, so it runs when the base class subscribes
 * on the thread executor, and any exception thrown there becomes onError.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class RestoreVisibleCategoriesUseCase extends UseCase<UseCaseRequest, UseCaseResponse<List<Category>>> {

    private final AppStorage mAppStorage;

    public RestoreVisibleCategoriesUseCase(AppStorage appStorage,
                                           ThreadExecutor threadExecutor,
                                           PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.mAppStorage = appStorage;
    }

    @Override
    protected Observable<UseCaseResponse<List<Category>>> buildUseCaseObservable(UseCaseRequest request) {
        return Observable.<List<Category>>create(emitter -> {
            // Categories live only in memory; after the process was restarted there are none.
            final List<Category> visibleCategories = mAppStorage.restoreVisibleCategories();
            // A null list is treated as empty, so the observer gets a success response with no
            // categories rather than an error.
            final List<Category> categoryList = visibleCategories != null ? visibleCategories : new ArrayList<>();
            final Set<Integer> excludeCategories = mAppStorage.restoreExcludeCategories();
            for (Category category : categoryList) {
                // Flags are written onto the returned category objects themselves: with excluded
                // ids {3}, category 1 ends up included and category 3 not included.
                category.setIncluded(!excludeCategories.contains(category.getId()));
            }
            emitter.onNext(categoryList);
            emitter.onComplete();

        }).map(UseCaseResponse::buildSuccessResponse);
    }
}
