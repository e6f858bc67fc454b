/*
 * Supplies the NetworkService binding: each get() takes an AppStorage from its provider and passes
 * it to ApplicationModule.provideNetworkService. The result is null-checked before it is returned.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;

public final class ApplicationModule_ProvideNetworkServiceFactory implements Provider<NetworkService> {
  private final ApplicationModule module;

  private final Provider<AppStorage> appStorageProvider;

  public ApplicationModule_ProvideNetworkServiceFactory(ApplicationModule module,
      Provider<AppStorage> appStorageProvider) {
    this.module = module;
    this.appStorageProvider = appStorageProvider;
  }

  @Override
  public NetworkService get() {
    // The storage is resolved on every call; this class stores only the provider and the module.
    return provideNetworkService(module, appStorageProvider.get());
  }

  public static ApplicationModule_ProvideNetworkServiceFactory create(ApplicationModule module,
      Provider<AppStorage> appStorageProvider) {
    return new ApplicationModule_ProvideNetworkServiceFactory(module, appStorageProvider);
  }

  public static NetworkService provideNetworkService(ApplicationModule instance,
      AppStorage appStorage) {
    // A NullPointerException is thrown here if the module returns null, so injected NetworkService
    // fields are never null.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkService(appStorage));
  }
}
