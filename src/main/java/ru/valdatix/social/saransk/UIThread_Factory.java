package ru.valdatix.social.saransk;

import dagger.internal.Provider;

/**
 * Dagger provider. Each get() builds a new UIThread; the component wraps it in DoubleCheck, so
 * the app keeps one.
 */
public final class UIThread_Factory implements Provider<UIThread> {
  @Override
  public UIThread get() {
    return newInstance();
  }

  public static UIThread_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UIThread newInstance() {
    return new UIThread();
  }

  private static final class InstanceHolder {
    private static final UIThread_Factory INSTANCE = new UIThread_Factory();
  }
}
