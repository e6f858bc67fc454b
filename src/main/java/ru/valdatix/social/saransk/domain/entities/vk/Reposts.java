/*
 * Repost count plus a flag that is true only when user_reposted is exactly 1.
 */
package ru.valdatix.social.saransk.domain.entities.vk;

public class Reposts {
    
    int count;
    
    int user_reposted ;

    public boolean isUserReposted() {
        return user_reposted == 1;
    }
}
