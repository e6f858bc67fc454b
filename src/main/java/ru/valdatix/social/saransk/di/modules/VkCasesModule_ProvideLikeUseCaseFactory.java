/*
 * Supplies the like use case. The factory holds the module plus providers for NetworkService and
 * the two thread objects. Each get() resolves them, calls VkCasesModule.provideLikeUseCase and
 * null-checks the result.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LikeRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

/**
 * One of the smaller factories in the group: only three dependency providers besides the module.
 */
public final class VkCasesModule_ProvideLikeUseCaseFactory implements Provider {
    private final VkCasesModule module;
    private final Provider<NetworkService> networkServiceProvider;
    private final Provider<ThreadExecutor> threadExecutorProvider;
    private final Provider<PostExecutionThread> postExecutionThreadProvider;

    public VkCasesModule_ProvideLikeUseCaseFactory(VkCasesModule module, Provider<NetworkService> networkServiceProvider, Provider<ThreadExecutor> threadExecutorProvider, Provider<PostExecutionThread> postExecutionThreadProvider) {
        this.module = module;
        this.networkServiceProvider = networkServiceProvider;
        this.threadExecutorProvider = threadExecutorProvider;
        this.postExecutionThreadProvider = postExecutionThreadProvider;
    }

    /**
     * Builds a new LikeUseCase per call from freshly resolved dependencies, since the module
     * method is unscoped and always calls new.
     */
    public UseCase<LikeRequest, UseCaseResponse<Integer>> get() {
        return provideLikeUseCase(this.module, this.networkServiceProvider.get(), this.threadExecutorProvider.get(), this.postExecutionThreadProvider.get());
    }

    public static VkCasesModule_ProvideLikeUseCaseFactory create(VkCasesModule module, Provider<NetworkService> networkServiceProvider, Provider<ThreadExecutor> threadExecutorProvider, Provider<PostExecutionThread> postExecutionThreadProvider) {
        return new VkCasesModule_ProvideLikeUseCaseFactory(module, networkServiceProvider, threadExecutorProvider, postExecutionThreadProvider);
    }

    /**
     * Throws a NullPointerException through checkNotNullFromProvides if the module returns null.
     */
    public static UseCase<LikeRequest, UseCaseResponse<Integer>> provideLikeUseCase(VkCasesModule instance, NetworkService networkService, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return Preconditions.checkNotNullFromProvides(instance.provideLikeUseCase(networkService, threadExecutor, postExecutionThread));
    }
}
