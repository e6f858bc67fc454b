/*
 * Writes the presenter, actions controller and slide menu straight into PubActivity's
 * package-private fields, with one static setter per field and no checks, so each injected value
 * simply replaces whatever the field held.
 */
package ru.valdatix.social.saransk.activities;

import ru.valdatix.social.saransk.fragments.SlideMenu;
import ru.valdatix.social.saransk.presenters.ActionsController;
import ru.valdatix.social.saransk.presenters.MainPresenter;

public final class PubActivity_MembersInjector {
    public static void injectMMainPresenter(PubActivity instance, MainPresenter mMainPresenter) {
        instance.mMainPresenter = mMainPresenter;
    }

    public static void injectMActionsController(PubActivity instance, ActionsController mActionsController) {
        instance.mActionsController = mActionsController;
    }

    public static void injectMSlideMenu(PubActivity instance, SlideMenu mSlideMenu) {
        instance.mSlideMenu = mSlideMenu;
    }
}
