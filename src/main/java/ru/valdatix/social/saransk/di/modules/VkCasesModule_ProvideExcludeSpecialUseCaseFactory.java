/*
 * Supplies the exclude-special use case. The factory keeps the module and three dependency
 * providers. On each get() it resolves AppStorage, ThreadExecutor and PostExecutionThread, hands
 * them to VkCasesModule.provideExcludeSpecialUseCase and null-checks the result. This is the only
 * factory in the group with no network or VK SDK provider.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.requests.ExcludeSpecialRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class VkCasesModule_ProvideExcludeSpecialUseCaseFactory implements Provider {
    private final VkCasesModule module;
    /**
     * AppStorage is the one domain collaborator this use case receives; the other two providers
     * supply the thread objects.
     */
    private final Provider<AppStorage> appStorageProvider;
    private final Provider<ThreadExecutor> threadExecutorProvider;
    private final Provider<PostExecutionThread> postExecutionThreadProvider;

    public VkCasesModule_ProvideExcludeSpecialUseCaseFactory(VkCasesModule module, Provider<AppStorage> appStorageProvider, Provider<ThreadExecutor> threadExecutorProvider, Provider<PostExecutionThread> postExecutionThreadProvider) {
        this.module = module;
        this.appStorageProvider = appStorageProvider;
        this.threadExecutorProvider = threadExecutorProvider;
        this.postExecutionThreadProvider = postExecutionThreadProvider;
    }

    /**
     * Each call resolves the three providers afresh and builds a new ExcludeSpecialUseCase,
     * because the module method has no scope and always calls new.
     */
    public UseCase<ExcludeSpecialRequest, UseCaseResponse<Boolean>> get() {
        return provideExcludeSpecialUseCase(this.module, this.appStorageProvider.get(), this.threadExecutorProvider.get(), this.postExecutionThreadProvider.get());
    }

    public static VkCasesModule_ProvideExcludeSpecialUseCaseFactory create(VkCasesModule module, Provider<AppStorage> appStorageProvider, Provider<ThreadExecutor> threadExecutorProvider, Provider<PostExecutionThread> postExecutionThreadProvider) {
        return new VkCasesModule_ProvideExcludeSpecialUseCaseFactory(module, appStorageProvider, threadExecutorProvider, postExecutionThreadProvider);
    }

    /**
     * Fails with a NullPointerException through checkNotNullFromProvides if the module returns
     * null. Callers can also use this method directly with a module instance and concrete
     * dependencies.
     */
    public static UseCase<ExcludeSpecialRequest, UseCaseResponse<Boolean>> provideExcludeSpecialUseCase(VkCasesModule instance, AppStorage appStorage, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return Preconditions.checkNotNullFromProvides(instance.provideExcludeSpecialUseCase(appStorage, threadExecutor, postExecutionThread));
    }
}
