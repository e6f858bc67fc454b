/*
 * Builds the graph for the city-list and city-loading screens on top of an existing
 * ApplicationComponent. Shared services (storage, network, location and both threads) are pulled
 * from that parent on demand, while the two use cases and two presenters are cached per instance
 * of this component. Build it with an ApplicationComponent before calling inject; fragments
 * injected from one instance share one save-city use case.
 */
package ru.valdatix.social.saransk.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.di.modules.CitiesCasesModule;
import ru.valdatix.social.saransk.di.modules.CitiesCasesModule_ProvideLoadCitiesUseCaseFactory;
import ru.valdatix.social.saransk.di.modules.CitiesCasesModule_ProvideSaveCityUseCaseFactory;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.location.LocationService;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LoadCitiesRequest;
import ru.valdatix.social.saransk.domain.requests.SaveCityRequest;
import ru.valdatix.social.saransk.domain.responces.CitiesWithLocation;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.fragments.CitiesFragment;
import ru.valdatix.social.saransk.fragments.CitiesFragment_MembersInjector;
import ru.valdatix.social.saransk.fragments.LoadCitiesFragment;
import ru.valdatix.social.saransk.fragments.LoadCitiesFragment_MembersInjector;
import ru.valdatix.social.saransk.presenters.CitiesPresenter;
import ru.valdatix.social.saransk.presenters.CitiesPresenter_Factory;
import ru.valdatix.social.saransk.presenters.LoadCitiesPresenter;
import ru.valdatix.social.saransk.presenters.LoadCitiesPresenter_Factory;

public final class DaggerCitiesCasesComponent {
  /**
   * Each builder yields its own component, so fragments injected from different built components
   * get different presenter instances.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Caches presenters and use cases once per instance and reaches the parent through the bridge
   * classes at the bottom.
   */
  private static final class CitiesCasesComponentImpl implements CitiesCasesComponent {
    private Provider<AppStorage> appStorageProvider;

    private Provider<CitiesPresenter> citiesPresenterProvider;

    private Provider<LoadCitiesPresenter> loadCitiesPresenterProvider;

    private Provider<LocationService> locationServiceProvider;

    private Provider<NetworkService> networkServiceProvider;

    private Provider<PostExecutionThread> postExecutionThreadProvider;

    private Provider<UseCase<LoadCitiesRequest, UseCaseResponse<CitiesWithLocation>>>
        provideLoadCitiesUseCaseProvider;

    private Provider<UseCase<SaveCityRequest, UseCaseResponse>> provideSaveCityUseCaseProvider;

    private Provider<ThreadExecutor> threadExecutorProvider;

    private final CitiesCasesComponentImpl citiesCasesComponentImpl = this;

    private CitiesCasesComponentImpl(
        CitiesCasesModule citiesCasesModule, ApplicationComponent applicationComponent) {
      initialize(citiesCasesModule, applicationComponent);
    }

