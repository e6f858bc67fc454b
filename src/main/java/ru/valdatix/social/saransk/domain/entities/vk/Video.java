/*
 * Holds a video's metadata and turns it into a preview link, an id string and player checks.
 */
package ru.valdatix.social.saransk.domain.entities.vk;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import ru.valdatix.social.saransk.domain.utils.CommonUtils;
import ru.valdatix.social.saransk.domain.utils.TextUtils;

public class Video {

    private static final String YOUTUBE = "www.youtube.com";
    int id ;

    int owner_id;

    String title ;

    String description;

    int duration;

    String access_key;

    String photo_130;

    String photo_320;

    String photo_640;

    String photo_800;

    long date;

    String player;

    String player_error;

    int views;

    int comments;

    String platform;

    List<VideoImage> image = null;

    public String getTitle() {
        return title;
    }

    /**
     * Tries the direct links in the order 640, 800, 320, 130, taking the first non-empty one, and
     * only then hands the image list to CommonUtils.getVkImage with 600.
     */
    public String getPhotoSrc() {
        List<String> imageLinks = Arrays.asList(photo_640, photo_800, photo_320, photo_130);
        for (String link : imageLinks) {
            if (!TextUtils.isEmpty(link)) {
                return link;
            }
        }
        return CommonUtils.getVkImage(image, 600);
    }

    /**
     * Joins owner_id and id with "_", adding access_key as a third part only when it is non-empty:
     * owner -5, id 7 and key "k" give "-5_7_k".
     */
    public String getIdString() {
        if (TextUtils.isEmpty(access_key)) {
            return TextUtils.join("_", Arrays.asList(owner_id, id));
        } else {
            return TextUtils.join("_", Arrays.<Serializable>asList(owner_id, id, access_key));
        }
    }

    public int getId() {
        return id;
    }

    /**
     * True when the player link contains the YOUTUBE host string; a null player gives false.
     */
    public boolean isYoutube() {
        return player != null && player.contains(YOUTUBE);
    }

    public String getPlayer() {
        return player;
    }

    /**
     * True only for a non-null, non-empty player_error.
     */
    public Boolean isPlayerError() {
        return player_error != null && !player_error.isEmpty();
    }
}
