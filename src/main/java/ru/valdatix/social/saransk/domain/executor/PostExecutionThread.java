/*
 * Interface exposing one RxJava Scheduler, which use cases receive through their base constructor.
 */
package ru.valdatix.social.saransk.domain.executor;

import io.reactivex.rxjava3.core.Scheduler;

public interface PostExecutionThread {
  Scheduler getScheduler();
}
