/*
 * Builds the two push-notification use cases, one that loads best posts and one that checks push
 * time. Each is created as a new object from the network, storage, deserializer, executor and
 * thread passed in, and both return a UseCaseResponse of PushNotification.
 */
package ru.valdatix.social.saransk.di.modules;

import ru.valdatix.social.saransk.domain.entities.PushNotification;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.CheckPushTimeUseCase;
import ru.valdatix.social.saransk.domain.interactor.LoadBestPostsUseCase;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.Deserializer;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.CheckPushTimeRequest;
import ru.valdatix.social.saransk.domain.requests.LoadBestPostsRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class NotificationsModule {

    /**
     * Uses the network and storage in that order, matching the order of the LoadBestPostsUseCase
     * constructor.
     */
    UseCase<LoadBestPostsRequest, UseCaseResponse<PushNotification>> provideLoadBestPostsUseCase(
            NetworkService service,
            AppStorage storage,
            ThreadExecutor executor,
            PostExecutionThread thread) {
        return new LoadBestPostsUseCase(service, storage, executor, thread);
    }

    /**
     * The parameters list storage before the deserializer, but CheckPushTimeUseCase receives the
     * deserializer first. The argument order therefore differs from the parameter order on
     * purpose, and it follows the constructor.
     */
    UseCase<CheckPushTimeRequest, UseCaseResponse<PushNotification>> provideCheckPushTimeUseCase(
            AppStorage storage,
            Deserializer deserializer,
            ThreadExecutor executor,
            PostExecutionThread thread) {
        return new CheckPushTimeUseCase(deserializer, storage, executor, thread);
    }

}
