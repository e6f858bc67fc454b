/*
 * Supplies the VkSdkService binding. Each get() resolves a Gson instance and an AppStorage from
 * their providers and passes both to ApplicationModule.provideVkSdkService, then null-checks the
 * result.
 */
package ru.valdatix.social.saransk.di.modules;

import com.google.gson.Gson;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.VkSdkService;

public final class ApplicationModule_ProvideVkSdkServiceFactory implements Provider<VkSdkService> {
  private final ApplicationModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<AppStorage> appStorageProvider;

  public ApplicationModule_ProvideVkSdkServiceFactory(ApplicationModule module,
      Provider<Gson> gsonProvider, Provider<AppStorage> appStorageProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.appStorageProvider = appStorageProvider;
  }

  @Override
  public VkSdkService get() {
    // Gson is requested before AppStorage, following the argument order; nothing is cached between
    // calls.
    return provideVkSdkService(module, gsonProvider.get(), appStorageProvider.get());
  }

  public static ApplicationModule_ProvideVkSdkServiceFactory create(ApplicationModule module,
      Provider<Gson> gsonProvider, Provider<AppStorage> appStorageProvider) {
    return new ApplicationModule_ProvideVkSdkServiceFactory(module, gsonProvider, appStorageProvider);
  }

  public static VkSdkService provideVkSdkService(ApplicationModule instance, Gson gson,
      AppStorage appStorage) {
    // A null service from the module is turned into a NullPointerException instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideVkSdkService(gson, appStorage));
  }
}
