/*
 * Exposes the module's Android LocationManager to the graph; it needs no injected dependencies,
 * only the module.
 */
package ru.valdatix.social.saransk.di.modules;

import android.location.LocationManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvidesLocationManagerFactory implements Provider<LocationManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesLocationManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public LocationManager get() {
    // Delegates to the module on each call, with nothing remembered between calls.
    return providesLocationManager(module);
  }

  public static ApplicationModule_ProvidesLocationManagerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidesLocationManagerFactory(module);
  }

  public static LocationManager providesLocationManager(ApplicationModule instance) {
    // A null LocationManager from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesLocationManager());
  }
}
