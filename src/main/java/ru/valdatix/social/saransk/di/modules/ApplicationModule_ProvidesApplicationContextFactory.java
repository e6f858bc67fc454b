/*
 * Exposes the module's application Context to the graph, with no dependencies beyond the module
 * itself.
 */
package ru.valdatix.social.saransk.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvidesApplicationContextFactory implements Provider<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesApplicationContextFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // Each call delegates to the module; this class does no caching.
    return providesApplicationContext(module);
  }

  public static ApplicationModule_ProvidesApplicationContextFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvidesApplicationContextFactory(module);
  }

  public static Context providesApplicationContext(ApplicationModule instance) {
    // Throws a NullPointerException if the module yields a null Context.
    return Preconditions.checkNotNullFromProvides(instance.providesApplicationContext());
  }
}
