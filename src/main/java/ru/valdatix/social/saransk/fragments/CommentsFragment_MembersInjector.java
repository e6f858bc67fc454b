/*
 * Assigns the given presenter straight to the fragment's mCommentsPresenter field and does nothing
 * else.
 */
package ru.valdatix.social.saransk.fragments;

import ru.valdatix.social.saransk.presenters.CommentsPresenter;

public final class CommentsFragment_MembersInjector  {
	
	public static void injectMCommentsPresenter(CommentsFragment instance, CommentsPresenter mCommentsPresenter)  {
		instance.mCommentsPresenter = mCommentsPresenter;
	}

}
