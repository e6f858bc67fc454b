/*
 * Builds the LocationService binding from two concrete location sources. Each get() first requests
 * a YandexLocationService and then a SensorsLocationService from their providers, because Java
 * evaluates arguments left to right. It passes both, together with the module, to the static
 * provideLocationService, which returns the module's result after a null check.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.data.location.SensorsLocationService;
import ru.valdatix.social.saransk.data.location.YandexLocationService;
import ru.valdatix.social.saransk.domain.location.LocationService;

public final class ApplicationModule_ProvideLocationServiceFactory implements Provider<LocationService> {
  private final ApplicationModule module;

  /**
   * Held as a provider rather than a value, so the service is resolved only when get() runs.
   */
  private final Provider<YandexLocationService> yandexLocationServiceProvider;

  private final Provider<SensorsLocationService> sensorsLocationServiceProvider;

  public ApplicationModule_ProvideLocationServiceFactory(ApplicationModule module,
      Provider<YandexLocationService> yandexLocationServiceProvider,
      Provider<SensorsLocationService> sensorsLocationServiceProvider) {
    this.module = module;
    this.yandexLocationServiceProvider = yandexLocationServiceProvider;
    this.sensorsLocationServiceProvider = sensorsLocationServiceProvider;
  }

  @Override
  public LocationService get() {
    // Both sources are requested on every call, even if the module ends up using only one of them.
    return provideLocationService(module, yandexLocationServiceProvider.get(), sensorsLocationServiceProvider.get());
  }

  public static ApplicationModule_ProvideLocationServiceFactory create(ApplicationModule module,
      Provider<YandexLocationService> yandexLocationServiceProvider,
      Provider<SensorsLocationService> sensorsLocationServiceProvider) {
    return new ApplicationModule_ProvideLocationServiceFactory(module, yandexLocationServiceProvider, sensorsLocationServiceProvider);
  }

  public static LocationService provideLocationService(ApplicationModule instance,
      YandexLocationService mYandexLocationService, SensorsLocationService mSensorsLocationService) {
    // A null from ApplicationModule.provideLocationService is rejected with a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLocationService(mYandexLocationService, mSensorsLocationService));
  }
}
