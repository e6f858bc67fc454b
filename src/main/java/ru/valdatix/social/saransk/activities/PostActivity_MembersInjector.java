/*
 * Assigns the actions controller to a PostActivity's package-visible field; PostActivity.onCreate
 * skips its own injection once this field is set.
 */
package ru.valdatix.social.saransk.activities;

import ru.valdatix.social.saransk.presenters.ActionsController;

public final class PostActivity_MembersInjector {

    public static void injectMActionsController(final PostActivity object,
                                                   final ActionsController mActionsController) {
        object.mActionsController = mActionsController;
    }
}
