/*
 * Declares start and stop lifecycle hooks for presenters.
 */
package ru.valdatix.social.saransk.presenters;

public interface BasePresenter {

    void start();

    void stop();
}
