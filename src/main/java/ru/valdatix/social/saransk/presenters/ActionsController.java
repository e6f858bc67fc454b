/*
 * Runs the user's actions on posts and groups (likes, reposts, complaints, favorites, group joins,
 * group-message permission, and opening photos, videos and comments), then reports the outcome to
 * a callback passed with each call or by navigating. Each action that needs a login checks
 * VkUtils.isLoggedIn() first. If there is no login, it asks the ILoginCallback set by
 * setLoginCallback to start one, and does nothing when no callback is set. Each network action
 * calls unsubscribe() and consume() on its own use case before execute(), so each kind of action
 * has its own use case and subscriber. onStop unsubscribes the repost, like, video, join and
 * group-message use cases.
 */
package ru.valdatix.social.saransk.presenters;

import android.text.TextUtils;
import android.widget.Toast;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.BaseActivity;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.adapters.IPostHolderClicks;
import ru.valdatix.social.saransk.adapters.JoinGroupCallback;
import ru.valdatix.social.saransk.data.utils.VkUtils;
import ru.valdatix.social.saransk.domain.analytics.AnalyticsService;
import ru.valdatix.social.saransk.domain.analytics.AnalyticsType;
import ru.valdatix.social.saransk.domain.entities.Image;
import ru.valdatix.social.saransk.domain.entities.vk.Attachment;
import ru.valdatix.social.saransk.domain.entities.vk.Extended;
import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.entities.vk.Video;
import ru.valdatix.social.saransk.domain.interactor.DefaultSubscriber;
import ru.valdatix.social.saransk.domain.interactor.LoadVideoCase;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.requests.ComplaintRequest;
import ru.valdatix.social.saransk.domain.requests.ExcludeSpecialRequest;
import ru.valdatix.social.saransk.domain.requests.JoinRequest;
import ru.valdatix.social.saransk.domain.requests.LikeRequest;
import ru.valdatix.social.saransk.domain.requests.LoadVideoRequest;
import ru.valdatix.social.saransk.domain.requests.RepostRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.domain.responces.VideoResponse;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.navigator.Navigator;
import ru.valdatix.social.saransk.utils.Analytics;
import ru.valdatix.social.saransk.utils.EntityUtils;
import ru.valdatix.social.saransk.utils.Logger;
import ru.valdatix.social.saransk.utils.SocialUtils;
import ru.valdatix.social.saransk.utils.TrackingUtils;

/**
 * Implements IPostHolderClicks, so post list items pass their taps here together with the post
 * data and a result callback.
 */
public class ActionsController implements IPostHolderClicks {

    private final BaseActivity mActivity;
    private final UseCase<RepostRequest, UseCaseResponse<Integer>> mRepostUseCase;
    private final UseCase<LikeRequest, UseCaseResponse<Integer>> mLikeUseCase;
    private final UseCase<LoadVideoRequest, UseCaseResponse<VideoResponse>> mLoadVideoUrlCase;
    private final UseCase<ComplaintRequest, UseCaseResponse<Boolean>> mComplaintUseCase;
    private final UseCase<JoinRequest, UseCaseResponse<Integer>> mJoinUseCase;
    /**
     * Takes the same JoinRequest (a group id) as mJoinUseCase, but is a separately injected use
     * case, so the two requests can run at the same time.
     */
    private final UseCase<JoinRequest, UseCaseResponse<Integer>> mGroupMessagesUseCase;
    private final UseCase<ExcludeSpecialRequest, UseCaseResponse<Boolean>> mExcludeSpecialUseCase;
    private final AnalyticsService mAnalyticsService;

    /**
     * Optional. It is null until setLoginCallback is called, and while it is null every login
     * prompt is skipped.
     */
    private ILoginCallback mLoginCallback;

