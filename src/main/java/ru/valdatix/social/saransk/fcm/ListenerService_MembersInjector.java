/*
 * Assigns each injectable dependency of a ListenerService directly to its field, one static method
 * per field. Direct assignment works because the fields are package-private and this class sits in
 * the same package. Nothing here checks for null values or sets an order; each method just
 * overwrites its one field.
 */
package ru.valdatix.social.saransk.fcm;

import ru.valdatix.social.saransk.domain.analytics.AnalyticsService;
import ru.valdatix.social.saransk.domain.entities.PushNotification;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.CheckPushTimeRequest;
import ru.valdatix.social.saransk.domain.requests.LoadBestPostsRequest;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.image.NotificationImageLoader;

public final class ListenerService_MembersInjector {
  /**
   * Stores the analytics service, the one injected field that onMessageReceived and showPush do
   * not read.
   */
  public static void injectMAnalyticsService(ListenerService instance,
      AnalyticsService mAnalyticsService) {
    instance.mAnalyticsService = mAnalyticsService;
  }

  public static void injectMNotificationImageLoader(ListenerService instance,
      NotificationImageLoader mNotificationImageLoader) {
    instance.mNotificationImageLoader = mNotificationImageLoader;
  }

  public static void injectMLoadBestPostsUseCase(ListenerService instance,
      UseCase<LoadBestPostsRequest, UseCaseResponse<PushNotification>> mLoadBestPostsUseCase) {
    instance.mLoadBestPostsUseCase = mLoadBestPostsUseCase;
  }

  public static void injectMCheckPushTimeUseCase(ListenerService instance,
      UseCase<CheckPushTimeRequest, UseCaseResponse<PushNotification>> mCheckPushTimeUseCase) {
    instance.mCheckPushTimeUseCase = mCheckPushTimeUseCase;
  }

  /**
   * Stores the token refresh use case that onNewToken runs only when it is non-null.
   */
  public static void injectMProvideRefreshFcmTokenUseCase(ListenerService instance,
      UseCase<UseCaseRequest, UseCaseResponse<Boolean>> mProvideRefreshFcmTokenUseCase) {
    instance.mProvideRefreshFcmTokenUseCase = mProvideRefreshFcmTokenUseCase;
  }
}
