/*
 * Supplies the PermissionsRequester binding by passing a Context, taken from its provider, to
 * ApplicationModule.providesRxPermissions.
 */
package ru.valdatix.social.saransk.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.permissions.PermissionsRequester;

public final class ApplicationModule_ProvidesRxPermissionsFactory implements Provider<PermissionsRequester> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvidesRxPermissionsFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionsRequester get() {
    // The Context is resolved on every call; this class stores only the provider and the module.
    return providesRxPermissions(module, contextProvider.get());
  }

  public static ApplicationModule_ProvidesRxPermissionsFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvidesRxPermissionsFactory(module, contextProvider);
  }

  public static PermissionsRequester providesRxPermissions(ApplicationModule instance,
      Context context) {
    // Throws a NullPointerException if the module returns null, so the PermissionsRequester handed
    // to consumers is never null.
    return Preconditions.checkNotNullFromProvides(instance.providesRxPermissions(context));
  }
}
