/*
 * A photo whose image links come either as direct photo_* fields or as a list of typed sizes.
 * Every getter first calls init. init runs once and, when sizes is non-empty and photo_604 is
 * blank, copies each size url into a photo_* field by its type letter and records the largest
 * width and height. getBigSrc then prefers photo_2560, then photo_1280, then photo_807, and falls
 * back to photo_604.
 */
package ru.valdatix.social.saransk.domain.entities.vk;

import java.util.Arrays;
import java.util.List;

import ru.valdatix.social.saransk.domain.utils.TextUtils;

/**
 * Объект фото
 */

public class Photo {
    private static final float DEFAULT_RATIO = 1.5f;
    public static final String EXTENSION_GIF = ".gif";
    int id;
    List<Size> sizes;
    String photo_75;
    String photo_130;
    String photo_604;
    String photo_807;
    String photo_1280;
    String photo_2560;
    String text;
    int user_id;
    int owner_id;
    int created;
    int post_id;
    int album_id;
    String access_key;
    int width;
    int height;
    private boolean inited;
    private boolean fromVideo;

    private void init() {
        // The inited flag stops the copy from running again, so changes to sizes after the first
        // getter call are ignored.
        if (inited) return;

        if (sizes != null && !sizes.isEmpty() && (photo_604 == null || photo_604.isEmpty())) {
            for (Size size : sizes) {
                // Width and height are maximised independently, starting from any values already
                // set. For example, sizes 604×400 and 300×800 give 604×800.
                width = Math.max(width, size.width);
                height = Math.max(height, size.height);

                // Types other than x, z, w and y are skipped, while a null type makes the string
                // switch throw NullPointerException.
                switch (size.type) {
                    case "x":
                        photo_604 = size.url;
                        break;
                    case "z":
                        photo_1280 = size.url;
                        break;
                    case "w":
                        photo_2560 = size.url;
                        break;
                    case "y":
                        photo_807 = size.url;
                        break;
                }
            }
        }

        inited = true;
    }

    public String getSrc() {
        init();
        return photo_604;
    }

    public String getBigSrc() {
        init();
        // Empty or null entries are skipped, so a photo with only photo_807 set returns that link.
        for (String ratio : Arrays.asList(photo_2560, photo_1280, photo_807)) {
            if (!TextUtils.isEmpty(ratio)) {
                return ratio;
            }
        }
        return photo_604;
    }

    public int getWidth() {
        init();
        return width;
    }

    public int getHeight() {
        init();
        return height;
    }

    static class Size {
        String type;
        String url;
        int width;
        int height;
    }
}
