/*
 * Declares the app-wide object graph. It has accessors for executors, storage, networking,
 * deserialization, image loading, analytics, location, the VK SDK, identifiers, the ad loader
 * chain and the FCM token refresh use case. It also injects fields into the application and the
 * network state receiver.
 */
package ru.valdatix.social.saransk.di.components;

import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.ads.AdLoaderManagerChain;
import ru.valdatix.social.saransk.domain.analytics.AnalyticsService;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.identifier.IdentifierService;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.location.LocationService;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.Deserializer;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.repository.VkSdkService;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.image.ImageLoader;
import ru.valdatix.social.saransk.image.NotificationImageLoader;
import ru.valdatix.social.saransk.notifications.NetworkStateReceiver;

public interface ApplicationComponent {

    /**
     * expose application-wide dependencies to sub-graphs.
     * */

    ThreadExecutor threadExecutor();
    PostExecutionThread postExecutionThread();
    AppStorage appStorage();
    NetworkService networkService();
    Deserializer deserializer();
    /**
     * The ImageLoader accessor is named avatarLoader, unlike the other accessors, which are named
     * after their types.
     */
    ImageLoader avatarLoader();
    AnalyticsService analyticsService();
    LocationService locationService();
    NotificationImageLoader notificationImageLoader();
    VkSdkService vkSdkService();
    IdentifierService identifierService();
    AdLoaderManagerChain adLoaderManagerChain();

    /**
     * This is the same use case type that ActivityComponent exposes.
     */
    UseCase<UseCaseRequest, UseCaseResponse<Boolean>> refreshFcmTokenUseCase();

    /**
     * Android creates application and broadcast receiver instances itself, not through these
     * constructors, so their dependencies are supplied by calling these inject methods.
     */
    void inject(PubApplication pubApplication);

    void inject(NetworkStateReceiver networkStateReceiver);
}
