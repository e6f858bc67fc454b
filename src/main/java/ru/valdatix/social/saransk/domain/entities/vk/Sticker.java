/*
 * Holds a sticker's image links and size, which defaults to 256 by 256 when not set. getPhoto_256
 * fills a missing 256 link lazily from the images list and caches it.
 */
package ru.valdatix.social.saransk.domain.entities.vk;

import java.util.Iterator;
import java.util.List;

public class Sticker {

    String photo_64;

    String photo_128;

    String photo_256;

    String photo_352;

    String photo_512;

    int width = 256;

    int height = 256;

    List<Image> images;

    int product_id;

    int id;

    /**
     * Takes the url of the first image exactly 256 wide and stores it in photo_256, so later calls
     * skip the search; stays null when none matches.
     */
    public String getPhoto_256() {

        if (photo_256 == null && images != null && !images.isEmpty()) {

            for (Image image : images) {

                if (image.width == 256) {

                    photo_256 = image.url;
                    break;
                }
            }
        }

        return photo_256;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    static class Image {

        String url;
        int width;
        int height;
    }
}
