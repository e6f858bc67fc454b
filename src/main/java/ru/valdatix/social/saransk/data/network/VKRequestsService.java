/*
 * Declares the Retrofit calls this package makes to the VK HTTP API. Each one is a GET whose fixed
 * query string pins API version 5.131, and whose remaining arguments become query parameters,
 * including the access token passed on every call. Most methods return an RxJava Observable that
 * sends the request when subscribed. isGroupMember instead returns a Retrofit Call that the caller
 * must execute or enqueue itself. The interface is package-private, so only code in this package
 * can use it.
 */
package ru.valdatix.social.saransk.data.network;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import ru.valdatix.social.saransk.data.responces.VkResponse;
import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.domain.entities.vk.Response;
import ru.valdatix.social.saransk.domain.responces.CommentsResponse;
import ru.valdatix.social.saransk.domain.responces.IntegerListResponse;
import ru.valdatix.social.saransk.domain.responces.LikesResponse;
import ru.valdatix.social.saransk.domain.responces.PhotoSaveResponse;
import ru.valdatix.social.saransk.domain.responces.RepostsResponse;
import ru.valdatix.social.saransk.domain.responces.SuggestResponse;
import ru.valdatix.social.saransk.domain.responces.UploadServerResponse;

interface VKRequestsService {
    /**
     * The integer answer arrives in the response field of VkResponse.
     */
    @GET("messages.allowMessagesFromGroup?v=5.131")
    Observable<VkResponse<Integer>> allowMessagesFromGroup(@Query("group_id") int groupID, @Query("access_token") String accessToken);

    /**
     * fields=can_post,wall asks VK to add posting permission and wall data to each returned Group;
     * group_ids is a String rather than an int.
     */
    @GET("groups.getById?v=5.131&fields=can_post,wall")
    Observable<VkResponse<List<Group>>> getById(@Query("group_ids") String groupID, @Query("access_token") String accessToken);

    /**
     * from_group=0 posts on the wall as the user rather than as the community; attachments carries
     * VK attachment identifiers.
     */
    @GET("wall.post?v=5.131&from_group=0")
    Observable<SuggestResponse> suggest(@Query("owner_id") int groupID, @Query("message") String text, @Query("attachments") String attachments, @Query("access_token") String accessToken);

    /**
     * Same wall.post call without attachments, for text-only posts.
     */
    @GET("wall.post?v=5.131&from_group=0")
    Observable<SuggestResponse> suggest(@Query("owner_id") int groupID, @Query("message") String text, @Query("access_token") String accessToken);

    @GET("wall.repost?v=5.131")
    Observable<RepostsResponse> repost(@Query("object") String object, @Query("message") String text, @Query("access_token") String accessToken);

    /**
     * First step of a wall photo upload: it returns the server to upload to. The photo, server and
     * hash values from that upload are then passed to saveWallPhoto.
     */
    @GET("photos.getWallUploadServer?v=5.131")
    Observable<UploadServerResponse> getWallUploadServer(@Query("group_id") int groupID, @Query("access_token") String accessToken);

    @GET("photos.saveWallPhoto?v=5.131")
    Observable<PhotoSaveResponse> saveWallPhoto(@Query("group_id") int groupID,
                                                @Query("photo") String photo,
                                                @Query("server") String server,
                                                @Query("hash") String hash,
                                                @Query("access_token") String accessToken);

    /**
     * The body is decoded without a model class, so callers must read the JSON structure
     * themselves.
     */
    @GET("users.get?v=5.131&lang=ru&fields=photo_max,sex,bdate")
    Observable<Object> getCurrentUser(@Query("access_token") String accessToken);

    /**
     * extended=0 returns plain ids, read as IntegerListResponse; count=1000 caps the result at one
     * page of 1000 groups.
     */
    @GET("groups.get?extended=0&v=5.131&count=1000")
    Observable<IntegerListResponse> getGroups(@Query("access_token") String accessToken);

    @GET("groups.join?v=5.131")
    Observable<VkResponse<Integer>> join(@Query("group_id") int groupId, @Query("access_token") String accessToken);

    /**
     * actionId is sent as comment_id.
     */
    @GET("wall.deleteComment?v=5.131")
    Observable<VkResponse<Integer>> deleteComment(@Query("owner_id") int ownerId,
                                                  @Query("comment_id") int actionId,
                                                  @Query("access_token") String accessToken);

    @GET("wall.editComment?v=5.131")
    Observable<VkResponse<Integer>> editComment(@Query("owner_id") int ownerId,
                                                @Query("comment_id") int commentId,
                                                @Query("message") String message,
                                                @Query("access_token") String accessToken);

    /**
     * Nothing is sent until the returned Call is executed or enqueued.
     */
    @GET("groups.isMember?v=5.131")
    Call<VkResponse<Integer>> isGroupMember(@Query("group_id") int group_id,
                                      @Query("user_id") int user_id,
                                      @Query("access_token") String accessToken);

    /**
     * reply_to_comment is a primitive int, so it is sent on every call and cannot be left out.
     */
    @GET("wall.createComment?v=5.131")
    Observable<CommentsResponse> comment(@Query("owner_id") int ownerId,
                                         @Query("post_id") int postId,
                                         @Query("message") String message,
                                         @Query("reply_to_comment") int commentFor,
                                         @Query("access_token") String accessToken);

    @GET("likes.add?v=5.131")
    Observable<LikesResponse> likePost(@Query("item_id") int item_id,
                                       @Query("owner_id") int owner_id,
                                       @Query("type") String type,
                                       @Query("access_token") String accessToken);

    @GET("likes.delete?v=5.131")
    Observable<LikesResponse> dislikePost(@Query("item_id") int item_id,
                                          @Query("owner_id") int owner_id,
                                          @Query("type") String type,
                                          @Query("access_token") String accessToken);

    /**
     * Pages through a post's comments with offset and count. Every numeric argument is primitive
     * and so always sent, even when zero. need_likes=1 adds like data, and fields requests the
     * photo_50 and photo_100 profile fields.
     */
    @GET("wall.getComments?extended=1&v=5.131&need_likes=1&extended=1&fields=photo_50,photo_100")
    Observable<Response> fetchComments(@Query("offset") int offset,
                                       @Query("count") int count,
                                       @Query("start_comment_id") long startCommentId,
                                       @Query("owner_id") int owner_id,
                                       @Query("post_id") int post_id,
                                       @Query("sort") String sort,
                                       @Query("comment_id") long commentId,
                                       @Query("thread_items_count") int threads,
                                       @Query("access_token") String accessToken);


}
