/*
 * Holds the result of saving photos: a list of saved photo records or an error. getAttachements
 * turns the records into one comma-joined string of photo identifiers. getError gives the error
 * message or a fallback text.
 */
package ru.valdatix.social.saransk.domain.responces;

import java.util.List;

import ru.valdatix.social.saransk.domain.utils.TextUtils;

public class PhotoSaveResponse {

    /**
     * A missing or empty list gives null, not an empty string. Otherwise each record's toString
     * feeds TextUtils.join, so owner 5 with ids 10 and 11 gives photo5_10,photo5_11.
     */
    public String getAttachements() {
        if (response != null && response.size() > 0) {
            return TextUtils.join(",", response);
        } else {
            return null;
        }
    }

    List<Response> response;

    Error error;

    static class Error {
        int error_code;
        String error_msg;

        @Override
        public String toString() {
            return error_msg;
        }
    }


    static class Response {
        String photo_1280;
        String photo_130;
        String photo_2560;
        String photo_604;
        String photo_75;
        String photo_807;
        String text;

        int album_id;
        int date;
        int height;
        int width;
        int id;
        int owner_id;

        @Override
        public String toString() {
            return "photo" + owner_id + "_" + id;
        }
    }

    public String getError() {
        if (error == null) {
            return "unknown error";
        } else {
            return error.toString();
        }
    }
}
