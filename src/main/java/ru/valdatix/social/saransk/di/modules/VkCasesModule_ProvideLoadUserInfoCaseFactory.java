/*
 * Supplies the profile-loading use case and carries the widest set of dependencies in the group.
 * The factory keeps the module and six providers. On each get() it resolves AppStorage,
 * VkSdkService, NetworkService, AnalyticsService, ThreadExecutor and PostExecutionThread in that
 * order and passes them to VkCasesModule.provideLoadUserInfoCase. That method reorders them for
 * the LoadUserInfoCase constructor, and the result is null-checked before it is returned.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.analytics.AnalyticsService;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.repository.VkSdkService;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

/**
 * The only factory here with an AnalyticsService provider; all six collaborators come from the
 * graph.
 */
public final class VkCasesModule_ProvideLoadUserInfoCaseFactory implements Provider {
    private final VkCasesModule module;
    private final Provider<AppStorage> appStorageProvider;
    private final Provider<VkSdkService> vkSdkServiceProvider;
    private final Provider<NetworkService> networkServiceProvider;
    private final Provider<AnalyticsService> analyticsServiceProvider;
    private final Provider<ThreadExecutor> threadExecutorProvider;
    private final Provider<PostExecutionThread> postExecutionThreadProvider;

    /**
     * The field and parameter order follows the module method's signature, with NetworkService
     * before AnalyticsService, not the LoadUserInfoCase constructor, which takes them the other
     * way round.
     */
    public VkCasesModule_ProvideLoadUserInfoCaseFactory(VkCasesModule module, Provider<AppStorage> appStorageProvider, Provider<VkSdkService> vkSdkServiceProvider, Provider<NetworkService> networkServiceProvider, Provider<AnalyticsService> analyticsServiceProvider, Provider<ThreadExecutor> threadExecutorProvider, Provider<PostExecutionThread> postExecutionThreadProvider) {
        this.module = module;
        this.appStorageProvider = appStorageProvider;
        this.vkSdkServiceProvider = vkSdkServiceProvider;
        this.networkServiceProvider = networkServiceProvider;
        this.analyticsServiceProvider = analyticsServiceProvider;
        this.threadExecutorProvider = threadExecutorProvider;
        this.postExecutionThreadProvider = postExecutionThreadProvider;
    }

    /**
     * Resolves all six providers on every call and returns a new LoadUserInfoCase. The module
     * method has no scope, so two injections of this binding receive separate interactors.
     */
    public UseCase<UseCaseRequest, UseCaseResponse<Profile>> get() {
        return provideLoadUserInfoCase(this.module, this.appStorageProvider.get(), this.vkSdkServiceProvider.get(), this.networkServiceProvider.get(), this.analyticsServiceProvider.get(), this.threadExecutorProvider.get(), this.postExecutionThreadProvider.get());
    }

    public static VkCasesModule_ProvideLoadUserInfoCaseFactory create(VkCasesModule module, Provider<AppStorage> appStorageProvider, Provider<VkSdkService> vkSdkServiceProvider, Provider<NetworkService> networkServiceProvider, Provider<AnalyticsService> analyticsServiceProvider, Provider<ThreadExecutor> threadExecutorProvider, Provider<PostExecutionThread> postExecutionThreadProvider) {
        return new VkCasesModule_ProvideLoadUserInfoCaseFactory(module, appStorageProvider, vkSdkServiceProvider, networkServiceProvider, analyticsServiceProvider, threadExecutorProvider, postExecutionThreadProvider);
    }

    /**
     * Passes the values straight through in the module method's order, leaving any reordering to
     * VkCasesModule. A null result from the module becomes a NullPointerException through
     * checkNotNullFromProvides.
     */
    public static UseCase<UseCaseRequest, UseCaseResponse<Profile>> provideLoadUserInfoCase(VkCasesModule instance, AppStorage appStorage, VkSdkService vkSdkService, NetworkService networkService, AnalyticsService analyticsService, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return Preconditions.checkNotNullFromProvides(instance.provideLoadUserInfoCase(appStorage, vkSdkService, networkService, analyticsService, threadExecutor, postExecutionThread));
    }
}
