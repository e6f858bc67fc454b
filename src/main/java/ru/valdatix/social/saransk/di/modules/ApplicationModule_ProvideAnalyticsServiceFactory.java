/*
 * Supplies the analytics service from an ApplicationModule. The constructor stores providers for
 * network, storage and identifier services. Each get() resolves those three in that order and
 * forwards them to the static provideAnalyticsService, which calls the module and throws
 * NullPointerException if the result is null. Nothing is cached here, so each call yields the new
 * service the module builds.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.analytics.AnalyticsService;
import ru.valdatix.social.saransk.domain.identifier.IdentifierService;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;

public final class ApplicationModule_ProvideAnalyticsServiceFactory
    implements Provider<AnalyticsService> {
  private final ApplicationModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<AppStorage> appStorageProvider;

  /**
   * Fills the module parameter named identifierLoader; its type is IdentifierService.
   */
  private final Provider<IdentifierService> identifierLoaderProvider;

  public ApplicationModule_ProvideAnalyticsServiceFactory(
      ApplicationModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AppStorage> appStorageProvider,
      Provider<IdentifierService> identifierLoaderProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.appStorageProvider = appStorageProvider;
    this.identifierLoaderProvider = identifierLoaderProvider;
  }

  @Override
  public AnalyticsService get() {
    // Resolving the network service first can pull in storage through its own provider, so storage
    // may be requested more than once in a single call.
    return provideAnalyticsService(
        module,
        networkServiceProvider.get(),
        appStorageProvider.get(),
        identifierLoaderProvider.get());
  }

  public static ApplicationModule_ProvideAnalyticsServiceFactory create(
      ApplicationModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AppStorage> appStorageProvider,
      Provider<IdentifierService> identifierLoaderProvider) {
    return new ApplicationModule_ProvideAnalyticsServiceFactory(
        module, networkServiceProvider, appStorageProvider, identifierLoaderProvider);
  }

  public static AnalyticsService provideAnalyticsService(
      ApplicationModule instance,
      NetworkService networkService,
      AppStorage appStorage,
      IdentifierService identifierLoader) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideAnalyticsService(networkService, appStorage, identifierLoader));
  }
}
