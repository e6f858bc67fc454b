/*
 * Supplies the video loading use case. The factory stores the module and providers for
 * VkSdkService, NetworkService and the two thread objects. Each get() resolves them in that order,
 * calls VkCasesModule.provideLoadVideoUrlCase and null-checks the interactor it gets back. The
 * result is typed as a use case that takes a LoadVideoRequest and answers with a VideoResponse.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.repository.VkSdkService;
import ru.valdatix.social.saransk.domain.requests.LoadVideoRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.domain.responces.VideoResponse;

/**
 * Together with the profile factory, this is one of only two factories here that hold a
 * VkSdkService provider.
 */
public final class VkCasesModule_ProvideLoadVideoUrlCaseFactory implements Provider {
    private final VkCasesModule module;
    private final Provider<VkSdkService> vkSdkServiceProvider;
    private final Provider<NetworkService> networkServiceProvider;
    private final Provider<ThreadExecutor> threadExecutorProvider;
    private final Provider<PostExecutionThread> postExecutionThreadProvider;

    /**
     * VkSdkService comes before NetworkService, matching both the module method and the
     * LoadVideoCase constructor, so no reordering happens anywhere along this path.
     */
    public VkCasesModule_ProvideLoadVideoUrlCaseFactory(VkCasesModule module, Provider<VkSdkService> vkSdkServiceProvider, Provider<NetworkService> networkServiceProvider, Provider<ThreadExecutor> threadExecutorProvider, Provider<PostExecutionThread> postExecutionThreadProvider) {
        this.module = module;
        this.vkSdkServiceProvider = vkSdkServiceProvider;
        this.networkServiceProvider = networkServiceProvider;
        this.threadExecutorProvider = threadExecutorProvider;
        this.postExecutionThreadProvider = postExecutionThreadProvider;
    }

    /**
     * Each call resolves the four providers and produces a new LoadVideoCase, since the module
     * method always constructs one and has no scope.
     */
    public UseCase<LoadVideoRequest, UseCaseResponse<VideoResponse>> get() {
        return provideLoadVideoUrlCase(this.module, this.vkSdkServiceProvider.get(), this.networkServiceProvider.get(), this.threadExecutorProvider.get(), this.postExecutionThreadProvider.get());
    }

    public static VkCasesModule_ProvideLoadVideoUrlCaseFactory create(VkCasesModule module, Provider<VkSdkService> vkSdkServiceProvider, Provider<NetworkService> networkServiceProvider, Provider<ThreadExecutor> threadExecutorProvider, Provider<PostExecutionThread> postExecutionThreadProvider) {
        return new VkCasesModule_ProvideLoadVideoUrlCaseFactory(module, vkSdkServiceProvider, networkServiceProvider, threadExecutorProvider, postExecutionThreadProvider);
    }

    /**
     * checkNotNullFromProvides raises a NullPointerException if the module returns null. The
     * method can also be called directly with a module and concrete dependencies.
     */
    public static UseCase<LoadVideoRequest, UseCaseResponse<VideoResponse>> provideLoadVideoUrlCase(VkCasesModule instance, VkSdkService vkSdkService, NetworkService networkService, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return Preconditions.checkNotNullFromProvides(instance.provideLoadVideoUrlCase(vkSdkService, networkService, threadExecutor, postExecutionThread));
    }
}
