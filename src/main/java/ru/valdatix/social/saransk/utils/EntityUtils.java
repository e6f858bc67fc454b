package ru.valdatix.social.saransk.utils;

import java.util.ArrayList;
import java.util.List;

import ru.valdatix.social.saransk.domain.entities.Image;
import ru.valdatix.social.saransk.domain.entities.vk.Attachment;

public class EntityUtils {

    /**
     * The attachments that show an image (photo, video, sticker or gif), in their original order.
     * A null list gives an empty one.
     */
    public static List<Attachment> getAttachmentsWithImages(List<Attachment> attachments) {
        List<Attachment> result = new ArrayList<>();
        if (attachments == null) return result;
        for (Attachment attachment : attachments) {
            if (attachment != null && attachment.withImage()) {
                result.add(attachment);
            }
        }
        return result;
    }

    /**
     * One image per attachment of getAttachmentsWithImages, in the same order, so a tile index is
     * also an index into that list.
     */
    public static List<Image> getImages(List<Attachment> attachments) {
        List<Image> images = new ArrayList<>();
        for (Attachment attachment : getAttachmentsWithImages(attachments)) {
            images.add(attachment.getImage());
        }
        return images;
    }
}
