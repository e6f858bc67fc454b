/*
 * Plain holder for one video preview image's link and size.
 */
package ru.valdatix.social.saransk.domain.entities.vk;

public class VideoImage {

   String url;
   Integer width;
   Integer height;

   public String getUrl() {
      return url;
   }

   public Integer getWidth() {
      return width;
   }
}
