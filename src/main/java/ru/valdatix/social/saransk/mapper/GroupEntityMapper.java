/*
 * Converts a domain Group into a GroupEntity by copying each getter through the entity's builder:
 * the three photo sizes, member count, wall and posting flags, and the internal marker all carry
 * over. Navigator uses it to hand a group to the group posts fragment.
 */
package ru.valdatix.social.saransk.mapper;

import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.entities.GroupEntity;

public class GroupEntityMapper implements Mapper<Group, GroupEntity> {
    @Override
    public GroupEntity parse(Group group) {
        return new GroupEntity.Builder()
                .id(group.getId())
                .name(group.getName())
                .screenName(group.getScreenName())
                .isClosed(group.getIsClosed())
                .type(group.getType())
                .photo50(group.getPhoto50())
                .photo100(group.getPhoto100())
                .photo200(group.getPhoto200())
                .membersCount(group.getMembersCount())
                .wall(group.getWall())
                .canPost(group.getCanPost())
                .internal(group.isInternal())
                .build();
    }
}
