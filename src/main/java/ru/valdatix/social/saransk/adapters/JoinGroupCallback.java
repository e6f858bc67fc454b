/*
 * Receives the id of the group that a joining or message-allowing action succeeded for.
 */
package ru.valdatix.social.saransk.adapters;

public interface JoinGroupCallback {
	void onSuccess(int groupId);
}
