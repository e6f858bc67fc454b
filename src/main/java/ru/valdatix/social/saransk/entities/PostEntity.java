/*
 * Value holder for one post id, read through getPostId and filled directly when
 * PostEntity$$Parcelable rebuilds it from a Parcel.
 */
package ru.valdatix.social.saransk.entities;

import org.parceler.Parcel;

@Parcel
public class PostEntity {

    int post_id;

    public PostEntity() {
    }

    private PostEntity(Builder builder) {
        this.post_id = builder.post_id;
    }

    public int getPostId() {
        return this.post_id;
    }

    public final static class Builder {
        int post_id;

    }

}
