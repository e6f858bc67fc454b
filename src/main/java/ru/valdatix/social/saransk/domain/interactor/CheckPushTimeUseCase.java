/*
 * Decides whether a push notification built from a raw server response should be emitted now. The
 * response string is deserialized into a PushNotification and stamped with the request time. That
 * time is then compared with the time elapsed since the application was last closed, as recorded
 * in AppStorage. The observable emits zero or one notification and then completes, and each
 * emitted item is wrapped as a success response.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;

import ru.valdatix.social.saransk.domain.entities.PushNotification;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.Deserializer;
import ru.valdatix.social.saransk.domain.requests.CheckPushTimeRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class CheckPushTimeUseCase extends UseCase<CheckPushTimeRequest, UseCaseResponse<PushNotification>> {
    private final AppStorage mAppStorage;
    private final Deserializer mDeserializer;

    public CheckPushTimeUseCase(Deserializer deserializer,
                                AppStorage appStorage,
                                ThreadExecutor threadExecutor,
                                PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        mAppStorage = appStorage;
        mDeserializer = deserializer;
    }

    @Override
    protected Observable<UseCaseResponse<PushNotification>> buildUseCaseObservable(CheckPushTimeRequest request) {
        return Observable.<PushNotification>create(emitter -> {
            try {
                final long time = request.getTime();
                // Elapsed time since the stored close moment. The comparison below treats it as
                // milliseconds, so the request time and the stored close time must share that
                // unit.
                final long timeFromClose = time - mAppStorage.getLastCloseApplication();
                final PushNotification pushNotification = mDeserializer.deserialize(request.getResponse(), PushNotification.class);
                pushNotification.setTime(time);

                // Interval in milliseconds: intervalMinutes times 60000, so 30 minutes gives
                // 1,800,000. A null value falls back to 10,800,000, which is three hours.
                final long pushInterval = pushNotification.getIntervalMinutes() != null
                        ? (pushNotification.getIntervalMinutes() * 60 * 1000)
                        : (3*60*60*1000 /* 3 hours for default */);

                // A zero interval emits at once, even while the application is open.
                if(pushInterval == 0) {
                    emitter.onNext(pushNotification);
                } else if(mAppStorage.isApplicationOpened() || pushInterval >= timeFromClose) {
                    // no more work
                } else {
                    // Reached only when the application is closed and more than the interval has
                    // passed since closing. For example, with the 3-hour default and 4 hours since
                    // close, the notification is emitted.
                    emitter.onNext(pushNotification);
                }

                // Also completes when nothing was emitted, so a suppressed push yields an empty
                // stream rather than an error.
                emitter.onComplete();
            } catch (Throwable t) {
                // Deserialization or storage failures arrive here as onError. This includes a null
                // notification, which makes setTime throw.
                emitter.onError(t);
            }
        }).map(UseCaseResponse::buildSuccessResponse);
    }
}