    public ActionsController(BaseActivity baseActivity,
                             UseCase<RepostRequest, UseCaseResponse<Integer>> repostUseCase,
                             UseCase<LikeRequest, UseCaseResponse<Integer>> likeUseCase,
                             UseCase<LoadVideoRequest, UseCaseResponse<VideoResponse>> loadVideoUrlCase,
                             UseCase<ComplaintRequest, UseCaseResponse<Boolean>> complaintUseCase,
                             UseCase<JoinRequest, UseCaseResponse<Integer>> joinUseCase,
                             UseCase<JoinRequest, UseCaseResponse<Integer>> groupMessagesUseCase,
                             UseCase<ExcludeSpecialRequest, UseCaseResponse<Boolean>> excludeSpecialUseCase,
                             AnalyticsService analyticsService) {
        mActivity = baseActivity;
        mRepostUseCase = repostUseCase;
        mLikeUseCase = likeUseCase;
        mLoadVideoUrlCase = loadVideoUrlCase;
        mComplaintUseCase = complaintUseCase;
        mJoinUseCase = joinUseCase;
        mGroupMessagesUseCase = groupMessagesUseCase;
        mExcludeSpecialUseCase = excludeSpecialUseCase;
        mAnalyticsService = analyticsService;
    }


    @Override
    public void onShare(Post post, IActionsResultsCallback callback, CategoryEntity categoryEntity, boolean withTitle) {
        // Sharing needs no login: it records the action with an empty label and hands the post's
        // extended link to the navigator.
        PubApplication.app.sendAction(Analytics.Action.send_share, "");
        getNavigator().openShare(post.getExtended().getLink(), withTitle);
    }

    @Override
    public void trackAnalytics(Post post, CategoryEntity categoryEntity, AnalyticsType type) {
        mAnalyticsService.sendAction(post, type);
    }

    @Override
    public void excludeSpecial(Extended.Special special) {
        // Passes no subscriber, so nothing in this class reacts to the result or to an error.
        mExcludeSpecialUseCase.execute(new ExcludeSpecialRequest(special), null);
    }

    @Override
    public void onComplaint(int postId, String url, String type, IComplaintResultsCallback callback, CategoryEntity category) {
        mComplaintUseCase.unsubscribe();
        mComplaintUseCase.consume();
        mComplaintUseCase.execute(new ComplaintRequest(postId, url, type),
                new DefaultSubscriber<UseCaseResponse<Boolean>>() {
                    @Override
                    public void onNext(UseCaseResponse<Boolean> response) {
                        // Analytics is sent on every delivered response, whatever Boolean the
                        // response carries.
                        PubApplication.app.sendAction(Analytics.Action.send_complaint, category.getName());
                        mComplaintUseCase.consume();
                        callback.onComplaintFinish(response.getEntity());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logException(e);
                        mComplaintUseCase.consume();
                        // An error reaches the callback as Boolean.FALSE, the same value as a
                        // complaint the server did not accept.
                        callback.onComplaintFinish(Boolean.FALSE);
                    }
                });
    }

    @Override
    public void onLike(int postId, int ownerId, int articleId, IActionsResultsCallback callback, boolean likes, CategoryEntity category, PostTypes type) {
        // Likes, reposts, joins and message permission all use this gate. A guest gets a login
        // prompt with a null action label, and the tap is not retried after login.
        if (VkUtils.isLoggedIn()) {
            like(postId, ownerId, articleId, callback, likes, category, type);
        } else {
            tryLogIn();
        }
    }

    @Override
    public void onRepost(int postId, int ownerId, IActionsResultsCallback callback, CategoryEntity category) {
        if (VkUtils.isLoggedIn()) {
            repost(postId, ownerId, callback, category);
        } else {
            tryLogIn();
        }
    }

