/*
 * Carries the post ids to load as favorites; the collection is stored and returned as the same
 * reference, not copied.
 */
package ru.valdatix.social.saransk.domain.requests;

import java.util.Collection;

public class LoadFavoritesRequest implements UseCaseRequest {

	private final Collection<Integer> postIds;

	public LoadFavoritesRequest(Collection<Integer> postIds) {
		this.postIds = postIds;
	}

	public Collection<Integer> getPostIds() {
		return postIds;
	}
}
