/*
 * Supplies YandexLocationService by calling ApplicationModule.provideYandexLocationService, which
 * takes no injected arguments, so the factory keeps only the module.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.data.location.YandexLocationService;

public final class ApplicationModule_ProvideYandexLocationServiceFactory implements Provider<YandexLocationService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideYandexLocationServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public YandexLocationService get() {
    // Every call invokes the module again; this class keeps no instance.
    return provideYandexLocationService(module);
  }

  public static ApplicationModule_ProvideYandexLocationServiceFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideYandexLocationServiceFactory(module);
  }

  public static YandexLocationService provideYandexLocationService(ApplicationModule instance) {
    // A null result from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideYandexLocationService());
  }
}
