/*
 * Supplies the RxJava scheduler for the Android main thread wherever a PostExecutionThread is
 * asked for its scheduler.
 */
package ru.valdatix.social.saransk;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;

public class UIThread implements PostExecutionThread {

  @Override
  public Scheduler getScheduler() {
    return AndroidSchedulers.mainThread();
  }
}
