/*
 * Holds an upload URL plus album and user ids. getUploadUrl reads the URL from the nested
 * response.
 */
package ru.valdatix.social.saransk.domain.responces;

public class UploadServerResponse {

    static class Response {
        String upload_url;
        int album_id;
        int user_id;

        public String getUploadUrl() {
            return upload_url;
        }
    }

    Response response;

    public String getUploadUrl() {
        return response.getUploadUrl();
    }
}
