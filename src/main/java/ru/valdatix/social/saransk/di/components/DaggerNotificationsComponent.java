/*
 * Wires dependencies for ListenerService. Two use cases, one taking a LoadBestPostsRequest and one
 * a CheckPushTimeRequest, both answering with a PushNotification response, come from
 * NotificationsModule. Analytics, notification image loading and an FCM token refresh use case
 * come straight from an ApplicationComponent. Callers get a Builder, pass the
 * ApplicationComponent, call build, then call inject on the service. The two module use cases are
 * created on first injection and reused for the life of the component. The other members are
 * fetched from ApplicationComponent on every injection.
 */
package ru.valdatix.social.saransk.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.di.modules.NotificationsModule;
import ru.valdatix.social.saransk.di.modules.NotificationsModule_ProvideCheckPushTimeUseCaseFactory;
import ru.valdatix.social.saransk.di.modules.NotificationsModule_ProvideLoadBestPostsUseCaseFactory;
import ru.valdatix.social.saransk.domain.entities.PushNotification;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.Deserializer;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.CheckPushTimeRequest;
import ru.valdatix.social.saransk.domain.requests.LoadBestPostsRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.fcm.ListenerService;
import ru.valdatix.social.saransk.fcm.ListenerService_MembersInjector;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class DaggerNotificationsComponent {
  // Each call returns an independent Builder, and therefore an independent set of cached use cases
  // once built.
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * The builder has no setter for this field, so it is null at the first build, and build
     * supplies a default NotificationsModule.
     */
    private NotificationsModule notificationsModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Must be called before build; a null argument throws NullPointerException immediately.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public NotificationsComponent build() {
      // Created once per builder, so repeated build calls on one builder share a single
      // NotificationsModule instance.
      if (notificationsModule == null) {
        this.notificationsModule = new NotificationsModule();
      }
      // Throws IllegalStateException if applicationComponent was never set, so the failure happens
      // at build rather than during service injection.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new NotificationsComponentImpl(notificationsModule, applicationComponent);
    }
  }

  // Holds the provider graph for one component instance; initialize assigns every provider field
  // once, in construction.
  private static final class NotificationsComponentImpl implements NotificationsComponent {
    private final NotificationsComponentImpl notificationsComponentImpl = this;

    private Provider<NetworkService> networkServiceProvider;

    private Provider<AppStorage> appStorageProvider;

    private Provider<ThreadExecutor> threadExecutorProvider;

    private Provider<PostExecutionThread> postExecutionThreadProvider;

    private Provider<UseCase<LoadBestPostsRequest, UseCaseResponse<PushNotification>>> provideLoadBestPostsUseCaseProvider;

    private Provider<Deserializer> deserializerProvider;

    private Provider<UseCase<CheckPushTimeRequest, UseCaseResponse<PushNotification>>> provideCheckPushTimeUseCaseProvider;

    /**
     * Used during injection for members that are read directly from ApplicationComponent rather
     * than through a provider field.
     */
    private final ApplicationComponent applicationComponent;

    private NotificationsComponentImpl(NotificationsModule notificationsModuleParam,
        ApplicationComponent applicationComponentParam) {
      this.applicationComponent = applicationComponentParam;
      initialize(notificationsModuleParam, applicationComponentParam);
    }

    /**
     * Leaf providers are assigned before the factories that take them, because create captures the
     * current field values and would otherwise receive null.
     */
    private void initialize(final NotificationsModule notificationsModuleParam,
        final ApplicationComponent applicationComponentParam) {
      this.networkServiceProvider = new NetworkServiceProvider(applicationComponentParam);
      this.appStorageProvider = new AppStorageProvider(applicationComponentParam);
      this.threadExecutorProvider = new ThreadExecutorProvider(applicationComponentParam);
      this.postExecutionThreadProvider = new PostExecutionThreadProvider(applicationComponentParam);
      // DoubleCheck builds this use case on its first get and returns the same instance
      // afterwards; this use case draws on network, storage and both thread services.
      this.provideLoadBestPostsUseCaseProvider = DoubleCheck.provider(NotificationsModule_ProvideLoadBestPostsUseCaseFactory.create(notificationsModuleParam, networkServiceProvider, appStorageProvider, threadExecutorProvider, postExecutionThreadProvider));
      // Only the check-push-time chain takes a Deserializer, so this provider is created just
      // before that use case.
      this.deserializerProvider = new DeserializerProvider(applicationComponentParam);
      // Memoized like the best-posts use case, but with no network dependency; it relies on
      // storage and the deserializer instead.
      this.provideCheckPushTimeUseCaseProvider = DoubleCheck.provider(NotificationsModule_ProvideCheckPushTimeUseCaseFactory.create(notificationsModuleParam, appStorageProvider, deserializerProvider, threadExecutorProvider, postExecutionThreadProvider));
    }

    @Override
    public void inject(ListenerService listenerService) {
      injectListenerService(listenerService);
    }

    /**
     * Fills five members. For example, if two ListenerService instances are injected through one
     * component, both get the same two use case objects, while analytics, the image loader and the
     * refresh use case are requested afresh from ApplicationComponent for each injection.
     */
    private ListenerService injectListenerService(ListenerService instance) {
      // A null from analyticsService throws NullPointerException, which stops the injection before
      // any later member is set.
      ListenerService_MembersInjector.injectMAnalyticsService(instance, Preconditions.checkNotNullFromComponent(applicationComponent.analyticsService()));
      ListenerService_MembersInjector.injectMNotificationImageLoader(instance, Preconditions.checkNotNullFromComponent(applicationComponent.notificationImageLoader()));
      ListenerService_MembersInjector.injectMLoadBestPostsUseCase(instance, provideLoadBestPostsUseCaseProvider.get());
      ListenerService_MembersInjector.injectMCheckPushTimeUseCase(instance, provideCheckPushTimeUseCaseProvider.get());
      // Unlike the two use cases above, this one is not cached by this component; whatever
      // ApplicationComponent returns is used as is, provided it is not null.
      ListenerService_MembersInjector.injectMProvideRefreshFcmTokenUseCase(instance, Preconditions.checkNotNullFromComponent(applicationComponent.refreshFcmTokenUseCase()));
      return instance;
    }

    /**
     * Adapts an ApplicationComponent accessor to a Provider for the factories; each get calls the
     * accessor again and throws on null.
     */
    private static final class NetworkServiceProvider implements Provider<NetworkService> {
      private final ApplicationComponent applicationComponent;

      NetworkServiceProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public NetworkService get() {
        return Preconditions.checkNotNullFromComponent(applicationComponent.networkService());
      }
    }

    /**
     * Same adapter pattern, for AppStorage, which both use cases take.
     */
    private static final class AppStorageProvider implements Provider<AppStorage> {
      private final ApplicationComponent applicationComponent;

      AppStorageProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public AppStorage get() {
        return Preconditions.checkNotNullFromComponent(applicationComponent.appStorage());
      }
    }

    /**
     * Same adapter pattern for the background thread executor.
     */
    private static final class ThreadExecutorProvider implements Provider<ThreadExecutor> {
      private final ApplicationComponent applicationComponent;

      ThreadExecutorProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public ThreadExecutor get() {
        return Preconditions.checkNotNullFromComponent(applicationComponent.threadExecutor());
      }
    }

    /**
     * Same adapter pattern for the post-execution thread.
     */
    private static final class PostExecutionThreadProvider implements Provider<PostExecutionThread> {
      private final ApplicationComponent applicationComponent;

      PostExecutionThreadProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public PostExecutionThread get() {
        return Preconditions.checkNotNullFromComponent(applicationComponent.postExecutionThread());
      }
    }

    /**
     * Same adapter pattern for the Deserializer, used only by the check-push-time use case.
     */
    private static final class DeserializerProvider implements Provider<Deserializer> {
      private final ApplicationComponent applicationComponent;

      DeserializerProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public Deserializer get() {
        return Preconditions.checkNotNullFromComponent(applicationComponent.deserializer());
      }
    }
  }
}
