/*
 * Sets the presenter field directly; if this runs before onCreate, PostFragment skips building its
 * own component.
 */
package ru.valdatix.social.saransk.fragments;

import ru.valdatix.social.saransk.presenters.PostPresenter;

public final class PostFragment_MembersInjector {

    public static void injectMPostPresenter(PostFragment fragment, PostPresenter mPostPresenter) {
        fragment.mPostPresenter = mPostPresenter;
    }

}
