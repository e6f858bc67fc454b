/*
 * Assembles the application-wide object graph from ApplicationModule and ImageLoadersModule. The
 * Builder collects the modules, ApplicationComponentImpl wires one caching provider per binding,
 * and the accessor and inject methods hand out the cached instances. Wiring constructs no objects:
 * each one is created on its first get() and, because of DoubleCheck, reused for the life of the
 * component. As a result, every consumer, such as the network service, identifier loader and
 * analytics service, shares one AppStorage. A component must be built with an ApplicationModule
 * before any accessor or inject call, and child components such as the cities one read their
 * shared services through the accessors.
 */
package ru.valdatix.social.saransk.di.components;

import android.content.Context;
import android.location.LocationManager;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.UIThread;
import ru.valdatix.social.saransk.UIThread_Factory;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.activities.PubApplication_MembersInjector;
import ru.valdatix.social.saransk.data.executor.JobExecutor;
import ru.valdatix.social.saransk.data.executor.JobExecutor_Factory;
import ru.valdatix.social.saransk.data.location.SensorsLocationService;
import ru.valdatix.social.saransk.data.location.YandexLocationService;
import ru.valdatix.social.saransk.data.repository.DeserializerImpl;
import ru.valdatix.social.saransk.data.repository.DeserializerImpl_Factory;
import ru.valdatix.social.saransk.di.modules.ApplicationModule;
import ru.valdatix.social.saransk.di.modules.ApplicationModule_ProvideAdLoaderManagerChainFactory;
import ru.valdatix.social.saransk.di.modules.ApplicationModule_ProvideAnalyticsServiceFactory;
import ru.valdatix.social.saransk.di.modules.ApplicationModule_ProvideGsonFactory;
import ru.valdatix.social.saransk.di.modules.ApplicationModule_ProvideIdentifierLoaderFactory;
import ru.valdatix.social.saransk.di.modules.ApplicationModule_ProvideLocalStorageFactory;
import ru.valdatix.social.saransk.di.modules.ApplicationModule_ProvideLocationServiceFactory;
import ru.valdatix.social.saransk.di.modules.ApplicationModule_ProvideNetworkServiceFactory;
import ru.valdatix.social.saransk.di.modules.ApplicationModule_ProvidePostExecutionThreadFactory;
import ru.valdatix.social.saransk.di.modules.ApplicationModule_ProvideRefreshFcmTokenUseCaseFactory;
import ru.valdatix.social.saransk.di.modules.ApplicationModule_ProvideSensorsLocationServiceFactory;
import ru.valdatix.social.saransk.di.modules.ApplicationModule_ProvideThreadExecutorFactory;
import ru.valdatix.social.saransk.di.modules.ApplicationModule_ProvideVkSdkServiceFactory;
import ru.valdatix.social.saransk.di.modules.ApplicationModule_ProvideYandexLocationServiceFactory;
import ru.valdatix.social.saransk.di.modules.ApplicationModule_ProvidesApplicationContextFactory;
import ru.valdatix.social.saransk.di.modules.ApplicationModule_ProvidesDeserializerFactory;
import ru.valdatix.social.saransk.di.modules.ApplicationModule_ProvidesLocationManagerFactory;
import ru.valdatix.social.saransk.di.modules.ApplicationModule_ProvidesRxPermissionsFactory;
import ru.valdatix.social.saransk.di.modules.ImageLoadersModule;
import ru.valdatix.social.saransk.di.modules.ImageLoadersModule_ProvideImageLoaderAvatarFactory;
import ru.valdatix.social.saransk.di.modules.ImageLoadersModule_ProvideNotificationImageLoaderFactory;
import ru.valdatix.social.saransk.domain.ads.AdLoaderManagerChain;
import ru.valdatix.social.saransk.domain.analytics.AnalyticsService;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.identifier.IdentifierService;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.location.LocationService;
import ru.valdatix.social.saransk.domain.permissions.PermissionsRequester;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.Deserializer;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.repository.VkSdkService;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.image.ImageLoader;
import ru.valdatix.social.saransk.image.NotificationImageLoader;
import ru.valdatix.social.saransk.notifications.NetworkStateReceiver;
import ru.valdatix.social.saransk.notifications.NetworkStateReceiver_MembersInjector;

