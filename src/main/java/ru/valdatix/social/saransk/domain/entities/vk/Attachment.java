/*
 * Models one attachment whose type string decides which of the doc, photo, sticker, video or audio
 * parts applies. Each is-check needs both a matching type name and a non-null part. getImage tries
 * those checks in the order photo, video, sticker, gif to build an Image. For any other non-audio
 * type it falls back to a placeholder Image; otherwise it returns null.
 */
package ru.valdatix.social.saransk.domain.entities.vk;

import ru.valdatix.social.saransk.domain.entities.Image;
import ru.valdatix.social.saransk.domain.utils.TextUtils;

public class Attachment {
    String type;
    Doc doc;
    Photo photo;
    Sticker sticker;
    Video video;
    Audio audio;

    public Photo getPhoto() {
        return photo;
    }

    public Video getVideo() {
        return video;
    }

    public String getAudioText() {
        // Returns an empty string rather than null when there is no audio part.
        return (audio != null) ? audio.getText() : "";
    }

    public boolean isGif() {
        // A gif arrives as type doc whose document extension equals the gif enum name.
        return AttachmentType.doc.name().equals(type) && doc != null && AttachmentType.gif.name().equals(doc.getExt());
    }

    public boolean isSticker() {
        return AttachmentType.sticker.name().equals(type) && sticker != null;
    }

    public boolean isVideo() {
        return AttachmentType.video.name().equals(type) && video != null;
    }

    public boolean isVideoWithPlayer() {
        return isVideo() && !TextUtils.isEmpty(video.getPlayer());
    }

    public boolean isPhoto() {
        return AttachmentType.photo.name().equals(type) && photo != null;
    }

    public boolean withImage(){
        return isPhoto() || isVideo() || isSticker() || isGif();
    }

    public Image getImage() {
        if(isPhoto()) {
            return new Image.Builder(photo).build();
        } else if(isVideo()) {
            return new Image.Builder(video).build();
        } else if(isSticker()) {
            return new Image.Builder(sticker).build();
        } else if(isGif()) {
            return new Image.Builder(doc, AttachmentType.gif).build();
        } else if (isImage()) {
            return new Image("","",-1,-1,AttachmentType.photo,"");
        }else {
            return null;
        }
    }

    public boolean isImage() {
        return (type != null) && (!type.equals(AttachmentType.audio.name()));
    }

    public enum AttachmentType {video, photo, sticker, doc, gif, audio}
}
