/*
 * Declares injection into four activities. It also exposes the thread executor, post-execution
 * thread, storage and the FCM token refresh use case to whatever holds the component. These
 * accessors have the same types as their counterparts on ApplicationComponent.
 */
package ru.valdatix.social.saransk.di.components;

import ru.valdatix.social.saransk.activities.BaseActivity;
import ru.valdatix.social.saransk.activities.FiltersActivity;
import ru.valdatix.social.saransk.activities.PostActivity;
import ru.valdatix.social.saransk.activities.PubActivity;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public interface ActivityComponent {

    void inject(BaseActivity baseActivity);

    void inject(PostActivity postActivity);

    void inject(PubActivity pubActivity);

    void inject(FiltersActivity filtersActivity);

    ThreadExecutor threadExecutor();
    PostExecutionThread postExecutionThread();
    AppStorage appStorage();

    /**
     * Takes a plain UseCaseRequest and answers with a Boolean wrapped in UseCaseResponse.
     */
    UseCase<UseCaseRequest, UseCaseResponse<Boolean>> refreshFcmTokenUseCase();
}
