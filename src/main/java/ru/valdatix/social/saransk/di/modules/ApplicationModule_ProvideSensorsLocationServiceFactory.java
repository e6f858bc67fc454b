/*
 * Supplies SensorsLocationService by resolving an Android LocationManager and a
 * PermissionsRequester from their providers and passing both to
 * ApplicationModule.provideSensorsLocationService. The result is null-checked before it is
 * returned.
 */
package ru.valdatix.social.saransk.di.modules;

import android.location.LocationManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.data.location.SensorsLocationService;
import ru.valdatix.social.saransk.domain.permissions.PermissionsRequester;

public final class ApplicationModule_ProvideSensorsLocationServiceFactory implements Provider<SensorsLocationService> {
  private final ApplicationModule module;

  /**
   * The platform LocationManager, resolved lazily through its own binding.
   */
  private final Provider<LocationManager> locationManagerProvider;

  /**
   * Resolved together with the LocationManager on every get(), so both bindings must exist in the
   * graph.
   */
  private final Provider<PermissionsRequester> permissionsRequesterProvider;

  public ApplicationModule_ProvideSensorsLocationServiceFactory(ApplicationModule module,
      Provider<LocationManager> locationManagerProvider,
      Provider<PermissionsRequester> permissionsRequesterProvider) {
    this.module = module;
    this.locationManagerProvider = locationManagerProvider;
    this.permissionsRequesterProvider = permissionsRequesterProvider;
  }

  @Override
  public SensorsLocationService get() {
    // The LocationManager is requested before the PermissionsRequester, following Java's
    // left-to-right argument evaluation.
    return provideSensorsLocationService(module, locationManagerProvider.get(), permissionsRequesterProvider.get());
  }

  public static ApplicationModule_ProvideSensorsLocationServiceFactory create(
      ApplicationModule module, Provider<LocationManager> locationManagerProvider,
      Provider<PermissionsRequester> permissionsRequesterProvider) {
    return new ApplicationModule_ProvideSensorsLocationServiceFactory(module, locationManagerProvider, permissionsRequesterProvider);
  }

  public static SensorsLocationService provideSensorsLocationService(ApplicationModule instance,
      LocationManager locationManager, PermissionsRequester permissionsRequester) {
    // A null result from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSensorsLocationService(locationManager, permissionsRequester));
  }
}