    private void initialize(
        CitiesCasesModule citiesCasesModule, ApplicationComponent applicationComponent) {
      // These bridges are not wrapped in DoubleCheck: each get() calls the parent accessor again,
      // which still returns one object because the parent caches it.
      this.appStorageProvider = new AppStorageProvider(applicationComponent);

      this.threadExecutorProvider = new ThreadExecutorProvider(applicationComponent);

      this.postExecutionThreadProvider = new PostExecutionThreadProvider(applicationComponent);

      // Scoped, and wired before both presenters because each is given this provider. Within one
      // component, CitiesPresenter and LoadCitiesPresenter therefore receive the same use case
      // object.
      this.provideSaveCityUseCaseProvider =
          DoubleCheck.provider(
              CitiesCasesModule_ProvideSaveCityUseCaseFactory.create(
                  citiesCasesModule,
                  appStorageProvider,
                  threadExecutorProvider,
                  postExecutionThreadProvider));

      // CitiesPresenter takes only the save-city use case.
      this.citiesPresenterProvider =
          DoubleCheck.provider(CitiesPresenter_Factory.create(provideSaveCityUseCaseProvider));

      this.networkServiceProvider = new NetworkServiceProvider(applicationComponent);

      this.locationServiceProvider = new LocationServiceProvider(applicationComponent);

      // Depends on the network and location services, so those are bridged just above; the two
      // thread providers are reused from the save-city wiring.
      this.provideLoadCitiesUseCaseProvider =
          DoubleCheck.provider(
              CitiesCasesModule_ProvideLoadCitiesUseCaseFactory.create(
                  citiesCasesModule,
                  networkServiceProvider,
                  locationServiceProvider,
                  threadExecutorProvider,
                  postExecutionThreadProvider));

      // Example: inject a CitiesFragment and then a LoadCitiesFragment from one component. Both
      // presenters hold the one save-city use case, while the load-cities use case is created only
      // at this presenter's first get().
      this.loadCitiesPresenterProvider =
          DoubleCheck.provider(
              LoadCitiesPresenter_Factory.create(
                  provideLoadCitiesUseCaseProvider, provideSaveCityUseCaseProvider));
    }

    @Override
    public void inject(CitiesFragment citiesFragment) {
      injectCitiesFragment(citiesFragment);
    }

    @Override
    public void inject(LoadCitiesFragment object) {
      injectLoadCitiesFragment(object);
    }

    /**
     * Repeated injections, for example into a recreated fragment, receive the same cached
     * presenter as long as this component instance is reused.
     */
    private CitiesFragment injectCitiesFragment(CitiesFragment instance) {
      CitiesFragment_MembersInjector.injectMCitiesPresenter(
          instance, citiesPresenterProvider.get());
      return instance;
    }

    /**
     * The first call creates the load-cities presenter together with its use case chain; later
     * calls reuse them.
     */
    private LoadCitiesFragment injectLoadCitiesFragment(LoadCitiesFragment instance) {
      LoadCitiesFragment_MembersInjector.injectMLoadCitiesPresenter(
          instance, loadCitiesPresenterProvider.get());
      return instance;
    }

    // Providers below delegate to the parent application component.
    private static final class ThreadExecutorProvider implements Provider<ThreadExecutor> {
      /**
       * The parent itself is held rather than its services, so each get() reads the parent anew.
       */
      private final ApplicationComponent applicationComponent;

      ThreadExecutorProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public ThreadExecutor get() {
        // Throws NullPointerException when the parent accessor yields null, instead of passing
        // null into a use case factory.
        return Preconditions.checkNotNullFromComponent(applicationComponent.threadExecutor());
      }
    }

    /**
     * Same bridge for the post-execution thread, which both use cases need.
     */
    private static final class PostExecutionThreadProvider
        implements Provider<PostExecutionThread> {
      private final ApplicationComponent applicationComponent;

      PostExecutionThreadProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public PostExecutionThread get() {
        return Preconditions.checkNotNullFromComponent(
            applicationComponent.postExecutionThread());
      }
    }

    /**
     * Bridges the network service, used only by the load-cities use case.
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
     * Bridges the location service, also used only by the load-cities use case.
     */
    private static final class LocationServiceProvider implements Provider<LocationService> {
      private final ApplicationComponent applicationComponent;

      LocationServiceProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public LocationService get() {
        return Preconditions.checkNotNullFromComponent(applicationComponent.locationService());
      }
    }

    /**
     * Bridges storage, used only by the save-city use case.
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
  }

  public static final class Builder {
    /**
     * The Builder has no setter for this field, so build() always uses a new default module.
     */
    private CitiesCasesModule citiesCasesModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    public CitiesCasesComponent build() {
      if (citiesCasesModule == null) {
        this.citiesCasesModule = new CitiesCasesModule();
      }
      // Throws IllegalStateException when no parent component was supplied, since every bridge
      // above needs one.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new CitiesCasesComponentImpl(citiesCasesModule, applicationComponent);
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Rejects null right away with a NullPointerException.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
