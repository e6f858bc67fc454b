/*
 * Declares the app's REST calls for Retrofit: fetching posts, sources, sections, categories and
 * properties; suggesting posts; reading, adding and deleting comments; saving wall photos; and
 * sending complaints, events, device tokens and tracks. Paths are relative, so they resolve
 * against the base URL of the Retrofit instance that creates the service. Most calls return RxJava
 * Observables, fetchCities returns a Single, and sendEvent returns a plain Call that the caller
 * must execute or enqueue. The interface is package-private, so only code in this package can use
 * it.
 */
package ru.valdatix.social.saransk.data.network;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.valdatix.social.saransk.data.responces.VkResponse;
import ru.valdatix.social.saransk.domain.entities.CategoriesItems;
import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.domain.entities.Items;
import ru.valdatix.social.saransk.domain.entities.Properties;
import ru.valdatix.social.saransk.domain.entities.Source;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.entities.vk.PostItems;
import ru.valdatix.social.saransk.domain.entities.vk.Response;
import ru.valdatix.social.saransk.domain.responces.ItemsResponse;
import ru.valdatix.social.saransk.domain.responces.PhotoSaveResponse;
import ru.valdatix.social.saransk.domain.responces.SimpleResponse;
import ru.valdatix.social.saransk.domain.responces.SingleResponse;
import ru.valdatix.social.saransk.domain.responces.SuggestResponse;

interface SocialRequestsService {
    /**
     * Pages a section's posts in one category, with offset and count selecting the page. All five
     * parameters are primitives, so each always appears in the query, including offset_time as a
     * long.
     */
    @GET("posts")
    Observable<ItemsResponse<PostItems>> fetchPostsByCategory(@Query("section_id") int sectionID,
                                                              @Query("category_id") int categoryID,
                                                              @Query("offset") int offset,
                                                              @Query("count") int count,
                                                              @Query("offset_time") long offsetTime);

    @GET("posts")
    Observable<ItemsResponse<PostItems>> fetchPostsByCategory(@Query("section_id") int sectionID,
                                                              @Query("category_id") int categoryID,
                                                              @Query("exclude_group_ids") String excludeGroupIds,
                                                              @Query("offset") int offset,
                                                              @Query("count") int count,
                                                              @Query("offset_time") long offsetTime);

    /**
     * Sends ids exactly as the caller formats it, with no section, paging or time parameters.
     */
    @GET("posts")
    Observable<ItemsResponse<PostItems>> fetchPostsByIds(@Query("ids") String ids);

    /**
     * Like the category query, but filters by a type string instead of a category id; Retrofit
     * leaves a null type out of the query.
     */
    @GET("posts")
    Observable<ItemsResponse<PostItems>> fetchPostsByType(@Query("section_id") int sectionID,
                                                          @Query("type") String type,
                                                          @Query("offset") int offset,
                                                          @Query("count") int count,
                                                          @Query("offset_time") long offsetTime);

    /**
     * Type query with an exclusion list; as with the category overload, a null exclude_group_ids
     * yields the same request as the shorter form.
     */
    @GET("posts")
    Observable<ItemsResponse<PostItems>> fetchPostsByType(@Query("section_id") int sectionID,
                                                          @Query("type") String type,
                                                          @Query("exclude_group_ids") String excludeGroupIds,
                                                          @Query("offset") int offset,
                                                          @Query("count") int count,
                                                          @Query("offset_time") long offsetTime);

    /**
     * Pages the posts of one group within a section; unlike the category and type queries, it has
     * no exclusion overload.
     */
    @GET("posts")
    Observable<ItemsResponse<PostItems>> fetchPostsByGroup(@Query("section_id") int sectionID,
                                                           @Query("group_id") int groupId,
                                                           @Query("offset") int offset,
                                                           @Query("count") int count,
                                                           @Query("offset_time") long offsetTime);

    /**
     * Fetches one post from the same posts path, keyed by id rather than ids, yet still returns
     * the list-shaped ItemsResponse of PostItems.
     */
    @GET("posts")
    Observable<ItemsResponse<PostItems>> fetchPost(@Query("id") int id);

    /**
     * Lists the sources for a section, narrowed by a type string that Retrofit drops from the
     * query when null.
     */
    @GET("sources")
    Observable<ItemsResponse<Items<Source>>> fetchSources(@Query("section_id") int sectionId,
                                                          @Query("type") String type);

    /**
     * Takes no parameters and returns a Single, so a subscriber gets exactly one result or an
     * error.
     */
    @GET("sections")
    Single<ItemsResponse<Items<City>>> fetchCities();

    /**
     * The section id is an int, so it is always sent; the result comes back as a CategoriesItems
     * wrapper.
     */
    @GET("categories")
    Observable<ItemsResponse<CategoriesItems>> fetchCategories(@Query("section_id") int sectionId);

    /**
     * Sends a hash and a user id as query parameters and expects one Properties object inside a
     * SingleResponse rather than a list.
     */
    @GET("properties")
    Observable<SingleResponse<Properties>> fetchProperties(@Query("hash") String hash, @Query("user_id") int userId);

