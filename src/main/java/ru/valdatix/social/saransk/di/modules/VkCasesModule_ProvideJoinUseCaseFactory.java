/*
 * Supplies the join use case. The factory keeps the module and four dependency providers. Each
 * get() resolves NetworkService, AppStorage, ThreadExecutor and PostExecutionThread, passes them
 * to VkCasesModule.provideJoinUseCase and null-checks the returned interactor. Its field layout
 * and argument order mirror the group messages factory exactly.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.JoinRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class VkCasesModule_ProvideJoinUseCaseFactory implements Provider {
    private final VkCasesModule module;
    private final Provider<NetworkService> networkServiceProvider;
    private final Provider<AppStorage> appStorageProvider;
    private final Provider<ThreadExecutor> threadExecutorProvider;
    private final Provider<PostExecutionThread> postExecutionThreadProvider;

    /**
     * Providers are stored, not resolved here. Their values are pulled only when get() runs, so a
     * dependency that is not yet needed is not built early.
     */
    public VkCasesModule_ProvideJoinUseCaseFactory(VkCasesModule module, Provider<NetworkService> networkServiceProvider, Provider<AppStorage> appStorageProvider, Provider<ThreadExecutor> threadExecutorProvider, Provider<PostExecutionThread> postExecutionThreadProvider) {
        this.module = module;
        this.networkServiceProvider = networkServiceProvider;
        this.appStorageProvider = appStorageProvider;
        this.threadExecutorProvider = threadExecutorProvider;
        this.postExecutionThreadProvider = postExecutionThreadProvider;
    }

    /**
     * Each call resolves all four providers and yields a new JoinUseCase. Repeated injections
     * therefore never share an instance through this factory.
     */
    public UseCase<JoinRequest, UseCaseResponse<Integer>> get() {
        return provideJoinUseCase(this.module, this.networkServiceProvider.get(), this.appStorageProvider.get(), this.threadExecutorProvider.get(), this.postExecutionThreadProvider.get());
    }

    public static VkCasesModule_ProvideJoinUseCaseFactory create(VkCasesModule module, Provider<NetworkService> networkServiceProvider, Provider<AppStorage> appStorageProvider, Provider<ThreadExecutor> threadExecutorProvider, Provider<PostExecutionThread> postExecutionThreadProvider) {
        return new VkCasesModule_ProvideJoinUseCaseFactory(module, networkServiceProvider, appStorageProvider, threadExecutorProvider, postExecutionThreadProvider);
    }

    /**
     * Applies the same null check as the other factories. A null from the module's
     * provideJoinUseCase surfaces as a NullPointerException here.
     */
    public static UseCase<JoinRequest, UseCaseResponse<Integer>> provideJoinUseCase(VkCasesModule instance, NetworkService networkService, AppStorage appStorage, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return Preconditions.checkNotNullFromProvides(instance.provideJoinUseCase(networkService, appStorage, threadExecutor, postExecutionThread));
    }
}
