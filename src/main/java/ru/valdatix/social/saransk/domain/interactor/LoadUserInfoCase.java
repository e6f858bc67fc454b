/*
 * Fetches the current user from the network, stores it as the current profile and emits it in a
 * success response. Each user is saved before its response is emitted, so restoreCurrentProfile in
 * LoadPostsUseCase and LoadParametersUseCase sees it afterwards. A network error reaches the
 * subscriber as onError, and nothing is saved.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;

import ru.valdatix.social.saransk.domain.analytics.AnalyticsService;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.repository.VkSdkService;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class LoadUserInfoCase extends UseCase<UseCaseRequest, UseCaseResponse<Profile>> {

    private final VkSdkService mVkSdkService;
    private final NetworkService mNetworkService;
    private final AppStorage mAppStorage;
    private final AnalyticsService mAnalyticsService;

    public LoadUserInfoCase(AppStorage appStorage,
                            VkSdkService vkSdkService,
                            AnalyticsService analyticsService,
                            NetworkService networkService, ThreadExecutor threadExecutor,
                            PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        mVkSdkService = vkSdkService;
        mNetworkService = networkService;
        mAppStorage = appStorage;
        mAnalyticsService = analyticsService;
    }

    @Override
    protected Observable<UseCaseResponse<Profile>> buildUseCaseObservable(UseCaseRequest params) {
        return mNetworkService.getCurrentUser()
                .map(user -> {
                    // Storage is written on whatever thread runs this map, before the response is
                    // built. A failure while saving turns into onError, and no response is
                    // emitted.
                    mAppStorage.saveCurrentProfile(user);
                    return UseCaseResponse.buildSuccessResponse(user);
                });
    }
}
