/*
 * A reply thread nested in a post: a total count, a posting flag and the loaded reply posts with
 * their profiles and groups; getItems may return null.
 */
package ru.valdatix.social.saransk.domain.entities.vk;

import java.util.ArrayList;
import java.util.List;

public class PostThread {
    
    int count ;
    
    boolean can_post ;


    public List<Post> getItems() {
        return items;
    }

    ArrayList<Post> items;
    
    ArrayList<Profile> profiles;
    
    ArrayList<Group> groups;

    public int getCount() {
        return count;
    }
}
