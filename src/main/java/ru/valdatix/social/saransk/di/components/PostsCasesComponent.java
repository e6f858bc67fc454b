/*
 * Lists the five fragments that can receive a presenter from this component. The overload is
 * chosen by the argument's static type, and DaggerPostsCasesComponent sets one cached presenter
 * per fragment kind.
 */
package ru.valdatix.social.saransk.di.components;

import ru.valdatix.social.saransk.fragments.CommentsFragment;
import ru.valdatix.social.saransk.fragments.FavoritesFragment;
import ru.valdatix.social.saransk.fragments.GroupPostsFragment;
import ru.valdatix.social.saransk.fragments.PostFragment;
import ru.valdatix.social.saransk.fragments.PostsFragment;

public interface PostsCasesComponent {

    void inject(PostsFragment fragment);

    void inject(CommentsFragment fragment);

    void inject(PostFragment fragment);

    void inject(FavoritesFragment fragment);

    void inject(GroupPostsFragment fragment);

}