    /**
     * Submits a suggestion as a form-encoded POST to the same posts path that the GET queries use,
     * so only the HTTP method tells them apart. Attachments go as one string field, so the caller
     * must join any list before the call.
     */
    @FormUrlEncoded
    @POST("posts")
    Observable<SuggestResponse> suggest(@Field("section_id") int sectionId,
                                        @Field("category_id") int categoryId,
                                        @Field("name") String name,
                                        @Field("text") String text,
                                        @Field("attachments") String attachments,
                                        @Field("hash") String hash);

    @GET("comments/vk/{internalPostId}?extended=1&v=5.131&need_likes=1&fields=photo_50,photo_100")
    Observable<Response> fetchComments(@Path("internalPostId") int internalPostId,
                                       @Query("offset") int offset,
                                       @Query("count") int count,
                                       @SuppressWarnings("SpellCheckingInspection") @Query("start_comment_id") long start_id,
                                       @Query("owner_id") int ownerId,
                                       @Query("post_id") int postId,
                                       @Query("sort") String sort,
                                       @Query("comment_id") long id,
                                       @Query("thread_items_count") int threadCount);

    /**
     * Uses the comments path without the vk segment or the fixed query string. Here
     * start_comment_id comes before count, unlike in fetchComments, so callers must follow this
     * exact parameter order.
     */
    @GET("comments/{internalPostId}")
    Observable<Response> fetchInternalComments(@Path("internalPostId") int internalPostId,
                                               @Query("offset") int offset,
                                               @Query("start_comment_id") long start_id,
                                               @Query("count") int count,
                                               @Query("sort") String sort);

    /**
     * Posts a new comment as form fields and receives the resulting Post inside a SimpleResponse.
     */
    @FormUrlEncoded
    @POST("comments")
    Observable<SimpleResponse<Post>> comment(@Field("post_id") int postId,
                                             @Field("name") String name,
                                             @Field("text") String text,
                                             @Field("hash") String hash);

    @FormUrlEncoded
    @POST("comments/delete/{id}")
    Observable<VkResponse<Boolean>> deleteComment(@Path("id") int id,
                                                  @Field("hash") String hash);

    @Multipart
    @POST("vk/save-wall-photo")
    Observable<PhotoSaveResponse> saveWallPhoto(@Part MultipartBody.Part file,
                                                @Query("hash") String hash);

    /**
     * Sends a complaint about a post with reason and message form fields; unlike most writes here,
     * it carries no hash field.
     */
    @FormUrlEncoded
    @POST("complaints")
    Observable<SimpleResponse<Boolean>> sendComplaint(@Field("post_id") int postId,
                                                      @Field("reason") String reason,
                                                      @Field("message") String message);

    /**
     * Returns a Retrofit Call rather than an Observable, so nothing is sent until the caller runs
     * execute or enqueue. Each value becomes its own named multipart part, and the post id is sent
     * under the name item.
     */
    @Multipart
    @POST("events")
    Call<VkResponse<Boolean>> sendEvent(@Part("section_id") int sectionID,
                                  @Part("special_id") int specialID,
                                  @Part("type") String type,
                                  @Part("user_hash") String userHash,
                                  @Part("user_id") int userID,
                                  @Part("item") int postID);

    /**
     * Registers a push token, sending enabled and timezone as ints and each exclusion list as a
     * single string; this overload sends no user_id.
     */
    @FormUrlEncoded
    @POST("devices")
    Observable<SimpleResponse<Boolean>> sendFcmToken(@Field("section_id") int sectionID,
                                                     @Field("token") String token,
                                                     @Field("hash") String hash,
                                                     @Field("enabled") int enabled,
                                                     @Field("timezone") int timezone,
                                                     @Field("platform") String platform,
                                                     @Field("exclude_group_ids") String excluded_group_ids,
                                                     @Field("exclude_category_ids") String excluded_category_ids);

    /**
     * Same registration plus user_id. Because user_id is a primitive int, it is always sent, so
     * callers who need to leave it out must use the shorter overload.
     */
    @FormUrlEncoded
    @POST("devices")
    Observable<SimpleResponse<Boolean>> sendFcmToken(@Field("section_id") int sectionID,
                                                     @Field("token") String token,
                                                     @Field("hash") String hash,
                                                     @Field("enabled") int enabled,
                                                     @Field("timezone") int timezone,
                                                     @Field("platform") String platform,
                                                     @Field("exclude_group_ids") String excluded_group_ids,
                                                     @Field("exclude_category_ids") String excluded_category_ids,
                                                     @Field("user_id") int id);

    /**
     * Reports tracking counters as one string field, so the caller must serialize them before the
     * call; the user id and hash are sent with them.
     */
    @FormUrlEncoded
    @POST("tracks")
    Observable<SimpleResponse<Boolean>> sendTrack(@Field("user_id") int id,
                                                  @Field("hash") String hash,
                                                  @Field("counters") String counters);
}
