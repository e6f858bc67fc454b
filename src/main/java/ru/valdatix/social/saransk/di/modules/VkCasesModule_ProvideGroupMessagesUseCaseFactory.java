/*
 * Supplies the group messages use case. The factory stores the module and four providers. Each
 * get() resolves NetworkService, AppStorage, ThreadExecutor and PostExecutionThread in that order,
 * calls VkCasesModule.provideGroupMessagesUseCase and null-checks the result. The value comes out
 * typed as a use case that takes a JoinRequest and answers with an Integer response.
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

public final class VkCasesModule_ProvideGroupMessagesUseCaseFactory implements Provider {
    private final VkCasesModule module;
    private final Provider<NetworkService> networkServiceProvider;
    private final Provider<AppStorage> appStorageProvider;
    private final Provider<ThreadExecutor> threadExecutorProvider;
    private final Provider<PostExecutionThread> postExecutionThreadProvider;

    /**
     * The constructor and create() take NetworkService before AppStorage, matching the module
     * method. get() passes the values positionally, so that order has to stay aligned.
     */
    public VkCasesModule_ProvideGroupMessagesUseCaseFactory(VkCasesModule module, Provider<NetworkService> networkServiceProvider, Provider<AppStorage> appStorageProvider, Provider<ThreadExecutor> threadExecutorProvider, Provider<PostExecutionThread> postExecutionThreadProvider) {
        this.module = module;
        this.networkServiceProvider = networkServiceProvider;
        this.appStorageProvider = appStorageProvider;
        this.threadExecutorProvider = threadExecutorProvider;
        this.postExecutionThreadProvider = postExecutionThreadProvider;
    }

    /**
     * Produces a new GroupMessagesUseCase on every call. The module method has no scope and always
     * constructs one, so nothing is reused between injections.
     */
    public UseCase<JoinRequest, UseCaseResponse<Integer>> get() {
        return provideGroupMessagesUseCase(this.module, this.networkServiceProvider.get(), this.appStorageProvider.get(), this.threadExecutorProvider.get(), this.postExecutionThreadProvider.get());
    }

    public static VkCasesModule_ProvideGroupMessagesUseCaseFactory create(VkCasesModule module, Provider<NetworkService> networkServiceProvider, Provider<AppStorage> appStorageProvider, Provider<ThreadExecutor> threadExecutorProvider, Provider<PostExecutionThread> postExecutionThreadProvider) {
        return new VkCasesModule_ProvideGroupMessagesUseCaseFactory(module, networkServiceProvider, appStorageProvider, threadExecutorProvider, postExecutionThreadProvider);
    }

    /**
     * checkNotNullFromProvides turns a null result from the module into a NullPointerException at
     * this point instead of handing null to the caller.
     */
    public static UseCase<JoinRequest, UseCaseResponse<Integer>> provideGroupMessagesUseCase(VkCasesModule instance, NetworkService networkService, AppStorage appStorage, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return Preconditions.checkNotNullFromProvides(instance.provideGroupMessagesUseCase(networkService, appStorage, threadExecutor, postExecutionThread));
    }
}
