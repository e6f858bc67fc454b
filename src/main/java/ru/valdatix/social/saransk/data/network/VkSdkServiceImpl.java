/*
 * Fetches single VK videos and wall posts through the VK Android SDK and exposes each result as an
 * RxJava Observable. execute wraps an SDK request in Observable.create, and executeWithListener
 * turns the JSON callback into a Gson-parsed response object. loadVideo and loadPost unwrap its
 * response field, reject empty results with NoVideoException, and emit only the first item. The
 * constructor also registers a token-expiry handler that clears the stored access token.
 */
package ru.valdatix.social.saransk.data.network;

import com.google.gson.Gson;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKApiCallback;
import com.vk.api.sdk.VKTokenExpiredHandler;
import com.vk.api.sdk.requests.VKRequest;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.Locale;

import org.json.JSONObject;

import ru.valdatix.social.saransk.data.responces.VkList;
import ru.valdatix.social.saransk.data.responces.VkPostResponse;
import ru.valdatix.social.saransk.data.responces.VkResponse;
import ru.valdatix.social.saransk.data.responces.VkVideoResponse;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.entities.vk.Video;
import ru.valdatix.social.saransk.domain.exceptions.NoVideoException;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.VkSdkService;
import ru.valdatix.social.saransk.domain.utils.TextUtils;

public class VkSdkServiceImpl implements VkSdkService {
    private final Gson mGson;
    /**
     * The lambda reads mAppStorage when VK reports expiry, not at construction, and sets the
     * stored token to null.
     */
    private final VKTokenExpiredHandler mAccessTokenTracker = () -> this.mAppStorage.setAccessToken(null);
    private AppStorage mAppStorage;

    public VkSdkServiceImpl(Gson gson, AppStorage appStorage) {
        mGson = gson;
        mAppStorage = appStorage;
        VK.addTokenExpiredHandler(mAccessTokenTracker);
    }

    @Override
    public Observable<Video> loadVideo(String ownerIDandID) {
        Class<VkVideoResponse> type = VkVideoResponse.class;
        VKRequest request = new VKRequest<>("video.get", VK.getApiVersion())
                .addParam("videos", ownerIDandID)
                .addParam("lang", "ru");
        return execute(type, request)
                .map(VkResponse::getResponse)
                .doOnNext(vkList -> {
                    // getSize returns -1 when items is absent, so a missing list fails this check
                    // just like an empty one.
                    if (vkList == null || vkList.getSize() < 1)
                        throw new NoVideoException();
                    // Only the first video is inspected; a missing or empty player on it also
                    // raises NoVideoException.
                    if (TextUtils.isEmpty(vkList.getItems().get(0).getPlayer()))
                        throw new NoVideoException();
                })
                .map(VkList::getItems)
                .flatMap(Observable::fromIterable)
                .firstElement()
                .toObservable();
    }

    @Override
    public Observable<Post> loadPost(int postID, int ownerID) {
        // For example, ownerID -1 and postID 42 give "-1_42"; Locale.US keeps the digits ASCII.
        String target = String.format(Locale.US, "%1$d_%2$d", ownerID, postID);
        Class<VkPostResponse> type = VkPostResponse.class;
        VKRequest request = new VKRequest<>("wall.getById", VK.getApiVersion())
                .addParam("posts", target)
                .addParam("lang", "ru");
        return execute(type, request)
                .map(VkResponse::getResponse)
                .doOnNext(vkList -> {
                    // An empty post list raises the same NoVideoException used for videos.
                    if (vkList == null || vkList.size() < 1)
                        throw new NoVideoException();
                })
                .flatMap(Observable::fromIterable)
                .firstElement()
                .toObservable();
    }

    private <T> Observable<T> execute(final Class<T> modelClass, final VKRequest request) {
        // The request is started separately for each subscription, so two subscribers cause two VK
        // calls.
        return Observable.create(emitter -> executeWithListener(modelClass, request, emitter));
    }

    private <T> void executeWithListener(final Class<T> clazz,
                                         final VKRequest request,
                                         final ObservableEmitter<? super T> subscriber) {
        VK.execute(request, new VKApiCallback<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                T model = null;
                // Any Gson parsing failure is swallowed here and then reported as the "Model is
                // null" error below.
                try {
                    model =  mGson.fromJson(object.toString(), clazz);
                } catch (Exception ignore) {
                }
                if (model == null) {
                    subscriber.onError(new RuntimeException("Model is null"));
                } else {
                    try {
                        // A ClassCastException thrown while emitting is routed to onError instead
                        // of escaping the SDK callback.
                        subscriber.onNext(model);
                        subscriber.onComplete();
                    } catch (ClassCastException ex) {
                        subscriber.onError(ex);
                    }
                }
            }

            @Override
            public void fail(Exception e) {
                // SDK failures reach the subscriber unchanged.
                subscriber.onError(e);
            }
        });
    }

}