public final class DaggerApplicationComponent {
  /**
   * Each call returns a fresh Builder, so separate builds produce separate components, each with
   * its own cached instances.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Required: build() rejects a Builder on which applicationModule(...) was never called.
     */
    private ApplicationModule applicationModule;

    /**
     * The Builder offers no setter for this field, so build() always falls back to a default
     * instance.
     */
    private ImageLoadersModule imageLoadersModule;

    private Builder() {}

    public Builder applicationModule(ApplicationModule applicationModule) {
      // A null module is refused here with a NullPointerException instead of failing later inside
      // a factory.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public ApplicationComponent build() {
      // Throws IllegalStateException naming ApplicationModule when it was not supplied; the image
      // module, by contrast, is optional and defaulted just below.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      if (imageLoadersModule == null) {
        this.imageLoadersModule = new ImageLoadersModule();
      }
      // Calling build() twice on one Builder reuses the same module objects but yields two
      // independent graphs with distinct singletons.
      return new ApplicationComponentImpl(applicationModule, imageLoadersModule);
    }
  }

  /**
   * Holds one provider field per binding; the fields are assigned once in initialize and only read
   * afterwards.
   */
  private static final class ApplicationComponentImpl implements ApplicationComponent {
    private Provider<DeserializerImpl> deserializerImplProvider;

    private Provider<JobExecutor> jobExecutorProvider;

    private Provider<AdLoaderManagerChain> provideAdLoaderManagerChainProvider;

    private Provider<AnalyticsService> provideAnalyticsServiceProvider;

    private Provider<Gson> provideGsonProvider;

    private Provider<IdentifierService> provideIdentifierLoaderProvider;

    private Provider<ImageLoader> provideImageLoaderAvatarProvider;

    private Provider<AppStorage> provideLocalStorageProvider;

    private Provider<LocationService> provideLocationServiceProvider;

    private Provider<NetworkService> provideNetworkServiceProvider;

    private Provider<NotificationImageLoader> provideNotificationImageLoaderProvider;

    private Provider<PostExecutionThread> providePostExecutionThreadProvider;

    /**
     * Use case with a Boolean response; it is the only member injected into NetworkStateReceiver.
     */
    private Provider<UseCase<UseCaseRequest, UseCaseResponse<Boolean>>>
        provideRefreshFcmTokenUseCaseProvider;

    private Provider<SensorsLocationService> provideSensorsLocationServiceProvider;

    private Provider<ThreadExecutor> provideThreadExecutorProvider;

    private Provider<VkSdkService> provideVkSdkServiceProvider;

    private Provider<YandexLocationService> provideYandexLocationServiceProvider;

    private Provider<Context> providesApplicationContextProvider;

    private Provider<Deserializer> providesDeserializerProvider;

    private Provider<LocationManager> providesLocationManagerProvider;

    private Provider<PermissionsRequester> providesRxPermissionsProvider;

    private Provider<UIThread> uIThreadProvider;

    private final ApplicationComponentImpl applicationComponentImpl = this;

    private ApplicationComponentImpl(
        ApplicationModule applicationModule, ImageLoadersModule imageLoadersModule) {
      // All wiring happens here, so when the constructor returns the component is fully wired but
      // holds no service instances yet.
      initialize(applicationModule, imageLoadersModule);
    }

    // All bindings are scoped: every provider is wrapped in DoubleCheck.
    private void initialize(
        ApplicationModule applicationModule, ImageLoadersModule imageLoadersModule) {
      // Order matters: each factory captures the provider fields it is given at create time, so a
      // field must be assigned before it is passed on. Moving this line below the storage wiring
      // would hand that factory a null provider. The context comes first because storage, the
      // permissions requester and the ad chain all depend on it.
      this.providesApplicationContextProvider =
          DoubleCheck.provider(
              ApplicationModule_ProvidesApplicationContextFactory.create(applicationModule));

      this.provideLocalStorageProvider =
          DoubleCheck.provider(
              ApplicationModule_ProvideLocalStorageFactory.create(
                  applicationModule, providesApplicationContextProvider));

      // The network service and the identifier loader take the same cached storage provider, so
      // both see one AppStorage instance.
      this.provideNetworkServiceProvider =
          DoubleCheck.provider(
              ApplicationModule_ProvideNetworkServiceFactory.create(
                  applicationModule, provideLocalStorageProvider));

      this.provideIdentifierLoaderProvider =
          DoubleCheck.provider(
              ApplicationModule_ProvideIdentifierLoaderFactory.create(
                  applicationModule, provideLocalStorageProvider));

      // The concrete JobExecutor gets its own cached provider; the module step below turns it into
      // the ThreadExecutor binding that consumers ask for.
      this.jobExecutorProvider = DoubleCheck.provider(JobExecutor_Factory.create());

      this.provideThreadExecutorProvider =
          DoubleCheck.provider(
              ApplicationModule_ProvideThreadExecutorFactory.create(
                  applicationModule, jobExecutorProvider));

      // Same pattern as the job executor: UIThread is cached here and handed to the module to back
      // PostExecutionThread.
      this.uIThreadProvider = DoubleCheck.provider(UIThread_Factory.create());

      this.providePostExecutionThreadProvider =
          DoubleCheck.provider(
              ApplicationModule_ProvidePostExecutionThreadFactory.create(
                  applicationModule, uIThreadProvider));

      // Has five dependencies, so the first get() also creates the context, storage, network
      // service, identifier loader and both threads if none of them exists yet.
      this.provideRefreshFcmTokenUseCaseProvider =
          DoubleCheck.provider(
              ApplicationModule_ProvideRefreshFcmTokenUseCaseFactory.create(
                  applicationModule,
                  provideNetworkServiceProvider,
                  provideLocalStorageProvider,
                  provideIdentifierLoaderProvider,
                  provideThreadExecutorProvider,
                  providePostExecutionThreadProvider));

      this.provideYandexLocationServiceProvider =
          DoubleCheck.provider(
              ApplicationModule_ProvideYandexLocationServiceFactory.create(applicationModule));

      this.providesLocationManagerProvider =
          DoubleCheck.provider(
              ApplicationModule_ProvidesLocationManagerFactory.create(applicationModule));

      this.providesRxPermissionsProvider =
          DoubleCheck.provider(
              ApplicationModule_ProvidesRxPermissionsFactory.create(
                  applicationModule, providesApplicationContextProvider));

      // The sensors service needs the location manager and the permissions requester, which is why
      // both are wired just above.
      this.provideSensorsLocationServiceProvider =
          DoubleCheck.provider(
              ApplicationModule_ProvideSensorsLocationServiceFactory.create(
                  applicationModule,
                  providesLocationManagerProvider,
                  providesRxPermissionsProvider));

      // The LocationService binding is built by the module from the Yandex and sensors services;
      // both are scoped, so the same two instances back it for the whole component.
      this.provideLocationServiceProvider =
          DoubleCheck.provider(
              ApplicationModule_ProvideLocationServiceFactory.create(
                  applicationModule,
                  provideYandexLocationServiceProvider,
                  provideSensorsLocationServiceProvider));

      // One Gson instance feeds both the VK SDK service and DeserializerImpl.
      this.provideGsonProvider =
          DoubleCheck.provider(ApplicationModule_ProvideGsonFactory.create(applicationModule));

      this.provideVkSdkServiceProvider =
          DoubleCheck.provider(
              ApplicationModule_ProvideVkSdkServiceFactory.create(
                  applicationModule, provideGsonProvider, provideLocalStorageProvider));

      this.deserializerImplProvider =
          DoubleCheck.provider(DeserializerImpl_Factory.create(provideGsonProvider));

      // DeserializerImpl is cached separately, and the module maps it to the Deserializer
      // interface that deserializer() returns.
      this.providesDeserializerProvider =
          DoubleCheck.provider(
              ApplicationModule_ProvidesDeserializerFactory.create(
                  applicationModule, deserializerImplProvider));

      this.provideAdLoaderManagerChainProvider =
          DoubleCheck.provider(
              ApplicationModule_ProvideAdLoaderManagerChainFactory.create(
                  applicationModule,
                  providesApplicationContextProvider,
                  provideLocalStorageProvider));

      this.provideAnalyticsServiceProvider =
          DoubleCheck.provider(
              ApplicationModule_ProvideAnalyticsServiceFactory.create(
                  applicationModule,
                  provideNetworkServiceProvider,
                  provideLocalStorageProvider,
                  provideIdentifierLoaderProvider));

      // Both image loaders come from ImageLoadersModule, which build() always creates with its
      // no-argument constructor.
      this.provideNotificationImageLoaderProvider =
          DoubleCheck.provider(
              ImageLoadersModule_ProvideNotificationImageLoaderFactory.create(imageLoadersModule));

      this.provideImageLoaderAvatarProvider =
          DoubleCheck.provider(
              ImageLoadersModule_ProvideImageLoaderAvatarFactory.create(imageLoadersModule));
    }

    @Override
    public void inject(PubApplication pubApplication) {
      injectPubApplication(pubApplication);
    }

    @Override
    public void inject(NetworkStateReceiver networkStateReceiver) {
      injectNetworkStateReceiver(networkStateReceiver);
    }

    /**
     * These accessors expose the cached instances to callers and to dependent components, and
     * repeated calls return the same object after the first. DaggerCitiesCasesComponent, for
     * example, reads the thread executor, post-execution thread, storage, network service and
     * location service through them.
     */
    @Override
    public ThreadExecutor threadExecutor() {
      return provideThreadExecutorProvider.get();
    }

    @Override
    public PostExecutionThread postExecutionThread() {
      return providePostExecutionThreadProvider.get();
    }

    @Override
    public AppStorage appStorage() {
      return provideLocalStorageProvider.get();
    }

    @Override
    public NetworkService networkService() {
      return provideNetworkServiceProvider.get();
    }

    @Override
    public LocationService locationService() {
      return provideLocationServiceProvider.get();
    }

    @Override
    public VkSdkService vkSdkService() {
      return provideVkSdkServiceProvider.get();
    }

    @Override
    public Deserializer deserializer() {
      return providesDeserializerProvider.get();
    }

    @Override
    public AdLoaderManagerChain adLoaderManagerChain() {
      return provideAdLoaderManagerChainProvider.get();
    }

    /**
     * Returns the same instance that injectNetworkStateReceiver sets, since both read one scoped
     * provider.
     */
    @Override
    public UseCase<UseCaseRequest, UseCaseResponse<Boolean>> refreshFcmTokenUseCase() {
      return provideRefreshFcmTokenUseCaseProvider.get();
    }

    @Override
    public AnalyticsService analyticsService() {
      return provideAnalyticsServiceProvider.get();
    }

    @Override
    public IdentifierService identifierService() {
      return provideIdentifierLoaderProvider.get();
    }

    @Override
    public NotificationImageLoader notificationImageLoader() {
      return provideNotificationImageLoaderProvider.get();
    }

    @Override
    public ImageLoader avatarLoader() {
      return provideImageLoaderAvatarProvider.get();
    }

    /**
     * Injects fields into an instance created elsewhere; only the storage member is set, and
     * injecting again just reassigns the same cached AppStorage.
     */
    private PubApplication injectPubApplication(PubApplication instance) {
      PubApplication_MembersInjector.injectMAppStorage(instance, provideLocalStorageProvider.get());
      return instance;
    }

    /**
     * Every receiver injected from one component gets the same use case object; the first
     * injection forces creation of that use case's whole dependency chain.
     */
    private NetworkStateReceiver injectNetworkStateReceiver(NetworkStateReceiver instance) {
      NetworkStateReceiver_MembersInjector.injectMRefreshFcmTokenUseCase(
          instance, provideRefreshFcmTokenUseCaseProvider.get());
      return instance;
    }
  }
}