    @Override
    public void onFavorite(int postId, IActionsResultsCallback callback) {
        // Favorites are kept only in local storage, so this needs no login or network. Example: if
        // post 42 is already stored, it is removed, the callback gets false and no toast is shown;
        // otherwise it is added, the callback gets true and a toast appears.
        AppStorage storage = PubApplication.app.getLocalStorage();
        boolean added;
        if (storage.containsFavoritePostId(postId)) {
            storage.removeFavoritePostId(postId);
            added = false;
        } else {
            storage.addFavoritePostId(postId);
            added = true;
        }
        callback.onFavoriteFinish(added);
        if (added) {
            Toast.makeText(mActivity, R.string.favorite_added, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAllowGroupMessages(int groupId, JoinGroupCallback callback) {
        if (VkUtils.isLoggedIn()) {
            allowGroupMessages(groupId, callback);
        } else {
            tryLogIn();
        }
    }

    @Override
    public void onJoin(int groupId, JoinGroupCallback callback) {
        if (VkUtils.isLoggedIn()) {
            join(groupId, callback);
        } else {
            tryLogIn();
        }
    }

    @Override
    public void onImage(Post post, int index, CategoryEntity category) {
        // index counts positions in the filtered list of attachments that have images, not in the
        // post's raw attachment list; an index outside that list throws IndexOutOfBoundsException.
        List<Attachment> items = EntityUtils.getAttachmentsWithImages(post.getAttachments());
        Attachment attachment = items.get(index);

        if (attachment.isVideo()) {
            boolean allowVideo = PubApplication.app.getLocalStorage().getInternalApi().isVideo();
            // A video opens when the user is logged in, or when the internal API setting allows
            // video and the attachment has a player URL; in every other case the user is asked to
            // log in.
            if (VkUtils.isLoggedIn() || (allowVideo && attachment.isVideoWithPlayer())) {
                // Only exceptions thrown synchronously while starting playback are caught here. A
                // guest is then offered a login; a logged-in user sees nothing beyond the log
                // entry.
                try {
                    openVideo(post, attachment, category);
                } catch (Exception e) {
                    Logger.logException(e);
                    if (!VkUtils.isLoggedIn()) {
                        tryLogIn("просмотра видео");
                    }
                }
            } else {
                tryLogIn("просмотра видео");
            }
        } else {
            openPhoto(index, items);
        }
    }

    @Override
    public void onComments(Post post, CategoryEntity category) {
        // Guests can open comments when the internal API setting enables them; a logged-in user
        // can always open them.
        boolean allowComment = PubApplication.app.getLocalStorage().getInternalApi().isComments();
        if (VkUtils.isLoggedIn() || allowComment) {
            getNavigator().openComments(post.getPostId(), post.getId(), post.getOwnerId(), post.isPeep(),
                    post.getShortText(), category);
        } else {
            tryLogIn("просмотра комментариев");
        }
    }

    @Override
    public void onGroup(Group group) {
        getNavigator().openGroupPosts(group);
    }

    /**
     * Builds the pager from photos and GIFs only, and lowers the start index by one for each video
     * before the tapped item. Example: for items [video, photo, video, gif] and position 3, the
     * pager gets [photo, gif] and opens at 3 - 2 = 1, which is the GIF.
     */
    private void openPhoto(int position, List<Attachment> items) {
        ArrayList<Image> photos = new ArrayList<>();
        int imagePosition = position;
        for (int i = 0; i < items.size(); i++) {
            Attachment item = items.get(i);
            if (item.isPhoto()) {
                item.getPhoto();
                photos.add(item.getImage());
            } else if (item.isGif()) {
                item.getImage();
                photos.add(item.getImage());
            } else if (item.isVideo()) {
                // videos before the chosen item are not shown in the pager
                if (i < position) {
                    imagePosition--;
                }
            }
        }
        // If nothing in the list is a photo or a GIF, the pager does not open.
        if (photos.size() > 0) {
            getNavigator().openPager(imagePosition, photos);
        }
    }

    private void openVideo(final Post post, final Attachment attachment, final CategoryEntity category) {
        mLoadVideoUrlCase.unsubscribe();
        mLoadVideoUrlCase.consume();

        Video video = attachment.getVideo();
        if (!VkUtils.isLoggedIn() && attachment.isVideoWithPlayer()) { // not logged in: resolve the player url directly
            openVideo(video, category);
            return;
        }
        // Used when the user is logged in or the attachment has no player URL: the use case
        // resolves a playable URL from the video and its post.
        mLoadVideoUrlCase.execute(new LoadVideoRequest(video, post), new DefaultSubscriber<UseCaseResponse<VideoResponse>>() {
            @Override
            public void onNext(UseCaseResponse<VideoResponse> response) {
                VideoResponse entity = response.getEntity();
                String url = entity.getUrl();

                // An empty or null URL falls back to opening the post itself through SocialUtils.
                if (TextUtils.isEmpty(url)) {
                    SocialUtils.openPost(mActivity, post);
                    return;
                }

                // YouTube results go to the YouTube opener; every other type plays in the app
                // player with the category.
                if (VideoResponse.VideoType.youtube.equals(entity.getVideoType())) {
                    getNavigator().openYouTube(url);
                } else {
                    getNavigator().openVideo(url, category);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.logException(e);
                mLoadVideoUrlCase.consume();
                // On failure, a player-backed attachment gets a second try through the direct
                // player lookup; otherwise the post is opened instead.
                if (attachment.isVideoWithPlayer()) {
                    openVideo(video, category);
                } else {
                    SocialUtils.openPost(mActivity, post);
                }

                super.onError(e);
            }
        });
    }

    /**
     * Resolves a video straight from its player URL. YouTube players open directly; any other
     * player is looked up through LoadVideoCase.fetchVkVideoUrl. The injected mLoadVideoUrlCase
     * must be a LoadVideoCase, or the cast throws ClassCastException.
     */
    private void openVideo(final Video video, final CategoryEntity category) {
        if (video.isYoutube()) {
            getNavigator().openYouTube(video.getPlayer());
        } else {
            ((LoadVideoCase) mLoadVideoUrlCase).fetchVkVideoUrl(video.getPlayer(), new DisposableObserver<String>() {
                @Override
                public void onNext(String url) {
                    // An empty URL means no playable stream was found. A guest is asked to log in,
                    // and a logged-in user gets no feedback.
                    if (url.equals("")) {
                        if (!VkUtils.isLoggedIn()) {
                            tryLogIn("просмотра этого видео");
                        }
                    } else {
                        getNavigator().openVideo(url, category);
                    }
                }

                // Lookup errors are logged and show the network error. Completion is ignored.
                @Override
                public void onError(Throwable e) {
                    Logger.logException(e);
                    Toast.makeText(mActivity, R.string.common_network_error, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    private void repost(int postId, int ownerId, final IActionsResultsCallback callback, final CategoryEntity category) {
        mRepostUseCase.consume();
        mRepostUseCase.unsubscribe();
        // The text attached to the repost comes from the category the post was shown in.
        mRepostUseCase.execute(new RepostRequest(postId, ownerId,
                        category.getRepostText()),
                new DefaultSubscriber<UseCaseResponse<Integer>>() {
                    @Override
                    public void onNext(UseCaseResponse<Integer> response) {
                        // A repost the server did not make shows the network error, as a failed
                        // join does, and is reported to the callback as not made. Analytics and
                        // the toast follow a made repost.
                        if (!response.isStatusOk()) {
                            callback.onRepostFinish(0, false);
                            Toast.makeText(mActivity, R.string.common_network_error, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // On success the entity is the new repost count, and it is passed to the
                        // callback with actioned = true.
                        callback.onRepostFinish(response.getEntity(), true);
                        PubApplication.app.sendAction(Analytics.Action.send_repost, category.getName());
                        PubApplication.app.getAnalytics().sendEvent("post_repost");
                        Toast.makeText(mActivity, "Запись отправлена на стену", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error, the callback is told the repost was not made.
                        Logger.logException(e);
                        mRepostUseCase.consume();
                        callback.onRepostFinish(0, false);
                    }
                });
    }

    /**
     * Counts as success only when the status is OK and the entity equals exactly 1; for example,
     * an OK response with entity 0 shows the network error toast. The callback has only onSuccess,
     * so it is never told about a failure.
     */
    private void allowGroupMessages(final int groupId, final JoinGroupCallback joinGroupCallback) {
        mGroupMessagesUseCase.unsubscribe();
        mGroupMessagesUseCase.consume();
        mGroupMessagesUseCase.execute(new JoinRequest(groupId),
                new DefaultSubscriber<UseCaseResponse<Integer>>() {
                    @Override
                    public void onNext(UseCaseResponse<Integer> response) {
                        if (mActivity != null) {
                            if (response.isStatusOk() && response.getEntity() == 1) {
                                joinGroupCallback.onSuccess(groupId);
                            } else {
                                Toast.makeText(mActivity, R.string.common_network_error, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logException(e);
                        if (mActivity != null) {
                            Toast.makeText(mActivity, R.string.common_network_error, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Follows the same success rule as allowGroupMessages (status OK and entity exactly 1), but
     * runs the join use case.
     */
    private void join(final int groupId, final JoinGroupCallback joinGroupCallback) {
        mJoinUseCase.unsubscribe();
        mJoinUseCase.consume();
        mJoinUseCase.execute(new JoinRequest(groupId),
                new DefaultSubscriber<UseCaseResponse<Integer>>() {
                    @Override
                    public void onNext(UseCaseResponse<Integer> response) {
                        if (mActivity != null) {
                            if (response.isStatusOk() && response.getEntity() == 1) {
                                joinGroupCallback.onSuccess(groupId);
                            } else {
                                Toast.makeText(mActivity, R.string.common_network_error, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logException(e);
                        if (mActivity != null) {
                            Toast.makeText(mActivity, R.string.common_network_error, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void like(int postId, int ownerId, int articleId, final IActionsResultsCallback callback,
                      boolean likes, final CategoryEntity category, final PostTypes type) {
        mLikeUseCase.unsubscribe();
        mLikeUseCase.consume();
        // type.name() sends the enum constant's exact name, for example PostTypes.photo_comment
        // becomes "photo_comment".
        mLikeUseCase.execute(new LikeRequest(postId, ownerId, articleId, likes, type.name()),
                new DefaultSubscriber<UseCaseResponse<Integer>>() {
                    @Override
                    public void onNext(UseCaseResponse<Integer> response) {
                        // The callback may be null here, unlike the repost and complaint paths,
                        // which call theirs without a check.
                        if (callback != null) {
                            callback.onLikeFinish(response.getEntity(), true);
                        }
                        PubApplication.app.sendAction(Analytics.Action.send_like, category.getName());
                        // Raises the local like counter before sending the tracking data, so the
                        // sent data already includes this like.
                        TrackingUtils.getTrack().increaseLikeSends();
                        TrackingUtils.send();

                        // Only posts and comments produce a named event, "post_like" or
                        // "post_comment_like"; other post types send only the generic like action
                        // above.
                        if (type == PostTypes.post || type == PostTypes.comment) {
                            PubApplication.app.getAnalytics().sendEvent(type == PostTypes.post ? "post_like" : "post_comment_like");
                        }

                        mLikeUseCase.consume();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logException(e);
                        mLikeUseCase.consume();
                        if (callback != null) {
                            // A failed like is reported as -1 likes with actioned = false.
                            callback.onLikeFinish(-1, false);
                        }
                    }
                });
    }

    /**
     * action labels what the login is needed for; it is null when called through the overload with
     * no arguments.
     */
    private void tryLogIn(String action) {
        if (mLoginCallback == null) {
            return;
        }
        mLoginCallback.login(action);
    }

    private void tryLogIn() {
        tryLogIn(null);
    }

    /**
     * Can be called at any time and replaces the previous callback; passing null turns login
     * prompts off.
     */
    public void setLoginCallback(ILoginCallback loginCallback) {
        mLoginCallback = loginCallback;
    }

    private Navigator getNavigator() {
        // Reads the navigator from the activity on every call instead of keeping a copy.
        return mActivity.getNavigator();
    }

    /**
     * Empty: use cases run only when an action asks for them, so there is nothing to restart.
     */
    public void onStart() {
    }

    /**
     * Calls unsubscribe() on five of the use cases; the complaint and exclude-special use cases
     * are not included.
     */
    public void onStop() {
        mRepostUseCase.unsubscribe();
        mLikeUseCase.unsubscribe();
        mLoadVideoUrlCase.unsubscribe();
        mJoinUseCase.unsubscribe();
        mGroupMessagesUseCase.unsubscribe();
    }

    /**
     * Receives the server's Boolean when a response arrives, and Boolean.FALSE on error.
     */
    public interface IComplaintResultsCallback {
        void onComplaintFinish(Boolean complaintSend);
    }

    /**
     * Like and repost results carry the new count and whether the action took place. On failure,
     * likes report (-1, false) and reposts report (0, false).
     */
    public interface IActionsResultsCallback {
        void onLikeFinish(int likes, boolean actioned);
        void onRepostFinish(int reposts, boolean actioned);
        void onFavoriteFinish(boolean favorited);
    }

    /**
     * Constant names are sent as the type string of LikeRequest, so renaming a constant changes
     * what the request sends.
     */
    public enum PostTypes {
        post,
        comment,
        photo,
        audio,
        video,
        note,
        market,
        photo_comment,
        video_comment,
        topic_comment,
        market_comment,
    }

    /**
     * action is a label for what needs the login, or null when a like, repost, join or message
     * permission triggered the prompt.
     */
    public interface ILoginCallback {
        void login(String action);
    }
}
