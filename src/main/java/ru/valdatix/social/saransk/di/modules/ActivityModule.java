/*
 * Supplies activity-level objects: it holds one BaseActivity, builds a Navigator on it, and builds
 * four use cases for loading parameters, saving filters, reading parameters synchronously and
 * application state. Each provide method receives its collaborators as arguments, so the activity
 * passed to the constructor is the only state. The ActivityModule_* factory classes call these
 * methods and throw NullPointerException on a null result. A null activity therefore fails when
 * the activity or something built on it is requested, not when the module is constructed.
 */
package ru.valdatix.social.saransk.di.modules;

import ru.valdatix.social.saransk.activities.BaseActivity;
import ru.valdatix.social.saransk.domain.analytics.AnalyticsService;
import ru.valdatix.social.saransk.domain.entities.CityAndCategories;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.identifier.IdentifierService;
import ru.valdatix.social.saransk.domain.interactor.ApplicationStateUseCase;
import ru.valdatix.social.saransk.domain.interactor.LoadParametersUseCase;
import ru.valdatix.social.saransk.domain.interactor.SaveFiltersUseCase;
import ru.valdatix.social.saransk.domain.interactor.SyncLoadParamsUseCase;
import ru.valdatix.social.saransk.domain.interactor.SyncUseCase;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.ApplicationStateRequest;
import ru.valdatix.social.saransk.domain.requests.LoadParametersRequest;
import ru.valdatix.social.saransk.domain.requests.SaveFiltersRequest;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.navigator.Navigator;

/**
 * A module to wrap the Activity state and expose it to the graph.
 */
public class ActivityModule {
    /**
     * Set once and shared by activity() and provideNavigator(), so every Navigator built here
     * works on the same activity.
     */
    private final BaseActivity mActivity;

    /**
     * Constructor for ActivityModule
     *
     * @param activity Base activity for views
     */
    public ActivityModule(BaseActivity activity) {
        mActivity = activity;
    }

    BaseActivity activity() {
        return mActivity;
    }

    /**
     * A new Navigator is created on each call; a caller that needs one shared instance must keep
     * the first result.
     */
    Navigator provideNavigator() {
        return new Navigator(mActivity);
    }

    /**
     * Passes its six arguments to the constructor in the order they are declared here; the module
     * method and its factory must change together if that order changes.
     */
    UseCase<LoadParametersRequest, UseCaseResponse<CityAndCategories>> provideLoadParametersUseCase(
            NetworkService networkService,
            AppStorage appStorage,
            IdentifierService identifierLoader,
            AnalyticsService analyticsService,
            ThreadExecutor threadExecutor,
            PostExecutionThread postExecutionThread) {
        return new LoadParametersUseCase(networkService,
                appStorage,
                identifierLoader,
                analyticsService,
                threadExecutor,
                postExecutionThread);
    }

    UseCase<SaveFiltersRequest, UseCaseResponse<Boolean>> provideSaveFiltersUseCase(
            AppStorage appStorage,
            ThreadExecutor threadExecutor,
            PostExecutionThread postExecutionThread) {
        return new SaveFiltersUseCase(appStorage, threadExecutor, postExecutionThread);
    }

    /**
     * The only use case here built without executors: it needs storage alone and is typed on the
     * plain UseCaseRequest.
     */
    SyncUseCase<UseCaseRequest, UseCaseResponse<CityAndCategories>> provideSyncLoadParamsUseCase(AppStorage appStorage) {
        return new SyncLoadParamsUseCase(appStorage);
    }

    UseCase<ApplicationStateRequest, UseCaseResponse<Boolean>> provideApplicationStateUseCase(
            AppStorage appStorage,
            ThreadExecutor threadExecutor,
            PostExecutionThread postExecutionThread) {
        return new ApplicationStateUseCase(appStorage, threadExecutor, postExecutionThread);
    }
}
