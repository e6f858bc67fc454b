/*
 * Models a document with metadata, thumbnail links and a preview holding a photo made of sized
 * images. getThumb returns the first non-empty value among photo_320, photo_130, photo_100 and
 * thumb. If none of them is set it returns thumb_s, which may itself be empty or null.
 */
package ru.valdatix.social.saransk.domain.entities.vk;

import java.util.Collections;
import java.util.List;

import ru.valdatix.social.saransk.domain.utils.TextUtils;

public class Doc {
	int id;
	int owner_id;
	String access_key;
	String title;
	int size;
	String ext;
	String url;
	int date;
	int type;
	String photo_320;
	String photo_130;
	String photo_100;
	String thumb;
	String thumb_s;
	Preview preview;

	public String getThumb(){
		if(!TextUtils.isEmpty(photo_320)){
			return photo_320;
		}else if(!TextUtils.isEmpty(photo_130)){
			return photo_130;
		}else if(!TextUtils.isEmpty(photo_100)){
			return photo_100;
		}else if(!TextUtils.isEmpty(thumb)){
			return thumb;
		}else {
			return thumb_s;
		}
	}

	public String getUrl() {
		return url;
	}

	public String getExt() {
		return ext;
	}

	public Preview getPreview(){return preview;}

    public static class Preview {
		Photo photo;

	    public Photo getPhoto() {
		    return photo;
	    }
    }

	public static class Photo {
		List<Size> sizes;

        public Size getMaxSize() {
	        if (sizes != null) {
		        // Compares by height only, so the tallest size wins. Null sizes give null, while
		        // an empty list makes Collections.max throw NoSuchElementException.
		        return Collections.max(sizes, (o1, o2) -> o1.height - o2.height);
	        } else {
		        return null;
	        }
        }
    }

	public static class Size {
		String src;
		int width;
		int height;
		String type;

        public String getSrc() {
            return src;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
