/*
 * Holds one page of posts with the profiles and groups sent with them. The profile and group
 * getters return a fresh empty list when the field is null, so items added to that list are not
 * kept; getItems may return null.
 */
package ru.valdatix.social.saransk.domain.entities.vk;

import java.util.ArrayList;
import java.util.List;

public class Response {

    int count ;

    public List<Post> getItems() {
        return items;
    }

    ArrayList<Post> items;

    public ArrayList<Profile> getProfiles() {
        return profiles != null ? profiles : new ArrayList<>() ;
    }

    public ArrayList<Group> getGroups() {
        return groups != null ? groups : new ArrayList<>() ;
    }
    
    ArrayList<Profile> profiles ;
    
    ArrayList<Group> groups ;

}
