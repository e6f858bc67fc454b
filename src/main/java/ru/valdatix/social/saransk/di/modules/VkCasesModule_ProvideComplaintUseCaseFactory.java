/*
 * Supplies the complaint use case to injection sites. The factory holds the module and one
 * Provider per collaborator. Each get() pulls a current value from every provider, passes the
 * values to VkCasesModule.provideComplaintUseCase and null-checks the result. create() builds the
 * factory from the same arguments as the constructor. The static provideComplaintUseCase runs the
 * module method without needing a factory instance.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.ComplaintRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class VkCasesModule_ProvideComplaintUseCaseFactory implements Provider {
    /**
     * The module's provideComplaintUseCase does the construction; the factory never calls the
     * interactor's constructor itself.
     */
    private final VkCasesModule module;
    private final Provider<AppStorage> appStorageProvider;
    private final Provider<NetworkService> networkServiceProvider;
    private final Provider<ThreadExecutor> threadExecutorProvider;
    private final Provider<PostExecutionThread> postExecutionThreadProvider;

    public VkCasesModule_ProvideComplaintUseCaseFactory(VkCasesModule module, Provider<AppStorage> appStorageProvider, Provider<NetworkService> networkServiceProvider, Provider<ThreadExecutor> threadExecutorProvider, Provider<PostExecutionThread> postExecutionThreadProvider) {
        this.module = module;
        this.appStorageProvider = appStorageProvider;
        this.networkServiceProvider = networkServiceProvider;
        this.threadExecutorProvider = threadExecutorProvider;
        this.postExecutionThreadProvider = postExecutionThreadProvider;
    }

    /**
     * Resolves the four dependencies in argument order: AppStorage, NetworkService,
     * ThreadExecutor, then PostExecutionThread. The module method always calls new, so each get()
     * yields a distinct ComplaintUseCase.
     */
    public UseCase<ComplaintRequest, UseCaseResponse<Boolean>> get() {
        return provideComplaintUseCase(this.module, this.appStorageProvider.get(), this.networkServiceProvider.get(), this.threadExecutorProvider.get(), this.postExecutionThreadProvider.get());
    }

    public static VkCasesModule_ProvideComplaintUseCaseFactory create(VkCasesModule module, Provider<AppStorage> appStorageProvider, Provider<NetworkService> networkServiceProvider, Provider<ThreadExecutor> threadExecutorProvider, Provider<PostExecutionThread> postExecutionThreadProvider) {
        return new VkCasesModule_ProvideComplaintUseCaseFactory(module, appStorageProvider, networkServiceProvider, threadExecutorProvider, postExecutionThreadProvider);
    }

    /**
     * checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
     * a null binding fails here rather than later at the point of use.
     */
    public static UseCase<ComplaintRequest, UseCaseResponse<Boolean>> provideComplaintUseCase(VkCasesModule instance, AppStorage appStorage, NetworkService networkService, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return Preconditions.checkNotNullFromProvides(instance.provideComplaintUseCase(appStorage, networkService, threadExecutor, postExecutionThread));
    }
}
