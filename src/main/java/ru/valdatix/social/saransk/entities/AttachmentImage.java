/*
 * Tracks one image picked for attachment. Its id and Uri are fixed at construction, while upload
 * progress and the server token are set later as the upload goes on. The token stays null until a
 * save response supplies one, and toString returns that token, so it yields null before then.
 */
package ru.valdatix.social.saransk.entities;

import android.net.Uri;

import ru.valdatix.social.saransk.domain.responces.PhotoSaveResponse;

public class AttachmentImage {
    int mImageId;
    Uri mImageUri;
    String mAttachmentToken = null;
    int mLoadingProgress = 0;

    public AttachmentImage(int imageId, Uri uri) {
        this.mImageId = imageId;
        this.mImageUri = uri;
    }

    public int getLoadingProgress() {
        return mLoadingProgress;
    }

    public int getImageId() {
        return mImageId;
    }


    public Uri getImageUri() {
        return mImageUri;
    }

    public void setProgress(int progress) {
        this.mLoadingProgress = progress;
    }

    public void setAttachmentToken(String attachmentToken) {
        this.mAttachmentToken = attachmentToken;
    }

    public String getAttachementToken() {
        return this.mAttachmentToken;
    }

    /**
     * Throws an Error carrying the response's error text when the response holds no attachment
     * token, so the caller gets either a stored token or an exception, never a silent null.
     */
    public void setAttachmentToken(PhotoSaveResponse photoSaveResults) {
        String attachmentToken = photoSaveResults.getAttachements();
        if (attachmentToken == null)
            throw new Error(photoSaveResults.getError());
        setAttachmentToken(attachmentToken);
    }

    @Override
    public String toString() {
        return this.mAttachmentToken;
    }

}
