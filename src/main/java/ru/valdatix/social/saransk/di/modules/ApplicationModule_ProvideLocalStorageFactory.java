/*
 * Supplies the AppStorage binding: each get() takes a Context from its provider and passes it to
 * ApplicationModule.provideLocalStorage.
 */
package ru.valdatix.social.saransk.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.repository.AppStorage;

public final class ApplicationModule_ProvideLocalStorageFactory implements Provider<AppStorage> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideLocalStorageFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppStorage get() {
    // No instance is kept, so every call resolves the context and invokes the module anew.
    return provideLocalStorage(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideLocalStorageFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideLocalStorageFactory(module, contextProvider);
  }

  public static AppStorage provideLocalStorage(ApplicationModule instance, Context context) {
    // A null result from the module becomes a NullPointerException here, at injection time, rather
    // than later in a caller.
    return Preconditions.checkNotNullFromProvides(instance.provideLocalStorage(context));
  }
}
