/*
 * Describes a displayable image taken from a post attachment: source URLs, an optional preview,
 * pixel size and attachment type. The nested Builder adapts photos, videos, stickers and documents
 * into this shape, using -1 for width and height when the size is unknown. getRatio guards against
 * a missing height with a fixed ratio of 1.5.
 */
package ru.valdatix.social.saransk.domain.entities;

import java.io.Serializable;

import ru.valdatix.social.saransk.domain.entities.vk.Attachment.AttachmentType;
import ru.valdatix.social.saransk.domain.entities.vk.Doc;
import ru.valdatix.social.saransk.domain.entities.vk.Photo;
import ru.valdatix.social.saransk.domain.entities.vk.Sticker;
import ru.valdatix.social.saransk.domain.entities.vk.Video;

public class Image implements Serializable {

    String src;
    String bigSrc;
    String preview;
    int width;
    int height;
    AttachmentType attachmentType;

    private static final float DEFAULT_RATIO = 1.5f;

    public Image(String src, String bigSrc, int width, int height, AttachmentType attachmentType, String preview) {
        this.preview = preview;
        this.src = src;
        this.bigSrc = bigSrc;
        this.width = width;
        this.height = height;
        this.attachmentType = attachmentType;
    }

    public float getRatio() {
        // A height of 0 or -1 gives 1.5 instead of dividing by it; for 800 by 600 the ratio is
        // about 1.33.
        return height > 0 ? (float) width / (float) height : DEFAULT_RATIO;
    }

    public AttachmentType getAttachmentType() {
        return attachmentType;
    }

    public String getPreview () {
        return preview;
    }

    public String getSrc() {
        return src;
    }

    public String getBigSrc() {
        return bigSrc;
    }

    public boolean isSticker() {
        return AttachmentType.sticker.equals(attachmentType);
    }

    public boolean isGif() {
        return AttachmentType.gif.equals(attachmentType);
    }

    public boolean isSingleLine() {
        return isSticker();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        String src;
        String bigSrc;
        int width, height;
        AttachmentType attachmentType;
        String preview;

        /**
         * Photos carry no preview, so preview stays null.
         */
        public Builder(Photo photo) {
            src = photo.getSrc();
            bigSrc = photo.getBigSrc();
            width = photo.getWidth();
            height = photo.getHeight();
            attachmentType = AttachmentType.photo;
        }

        /**
         * A video supplies only a poster image, which is used for both URLs, with no known size
         * and no preview.
         */
        public Builder(Video video) {
            src = video.getPhotoSrc();
            bigSrc = video.getPhotoSrc();
            width = -1;
            height = -1;
            attachmentType = AttachmentType.video;
        }

        public Builder(Sticker sticker) {
            src = sticker.getPhoto_256();
            bigSrc = sticker.getPhoto_256();
            width = sticker.getWidth();
            height = sticker.getHeight();
            attachmentType = AttachmentType.sticker;
        }

        /**
         * Takes preview, width and height from the size returned by getMaxSize. If the preview,
         * its photo or that size is null, it falls back to the thumb with -1 dimensions. The early
         * return stops the fallback from overwriting a size that was found.
         */
        public Builder(Doc doc, AttachmentType type) {
            src = doc.getUrl();
            bigSrc = doc.getUrl();
            attachmentType = type;
            Doc.Preview docPreview = doc.getPreview();
            if (docPreview != null) {
                Doc.Photo photo = docPreview.getPhoto();
                if (photo != null) {
                    Doc.Size size = photo.getMaxSize();
                    if (size != null) {
                        preview = size.getSrc();
                        width = size.getWidth();
                        height = size.getHeight();
                        return;
                    }
                }
            }
            preview = doc.getThumb();
            width = -1;
            height = -1;
        }

        public Image build() {
            return new Image(src, bigSrc, width, height, attachmentType, preview);
        }
    }
}
