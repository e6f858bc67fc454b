/*
 * Extends the shared Items list of posts with the profiles and groups sent with it; both getters
 * may return null.
 */
package ru.valdatix.social.saransk.domain.entities.vk;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.Items;

public class PostItems extends Items<Post> {

    public List<Profile> getProfiles() {
        return profiles;
    }

    public List<Group> getGroups() {
        return groups;
    }


    List<Profile> profiles;
    
    List<Group> groups;
}
