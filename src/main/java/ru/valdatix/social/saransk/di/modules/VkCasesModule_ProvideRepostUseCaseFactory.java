/*
 * Supplies the repost use case, which takes a RepostRequest and yields a UseCaseResponse of
 * Integer, by delegating to VkCasesModule.provideRepostUseCase. An instance holds the module and
 * three providers. Each get() call reads the current value from every provider and passes them to
 * the static helper, which calls the module and rejects a null result. The static create method
 * builds the same holder that the constructor does.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.RepostRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class VkCasesModule_ProvideRepostUseCaseFactory
        implements Provider<UseCase<RepostRequest, UseCaseResponse<Integer>>> {

    private final VkCasesModule module;
    private final Provider<NetworkService> networkServiceProvider;
    private final Provider<ThreadExecutor> threadExecutorProvider;
    private final Provider<PostExecutionThread> postExecutionThreadProvider;

    public VkCasesModule_ProvideRepostUseCaseFactory(
            VkCasesModule module,
            Provider<NetworkService> networkServiceProvider,
            Provider<ThreadExecutor> threadExecutorProvider,
            Provider<PostExecutionThread> postExecutionThreadProvider) {
        this.module = module;
        this.networkServiceProvider = networkServiceProvider;
        this.threadExecutorProvider = threadExecutorProvider;
        this.postExecutionThreadProvider = postExecutionThreadProvider;
    }

    @Override
    public UseCase<RepostRequest, UseCaseResponse<Integer>> get() {
        // Providers are read on every call rather than at construction, so dependencies are
        // resolved at call time. Nothing is cached here, so each get() invokes the module method
        // again.
        return provideRepostUseCase(module, networkServiceProvider.get(), threadExecutorProvider.get(),
                postExecutionThreadProvider.get());
    }

    public static VkCasesModule_ProvideRepostUseCaseFactory create(VkCasesModule module,
                                                                   Provider<NetworkService> networkServiceProvider,
                                                                   Provider<ThreadExecutor> threadExecutorProvider,
                                                                   Provider<PostExecutionThread> postExecutionThreadProvider) {
        return new VkCasesModule_ProvideRepostUseCaseFactory(
                module, networkServiceProvider, threadExecutorProvider, postExecutionThreadProvider);
    }

    /**
     * Static entry point for callers that already hold the dependencies and need no provider;
     * get() also routes through it.
     */
    public static UseCase<RepostRequest, UseCaseResponse<Integer>> provideRepostUseCase(VkCasesModule module,
                                                                                        NetworkService service,
                                                                                        ThreadExecutor threadExecutor,
                                                                                        PostExecutionThread postExecutionThread) {
        // checkNotNullFromProvides throws if the module method returns null, so neither get() nor
        // this helper ever hands back a null use case.
        return Preconditions.checkNotNullFromProvides(
                module.provideRepostUseCase(service, threadExecutor, postExecutionThread));
    }
}
