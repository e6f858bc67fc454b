/*
 * Supplies an IdentifierService to the dependency graph by taking an AppStorage from its provider
 * and passing it to ApplicationModule.provideIdentifierLoader. The object can be used as a
 * Provider through get(), or the static create() and provideIdentifierLoader() can be called
 * directly with values that are already resolved.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.identifier.IdentifierService;
import ru.valdatix.social.saransk.domain.repository.AppStorage;

public final class ApplicationModule_ProvideIdentifierLoaderFactory implements Provider<IdentifierService> {
  private final ApplicationModule module;

  private final Provider<AppStorage> appStorageProvider;

  public ApplicationModule_ProvideIdentifierLoaderFactory(
      ApplicationModule module, Provider<AppStorage> appStorageProvider) {
    this.module = module;
    this.appStorageProvider = appStorageProvider;
  }

  @Override
  public IdentifierService get() {
    // Nothing is cached here, so each call asks the storage provider and the module again.
    return provideIdentifierLoader(module, appStorageProvider.get());
  }

  public static ApplicationModule_ProvideIdentifierLoaderFactory create(
      ApplicationModule module, Provider<AppStorage> appStorageProvider) {
    return new ApplicationModule_ProvideIdentifierLoaderFactory(module, appStorageProvider);
  }

  public static IdentifierService provideIdentifierLoader(
      ApplicationModule instance, AppStorage appStorage) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // consumers never receive a null IdentifierService.
    return Preconditions.checkNotNullFromProvides(instance.provideIdentifierLoader(appStorage));
  }
}
