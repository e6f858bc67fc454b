/*
 * Tells the Dagger graph how to build each VK-related use case. Every @Provides method receives
 * its collaborators as parameters, which the graph resolves, and returns a freshly constructed
 * interactor typed as a UseCase of a request and a response. Every interactor gets a
 * ThreadExecutor and a PostExecutionThread as its last two constructor arguments, plus whichever
 * of AppStorage, NetworkService, VkSdkService or AnalyticsService it needs. No method carries a
 * scope annotation, so Dagger does not cache the results and each request for a binding builds a
 * new interactor. The factory classes that follow call these methods and null-check what they
 * return.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.Module;
import dagger.Provides;
import ru.valdatix.social.saransk.domain.analytics.AnalyticsService;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.ComplaintUseCase;
import ru.valdatix.social.saransk.domain.interactor.ExcludeSpecialUseCase;
import ru.valdatix.social.saransk.domain.interactor.GroupMessagesUseCase;
import ru.valdatix.social.saransk.domain.interactor.JoinUseCase;
import ru.valdatix.social.saransk.domain.interactor.LikeUseCase;
import ru.valdatix.social.saransk.domain.interactor.LoadUserInfoCase;
import ru.valdatix.social.saransk.domain.interactor.LoadVideoCase;
import ru.valdatix.social.saransk.domain.interactor.RepostUseCase;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.repository.VkSdkService;
import ru.valdatix.social.saransk.domain.requests.ComplaintRequest;
import ru.valdatix.social.saransk.domain.requests.ExcludeSpecialRequest;
import ru.valdatix.social.saransk.domain.requests.JoinRequest;
import ru.valdatix.social.saransk.domain.requests.LikeRequest;
import ru.valdatix.social.saransk.domain.requests.LoadVideoRequest;
import ru.valdatix.social.saransk.domain.requests.RepostRequest;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.domain.responces.VideoResponse;

/**
 * Holds no fields, so each method's result depends only on its arguments, and one module instance
 * can serve every factory that keeps a reference to it.
 */
@Module
public class VkCasesModule {

    /**
     * Binds the profile-loading use case, which takes the generic UseCaseRequest and answers with
     * a Profile. The parameter order here differs from the LoadUserInfoCase constructor, which
     * takes analyticsService before networkService. If either signature is reordered, check the
     * call below, because arguments of different types would no longer line up.
     */
    @Provides
    UseCase<UseCaseRequest, UseCaseResponse<Profile>> provideLoadUserInfoCase(AppStorage appStorage, VkSdkService vkSdkService,
                                                                               NetworkService networkService, AnalyticsService analyticsService,
                                                                               ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new LoadUserInfoCase(appStorage, vkSdkService, analyticsService, networkService, threadExecutor, postExecutionThread);
    }

    /**
     * The repost use case needs only NetworkService besides the two thread objects, and its
     * response wraps an Integer.
     */
    @Provides
    UseCase<RepostRequest, UseCaseResponse<Integer>> provideRepostUseCase(NetworkService networkService,
                                                                           ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new RepostUseCase(networkService, threadExecutor, postExecutionThread);
    }

    /**
     * The join use case takes NetworkService first and AppStorage second, and the factory passes
     * them in that same order.
     */
    @Provides
    UseCase<JoinRequest, UseCaseResponse<Integer>> provideJoinUseCase(NetworkService networkService, AppStorage appStorage,
                                                                      ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new JoinUseCase(networkService, appStorage, threadExecutor, postExecutionThread);
    }

    /**
     * The group messages use case takes the same collaborators as the join use case, in the same
     * order, and is driven by a JoinRequest.
     */
    @Provides
    UseCase<JoinRequest, UseCaseResponse<Integer>> provideGroupMessagesUseCase(NetworkService networkService, AppStorage appStorage,
                                                                      ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new GroupMessagesUseCase(networkService, appStorage, threadExecutor, postExecutionThread);
    }

    /**
     * The like use case needs only NetworkService besides the thread objects, and its response
     * wraps an Integer.
     */
    @Provides
    UseCase<LikeRequest, UseCaseResponse<Integer>> provideLikeUseCase(NetworkService networkService, ThreadExecutor threadExecutor,
                                                                       PostExecutionThread postExecutionThread) {
        return new LikeUseCase(networkService, threadExecutor, postExecutionThread);
    }

    /**
     * The complaint use case takes AppStorage before NetworkService, and its response wraps a
     * Boolean.
     */
    @Provides
    UseCase<ComplaintRequest, UseCaseResponse<Boolean>> provideComplaintUseCase(AppStorage appStorage, NetworkService networkService, ThreadExecutor threadExecutor,
                                                                                PostExecutionThread postExecutionThread) {
        return new ComplaintUseCase(appStorage, networkService, threadExecutor, postExecutionThread);
    }

    /**
     * The video use case needs both VkSdkService and NetworkService, and its response wraps a
     * VideoResponse object.
     */
    @Provides
    UseCase<LoadVideoRequest, UseCaseResponse<VideoResponse>> provideLoadVideoUrlCase(VkSdkService vkSdkService, NetworkService networkService,
                                                                                       ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new LoadVideoCase(vkSdkService, networkService, threadExecutor, postExecutionThread);
    }

    /**
     * This is the only binding here without NetworkService or VkSdkService. The interactor works
     * from AppStorage plus the two thread objects, and its response wraps a Boolean.
     */
    @Provides
    UseCase<ExcludeSpecialRequest, UseCaseResponse<Boolean>> provideExcludeSpecialUseCase(AppStorage appStorage,
                                                                                           ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new ExcludeSpecialUseCase(appStorage, threadExecutor, postExecutionThread);
    }
}
