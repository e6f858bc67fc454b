package ru.valdatix.social.saransk.data.executor;

import dagger.internal.Provider;

/**
 * Dagger provider. Each get() builds a new JobExecutor; the component wraps it in DoubleCheck, so
 * the app keeps one.
 */
public final class JobExecutor_Factory implements Provider<JobExecutor> {
  @Override
  public JobExecutor get() {
    return newInstance();
  }

  public static JobExecutor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static JobExecutor newInstance() {
    return new JobExecutor();
  }

  private static final class InstanceHolder {
    private static final JobExecutor_Factory INSTANCE = new JobExecutor_Factory();
  }
}
