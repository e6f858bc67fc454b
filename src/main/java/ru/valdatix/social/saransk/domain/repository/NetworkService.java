/*
 * Declares the remote calls the app relies on: sources, cities, categories and properties; posts
 * paged by group, type, category or id; VK and internal comments; likes, reposts, complaints,
 * group joins and message permission; photo upload with progress; video URL lookup; FCM token
 * refresh, tracking and event logging. Most methods return RxJava Observables, so results and
 * errors arrive through the stream; isGroupMember, convertPostItems and sendEvent return plain
 * values instead.
 */
package ru.valdatix.social.saransk.domain.repository;

import android.net.Uri;

import io.reactivex.rxjava3.core.Observable;

import java.util.Collection;
import java.util.List;

import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.domain.entities.Properties;
import ru.valdatix.social.saransk.domain.entities.Source;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.entities.vk.PostItems;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.responces.CommentsResponse;
import ru.valdatix.social.saransk.domain.responces.LikesResponse;
import ru.valdatix.social.saransk.domain.responces.PhotoSaveResponse;
import ru.valdatix.social.saransk.domain.responces.ProgressListener;
import ru.valdatix.social.saransk.domain.responces.RepostsResponse;
import ru.valdatix.social.saransk.domain.responces.SimpleResponse;
import ru.valdatix.social.saransk.domain.responces.SuggestResponse;

public interface NetworkService {

	Observable<List<Source>> fetchSources(int cityId, String type);

	/**
	 * Paging here uses postId and limit with a long startTime, and takes no offset argument.
	 */
	Observable<List<Post>> fetchPostsByGroup(int cityId, int groupId, int postId, int limit, long startTime);

	Observable<List<Post>> fetchPostsByIds(Collection<Integer> postIds);

	Observable<List<City>> getCities();

	/**
	 * Internal comments are addressed by a user hash and post id, while comment below takes from,
	 * id, text and ownerId.
	 */
	Observable<SimpleResponse<Post>> commentInternal(final String userHash, final int postId, final String message);

	Observable<Properties> fetchProperties(final String fcmToken, final int version);

	/**
	 * Overload without kind; the other version inserts a kind string between type and offset.
	 */
	Observable<List<Post>> fetchPostsByType(int cityId, String type, int offset, int limit, long timestamp);

	Observable<List<Post>> fetchPostsByType(int cityId, String type, String kind, int offset, int limit, long timestamp);

	Observable<List<Integer>> loadGroups();

	/**
	 * The two category overloads order their ints differently: this one takes offset then postId,
	 * the other postId then offset. Only the other takes kind and limit, and only this one takes a
	 * categoryId, so check positions when switching between them.
	 */
	Observable<List<Post>> fetchPostsByCategory(int cityId, int offset, int postId, int categoryId, long timestamp);

	Observable<List<Post>> fetchPostsByCategory(int cityId, int postId, String kind, int offset, int limit, long timestamp);

	Observable<SuggestResponse> suggest(int cityId, String query, String type);

	Observable<SuggestResponse> suggest(int cityId, String query);

	Observable<SuggestResponse> suggestInternal(int cityId, int hyperLocalId, String query, String placeId, String name);

	Observable<List<Category>> getCategories(int cityId);

	/**
	 * The second overload differs only by a trailing int timezone.
	 */
	Observable<Boolean> refreshFcmToken(int cityId, String token, int oldCityId, int pushDelay, String model, String installerId);

	Observable<Boolean> refreshFcmToken(int cityId, String token, int oldCityId, int pushDelay, String model, String installerId, int timezone);

	boolean isGroupMember(int groupId, int index);

	List<Post> convertPostItems(PostItems postItems);

	Observable<Profile> getCurrentUser();

	Observable<Boolean> track(int postId, String action, String data);

	Observable<LikesResponse> like(int postId, int id, int from_id, String type, boolean like);

	Observable<Boolean> complaint(final int postId, final String reason, final String message);

	Observable<Integer> join(int gId);

	Observable<PhotoSaveResponse> uploadPhotoToWall(final int id, final boolean isGroup, final Uri imageUri, final ProgressListener progressListener);

	Observable<Post> fetchPost(int postId);

	Observable<RepostsResponse> repost(int id, int ownerId, String message);

	Observable<Integer> allowMessagesFromGroup(int gId);

	/**
	 * Nine positional arguments, several of them ints or longs, so a swapped pair still compiles;
	 * LoadCommentsRequest carries the same values by name.
	 */
	Observable<List<Post>> fetchComments(int internalPostId, int ownerId, int postId, int offset, int count, long startCommentId, boolean reverseOrder, long commentId, int threadItemsCount);

	Observable<Integer> editComment(int from, int cId, String postOwner);

	Observable<Integer> deleteComment(Post comment);

	Observable<CommentsResponse> comment(int from, int id, String text, int ownerId);

	Observable<String> fetchVideoUrl(String uri);

	Observable<List<Post>> fetchInternalComments(int internalPostId, int offset, long startCommentId, int count, boolean reverseOrder);

    /**
     * Synchronous and returns a boxed Boolean rather than an Observable.
     */
    Boolean sendEvent(int logUser, String logType, int logSessionId, int logTime, String description, String source);
}
