/*
 * Supplies the ad loader chain from an ApplicationModule. The constructor stores providers for
 * Context and storage. get() resolves both in that order and passes them to the static
 * provideAdLoaderManagerChain, which calls the module and throws NullPointerException on a null
 * result. The module creates a new chain on each call.
 */
package ru.valdatix.social.saransk.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.ads.AdLoaderManagerChain;
import ru.valdatix.social.saransk.domain.repository.AppStorage;

public final class ApplicationModule_ProvideAdLoaderManagerChainFactory
    implements Provider<AdLoaderManagerChain> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppStorage> appStorageProvider;

  public ApplicationModule_ProvideAdLoaderManagerChainFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<AppStorage> appStorageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appStorageProvider = appStorageProvider;
  }

  @Override
  public AdLoaderManagerChain get() {
    // Both providers are queried on every call; if either throws, the chain is not built and the
    // exception leaves get().
    return provideAdLoaderManagerChain(module, contextProvider.get(), appStorageProvider.get());
  }

  public static ApplicationModule_ProvideAdLoaderManagerChainFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<AppStorage> appStorageProvider) {
    return new ApplicationModule_ProvideAdLoaderManagerChainFactory(
        module, contextProvider, appStorageProvider);
  }

  public static AdLoaderManagerChain provideAdLoaderManagerChain(
      ApplicationModule instance, Context context, AppStorage appStorage) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideAdLoaderManagerChain(context, appStorage));
  }
}
