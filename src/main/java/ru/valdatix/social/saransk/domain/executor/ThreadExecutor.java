/*
 * Interface that adds nothing to Executor and gives use cases a distinct executor type to take.
 */
package ru.valdatix.social.saransk.domain.executor;

import java.util.concurrent.Executor;

public interface ThreadExecutor extends Executor { }
