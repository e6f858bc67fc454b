/*
 * Supplies the PostExecutionThread interface by taking a UIThread from its provider and passing it
 * to ApplicationModule.providePostExecutionThread. The module's result is returned after a null
 * check.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.UIThread;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;

public final class ApplicationModule_ProvidePostExecutionThreadFactory implements Provider<PostExecutionThread> {
  private final ApplicationModule module;

  private final Provider<UIThread> uiThreadProvider;

  public ApplicationModule_ProvidePostExecutionThreadFactory(ApplicationModule module,
      Provider<UIThread> uiThreadProvider) {
    this.module = module;
    this.uiThreadProvider = uiThreadProvider;
  }

  @Override
  public PostExecutionThread get() {
    // Every call resolves a UIThread and calls the module again, because this class keeps no
    // instance.
    return providePostExecutionThread(module, uiThreadProvider.get());
  }

  public static ApplicationModule_ProvidePostExecutionThreadFactory create(
      ApplicationModule module, Provider<UIThread> uiThreadProvider) {
    return new ApplicationModule_ProvidePostExecutionThreadFactory(module, uiThreadProvider);
  }

  public static PostExecutionThread providePostExecutionThread(ApplicationModule instance,
      UIThread uiThread) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePostExecutionThread(uiThread));
  }
}
