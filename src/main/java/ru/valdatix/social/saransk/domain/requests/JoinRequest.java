/*
 * Carries the id of one group; the constructor argument is stored as groupId.
 */
package ru.valdatix.social.saransk.domain.requests;

public class JoinRequest implements UseCaseRequest {

    private final int groupId;

    public JoinRequest(int id) {
        this.groupId = id;
    }

    public int getGroupId() {
        return groupId;
    }
}
