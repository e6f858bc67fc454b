/*
 * Hands out the activity held by an ActivityModule. get() delegates to the static activity(),
 * which calls the module and throws NullPointerException if the result is null, so a module built
 * with a null activity fails here.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.activities.BaseActivity;

public final class ActivityModule_ActivityFactory implements Provider<BaseActivity> {
  private final ActivityModule module;

  public ActivityModule_ActivityFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public BaseActivity get() {
    return activity(module);
  }

  public static ActivityModule_ActivityFactory create(ActivityModule module) {
    return new ActivityModule_ActivityFactory(module);
  }

  public static BaseActivity activity(ActivityModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.activity());
  }
}
