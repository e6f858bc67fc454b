package ru.valdatix.social.saransk.domain.responces;

/**
 * Reply of the VK upload server. The three values are passed on unchanged to the photo save call.
 */
public class PhotoUploadResponse {
    int server;
    String photo;
    String hash;

    public int getServer() {
        return server;
    }

    public String getPhoto() {
        return photo;
    }

    public String getHash() {
        return hash;
    }
}
