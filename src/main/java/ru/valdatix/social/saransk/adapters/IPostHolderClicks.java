/*
 * Declares the actions a post view holder forwards to its host when the user interacts with a
 * post, such as liking, reposting, sharing or complaining. Many methods take the post's
 * CategoryEntity for context, and the asynchronous ones carry a callback (IActionsResultsCallback,
 * IComplaintResultsCallback or JoinGroupCallback) through which the host reports the outcome back
 * to the holder. The position arguments let the host address the right row.
 */
package ru.valdatix.social.saransk.adapters;

import ru.valdatix.social.saransk.domain.analytics.AnalyticsType;
import ru.valdatix.social.saransk.domain.entities.vk.Extended;
import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.presenters.ActionsController;

public interface IPostHolderClicks {
	void onComments(Post post, CategoryEntity categoryEntity);

	void onLike(int position, int ownerId, int postId, ActionsController.IActionsResultsCallback callback, boolean like, CategoryEntity categoryEntity, ActionsController.PostTypes type);

	void onJoin(int groupId, JoinGroupCallback callback);

	void onRepost(int position, int wallId, ActionsController.IActionsResultsCallback callback, CategoryEntity categoryEntity);

	void onImage(Post post, int position, CategoryEntity categoryEntity);

	void onShare(Post post, ActionsController.IActionsResultsCallback callback, CategoryEntity categoryEntity, boolean isComments);

	void onFavorite(int position, ActionsController.IActionsResultsCallback callback);

	void onComplaint(int position, String postId, String type, ActionsController.IComplaintResultsCallback callback, CategoryEntity categoryEntity);

	void onGroup(Group group);

	void excludeSpecial(Extended.Special special);

	/**
	 * Reuses JoinGroupCallback, so success is reported as the group id.
	 */
	void onAllowGroupMessages(int groupId, JoinGroupCallback callback);

	void trackAnalytics(Post post, CategoryEntity categoryEntity, AnalyticsType type);

}
