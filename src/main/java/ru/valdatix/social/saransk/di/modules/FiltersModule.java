/*
 * Declares the Dagger bindings for the source-loading and category-restoring use cases. Each
 * method builds a new use case from dependencies that the graph supplies, and its return type is
 * the key the matching factory classes implement.
 */
package ru.valdatix.social.saransk.di.modules;

import java.util.List;

import dagger.Module;
import dagger.Provides;

import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.entities.Source;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.LoadSourcesUseCase;
import ru.valdatix.social.saransk.domain.interactor.RestoreVisibleCategoriesUseCase;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LoadSourcesRequest;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

@Module
public class FiltersModule {

    /**
     * Builds a new LoadSourcesUseCase on every call. The constructor receives storage, service,
     * executor and thread in the same order as the parameters.
     */
    @Provides
    UseCase<LoadSourcesRequest, UseCaseResponse<List<Source>>> provideLoadSourcesUseCase(
            AppStorage storage,
            NetworkService service,
            ThreadExecutor executor,
            PostExecutionThread thread) {
        return new LoadSourcesUseCase(storage, service, executor, thread);
    }

    /**
     * Needs no NetworkService, unlike the method above. The request type is the base
     * UseCaseRequest, so callers need no specific request subtype.
     */
    @Provides
    UseCase<UseCaseRequest, UseCaseResponse<List<Category>>> provideRestoreVisibleCategoriesUseCase(
            AppStorage storage,
            ThreadExecutor executor,
            PostExecutionThread thread) {
        return new RestoreVisibleCategoriesUseCase(storage, executor, thread);
    }
}
