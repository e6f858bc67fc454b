/*
 * Implements the app's NetworkService against two Retrofit backends: the VK API, authorized with
 * the stored access token, and the social backend, authorized with the stored user hash or with no
 * credential at all. The constructor builds both clients through getRetrofit, which gives each the
 * same timeouts, header interceptors, TLS settings, logging and a Gson with a custom Response
 * deserializer. Most methods return lazy RxJava Observables, while isGroupMember and sendEvent
 * block on execute(). Calls that return posts pass the body through convertPosts, which attaches
 * profiles, groups, thread replies and categories and rewrites text links. AppStorage is the
 * shared state: credentials are read from it, and likes, the profile and the token are written
 * back on results or errors.
 */
package ru.valdatix.social.saransk.data.network;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.vk.api.sdk.VK;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.valdatix.social.saransk.data.adapters.PostDeserializer;
import ru.valdatix.social.saransk.data.responces.VkResponse;
import ru.valdatix.social.saransk.data.utils.SocialTextUtils;
import ru.valdatix.social.saransk.data.utils.VkUtils;
import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.domain.entities.Properties;
import ru.valdatix.social.saransk.domain.entities.Source;
import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.entities.vk.PostItems;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.entities.vk.Response;
import ru.valdatix.social.saransk.domain.logger.Log;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.responces.CommentsResponse;
import ru.valdatix.social.saransk.domain.responces.IntegerListResponse;
import ru.valdatix.social.saransk.domain.responces.ItemsResponse;
import ru.valdatix.social.saransk.domain.responces.LikesResponse;
import ru.valdatix.social.saransk.domain.responces.PhotoSaveResponse;
import ru.valdatix.social.saransk.domain.responces.ProgressListener;
import ru.valdatix.social.saransk.domain.responces.RepostsResponse;
import ru.valdatix.social.saransk.domain.responces.SimpleResponse;
import ru.valdatix.social.saransk.domain.responces.SingleResponse;
import ru.valdatix.social.saransk.domain.responces.SuggestResponse;

public class VKNetworkService implements NetworkService {

    /**
     * Holds the access token, user hashes, likes, categories and properties. Credentials are read
     * from it on each call through the helpers, except the short hash, which getRetrofit reads
     * once per client for the User-Agent.
     */
    private final AppStorage mAppStorage;
    private final VKRequestsService mVKRequestsService;
    private final SocialRequestsService mSocialRequestsService;
    /**
     * Kept as a field, unlike the social Retrofit, so getHostAdapter can create PhotoUploadService
     * with the same client and Gson configuration.
     */
    private final Retrofit vkRetrofit;
    /**
     * Used for the version name, the debuggable flag, the files directory and the content resolver
     * during photo uploads.
     */
    private final Context mContext;

    public VKNetworkService(AppStorage appStorage, Context context) {
        mAppStorage = appStorage;
        mContext = context;
        // Each base URL is read from a system property, with a built-in default when the property
        // is unset. Retrofit requires a base URL to end with a slash.
        this.vkRetrofit = getRetrofit(System.getProperty("vk.api.url", "https://api.vk.ru/method/"));
        this.mVKRequestsService = vkRetrofit.create(VKRequestsService.class);
        this.mSocialRequestsService = getRetrofit(System.getProperty("social.api.url", "https://api.social-backend.example/v2/"))
                .create(SocialRequestsService.class);
        // When the VK SDK reports an expired token, the stored token is cleared. Later
        // getAccessToken calls then return null, so loadGroups takes its fallback branch and
        // isGroupMember returns false without a request.
        VK.addTokenExpiredHandler(() -> mAppStorage.setAccessToken(null));
    }

    /**
     * Called once per base URL, so each backend gets its own OkHttpClient built from these
     * identical settings.
     */
    private Retrofit getRetrofit(String url) {
        final OkHttpClient.Builder client = new OkHttpClient.Builder();
        // The ping interval applies to HTTP/2 and web socket connections. Connecting and writing
        // give up after 10 s, reading after 20 s.
        client.pingInterval(10, TimeUnit.SECONDS);
        client.connectTimeout(10, TimeUnit.SECONDS);
        client.writeTimeout(10, TimeUnit.SECONDS);
        client.readTimeout(20, TimeUnit.SECONDS);
        // Both values are read here, when the client is built, so the User-Agent carries the
        // version name and short hash as they were at construction time.
        final String versionName = getVersionName(mContext);
        final String userHash = mAppStorage.getUserShortHash();
        client.addInterceptor(new UserAgentInterceptor("Peepcity", versionName, userHash));
        // Sets Accept to application/json on every request, replacing any earlier value. The
        // rebuild reuses the original method and body, so POST and multipart requests keep their
        // payloads.
        client.addInterceptor(chain -> {
            final Request request = chain.request()
                    .newBuilder()
                    .header("Accept", "application/json")
                    .method(chain.request().method(), chain.request().body())
                    .build();
            return chain.proceed(request);
        });
        // Modern TLS cipher suites plus two ECDSA CBC suites
        final List<CipherSuite> cipherSuites =
                new ArrayList<>(Objects.requireNonNull(ConnectionSpec.MODERN_TLS.cipherSuites()));
        cipherSuites.add(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA);
        cipherSuites.add(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA);
        final ConnectionSpec specs = new ConnectionSpec.
                Builder(ConnectionSpec.MODERN_TLS)
                .cipherSuites(cipherSuites.toArray(new CipherSuite[0]))
                .build();
        // The extended TLS spec is listed first. CLEARTEXT is also listed because OkHttp refuses
        // plain http URLs unless the client allows cleartext.
        client.connectionSpecs(Arrays.asList(specs, ConnectionSpec.CLEARTEXT));

        // Added after the User-Agent and Accept interceptors, so the logged request shows the
        // headers they set. In debuggable builds BODY level logs headers and full bodies of every
        // request and response; other builds log nothing.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        final boolean debuggable =
                (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        logging.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        client.addInterceptor(logging);
        final GsonBuilder gsonBuilder = new GsonBuilder();
        // Every endpoint on either backend whose declared result is Response is parsed by
        // PostDeserializer instead of Gson's default reflection.
        gsonBuilder.registerTypeAdapter(Response.class, new PostDeserializer());
        Gson gson = gsonBuilder.create();
        final OkHttpClient okHttpClient = client.build();
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .client(okHttpClient).build();
    }

    /**
     * Returns the installed versionName, or an empty string when the package lookup fails. That
     * string goes into the User-Agent.
     */
    public String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    //region REST

    @Override
    public boolean isGroupMember(int userId, int postId) {
        // Runs synchronously on the calling thread through execute(). Without a token it makes no
        // request and returns false.
        String accessToken = getAccessToken();
        if (accessToken != null) {
            try {
                Integer response = mVKRequestsService
                        .isGroupMember(userId, postId, accessToken)
                        .execute().body().getResponse();
                // Any positive value counts as membership. A null body or null payload throws when
                // dereferenced or unboxed, and that lands in the catch together with network
                // errors, so the result is false.
                if (response > 0) {
                    return true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public Observable<Integer> join(int groupId) {
        // The token is read when the Observable is built, not when it is subscribed. The mapping
        // unwraps the integer payload of the VK envelope.
        return mVKRequestsService
                .join(groupId, getAccessToken())
                .map(VkResponse::getResponse);
    }

    @Override
    public Observable<Integer> allowMessagesFromGroup(int groupId) {
        return mVKRequestsService
                .allowMessagesFromGroup(groupId, getAccessToken())
                .map(VkResponse::getResponse);
    }

    @Override
    public Observable<Profile> getCurrentUser() {
        final String accessToken = getAccessToken();
        return mVKRequestsService
                .getCurrentUser(accessToken)
                .map(response -> {
                            // The body arrives as Gson's generic map: "response" holds a list
                            // whose first element has the user fields. Gson stores JSON numbers in
                            // such maps as Double, so id and sex are cast to Double and truncated,
                            // e.g. 12345.0 becomes 12345.
                            final ArrayList list = (ArrayList) ((LinkedTreeMap) response).get("response");
                            final LinkedTreeMap linkedTreeMap = (LinkedTreeMap) Objects.requireNonNull(list).get(0);
                            final Double id = (Double) linkedTreeMap.get("id");
                            // The second argument is always passed as an empty string here.
                            return new Profile(
                                    new Double(id).intValue(),
                                    "",
                                    (String) linkedTreeMap.get("first_name"),
                                    (String) linkedTreeMap.get("last_name"),
                                    (String) linkedTreeMap.get("photo_max"),
                                    new Double((Double) linkedTreeMap.get("sex")).intValue(),
                                    (String) linkedTreeMap.get("bdate"));
                        }
                )
                .doOnError(throwable -> {
                    // Any error, including a failed cast or a missing field while mapping, logs
                    // out of VK and clears both the saved profile and the token. The app is
                    // therefore signed out after any failure of this call.
                    VkUtils.logout();
                    mAppStorage.saveCurrentProfile(null);
                    mAppStorage.setAccessToken(null);
                });
    }

    @Override
    public Observable<List<Integer>> loadGroups() {
        final String accessToken = getAccessToken();
        // Without a token it returns a one-element list holding 0 instead of making a request.
        // Observable.fromArray with one argument emits that list as a single item.
        if (accessToken == null) {
            List<Integer> list = new ArrayList<>();
            list.add(0);
            return Observable.fromArray(list);
        } else {
            return mVKRequestsService
                    .getGroups(accessToken)
                    .map(IntegerListResponse::getItems);
        }
    }

    @Override
    public Observable<LikesResponse> like(
            int siteId,
            int ownerId,
            int postId,
            String accessKey,
            boolean hasLike) {
        // hasLike chooses the direction: true unlikes and false likes. Only after a response
        // arrives is the stored like state for ownerId set to the opposite, e.g. hasLike true
        // stores false. On error nothing is stored.
        return (hasLike ? unlikePost(siteId, postId, accessKey) : likePost(siteId, postId, accessKey))
                .doOnNext(likesResponse -> mAppStorage.setLike(ownerId, !hasLike));
    }

    @Override
    public Observable<List<Post>> fetchComments(
            int internalPostId,
            int ownerId,
            int postId,
            int offset,
            int count,
            long startCommentId,
            boolean reverseOrder,
            long commentId,
            int threadItemsCount) {
        // Each returned item gets the requested ownerId before convertPosts runs, so every comment
        // carries the owner of the wall it was fetched from.
        return getCommentsObservable(internalPostId, ownerId, postId, offset, count, startCommentId, reverseOrder, commentId, threadItemsCount)
                .doOnNext(response -> Stream.of(response.getItems())
                        .forEach(post -> post.setOwnerId(ownerId)))
                .map(this::convertResponse);
    }

    @Override
    public Observable<List<Post>> fetchInternalComments(
            int internalPostId,
            int offset,
            long startCommentId,
            int count,
            boolean reverseOrder) {
        // Internal comments come only from the social backend and are tagged with owner id 0.
        return getInternalCommentsObservable(internalPostId, offset, startCommentId, count, reverseOrder)
                .doOnNext(response -> Stream.of(response.getItems())
                        .forEach(post -> post.setOwnerId(0)))
                .map(this::convertResponse);
    }

    /**
     * Handles Response bodies from both backends, whether they are comments or posts.
     */
    private List<Post> convertResponse(Response response) {
        return convertPosts(response.getProfiles(), response.getGroups(), response.getItems());
    }

    @SuppressWarnings("ConstantConditions")
    public List<Post> convertPosts(
            List<Profile> profiles,
            List<Group> groups,
            List<Post> items) {
        // Categories are restored from storage once per call and reused for every post, including
        // thread replies reached through recursion, which restore their own copy.
        final List<Category> categories = mAppStorage.restoreCategories();
        // The stages run in a fixed order: signer profile, group, thread replies, special groups,
        // category, then three link rewrites and formatting. Each text stage works on the output
        // of the stage before it.
        return Stream.of(items)
                .map(post -> post.setSigner(VkUtils.findProfile(post.getSignerId(), profiles)))
                .map(post -> post.setGroup(findGroup(post.getGroupId(), groups)))
                .map(post -> {
                    // A thread with a positive count has its replies converted by recursion with
                    // the same profiles and groups. The returned list is not used, so the replies
                    // keep whatever the setters changed on those objects, and each is then flagged
                    // as being in a thread.
                    if (post.getThread() != null && post.getThread().getCount() > 0) {
                        convertPosts(profiles, groups, post.getThread().getItems());
                        for (Post thread : post.getThread().getItems()) {
                            thread.setIntoThread(true);
                        }
                    }
                    return post;
                })
                .map(post -> post.hasSpecialGroups() ?
                        post.setSpecialGroups(findGroups(post.getSpecialGroupsIds(), groups))
                        : post)
                .map(post -> post.initCategory(categories))
                .map(post -> post.setText(SocialTextUtils.convertVkLinks(post.getText())))
                .map(post -> post.setText(SocialTextUtils.convertAllLinks(post.getText())))
                .map(post -> post.setText(SocialTextUtils.convertLinksToUser(post.getText())))
                .map(SocialTextUtils::formatText)
                .collect(Collectors.toList());
    }

    /**
     * Used by endpoints that wrap PostItems in an ItemsResponse envelope. It unwraps profiles,
     * groups and items from the same payload.
     */
    private List<Post> convertResponse(ItemsResponse<PostItems> response) {
        return convertPosts(response.getResponse().getProfiles(),
                response.getResponse().getGroups(),
                response.getResponse().getItems());
    }

    @Override
    public List<Post> convertPostItems(PostItems items) {
        // Null input gives a new empty list rather than null.
        if (items == null) {
            return new ArrayList<>();
        }
        // Each load gets its own rows, so a row's remove listener is that of the feed that shows it.
        final PostItems copy = new Gson().fromJson(new Gson().toJson(items), PostItems.class);
        return convertPosts(copy.getProfiles(), copy.getGroups(), copy.getItems());
    }

    /**
     * Keeps the order of ids and skips ids with no matching group. A duplicate id adds the same
     * Group object twice.
     */
    private List<Group> findGroups(List<Integer> ids, List<Group> groups) {
        List<Group> items = new ArrayList<>();
        for (Integer id : ids) {
            Group group = findGroup(id, groups);
            if (group != null) {
                items.add(group);
            }
        }
        return items;
    }

    /**
     * Linear search that returns the first group with a matching id. It returns null when there is
     * no match, and convertPosts passes that null straight to setGroup.
     */
    private Group findGroup(int groupId, List<Group> groups) {
        for (Group group : groups) {
            if (group.getId() == groupId) {
                return group;
            }
        }
        return null;
    }

    private Observable<Response> getCommentsObservable(
            int internalPostId,
            int ownerId,
            int postId,
            int offset,
            int count,
            long startCommentId,
            boolean reverseOrder,
            long commentId,
            int threadItemsCount) {
        // A true reverseOrder gives "desc", otherwise "asc". Any non-zero offset collapses to 1.
        final String sortDir = reverseOrder ? "desc" : "asc";
        final boolean sourceGroups = offset != 0;
        int realType = sourceGroups ? 1 : 0;
        // When logged in to VK, the VK endpoint is used with the token. Otherwise the backend is
        // used, which also takes internalPostId.
        if (VkUtils.isLoggedIn()) {
            return mVKRequestsService
                    .fetchComments(
                            realType,
                            count,
                            startCommentId,
                            ownerId,
                            postId,
                            sortDir,
                            commentId,
                            threadItemsCount,
                            getAccessToken());
        } else {
            return mSocialRequestsService
                    .fetchComments(
                            internalPostId,
                            realType,
                            count,
                            startCommentId,
                            ownerId,
                            postId,
                            sortDir,
                            commentId,
                            threadItemsCount);
        }
    }

    private Observable<Response> getInternalCommentsObservable(
            int internalPostId,
            int offset,
            long startCommentId,
            int count,
            boolean reverseOrder) {
        final String sortDir = reverseOrder ? "desc" : "asc";
        // Offset maps to type the same way as in the VK comments path, e.g. offset 0 gives 0 and
        // offset 20 gives 1. This path always uses the social backend, whether or not the user is
        // logged in.
        int realType = offset == 0 ? 0 : 1;
        return mSocialRequestsService
                .fetchInternalComments(
                        internalPostId,
                        realType,
                        startCommentId,
                        count,
                        sortDir);
    }

    private Observable<LikesResponse> likePost(int postId, int ownerId, String key) {
        // Both like helpers read the VK token at build time and return the raw LikesResponse
        // without unwrapping it.
        return mVKRequestsService.likePost(postId, ownerId, key, getAccessToken());
    }

    private Observable<LikesResponse> unlikePost(int postId, int ownerId, String key) {
        return mVKRequestsService.dislikePost(postId, ownerId, key, getAccessToken());
    }

    @Override
    public Observable<RepostsResponse> repost(
            int postId,
            int ownerId,
            String repostText) {
        // A null or empty repost text falls back to the stored repost text, which is itself empty
        // when no properties are stored. The VK object id is built as wall<ownerId>_<postId>, e.g.
        // owner -5 and post 42 give wall-5_42.
        final String text = TextUtils.isEmpty(repostText) ? getRepostString() : repostText;
        return mVKRequestsService
                .repost("wall" + ownerId + "_" + postId, text, getAccessToken());
    }

    @Override
    public Observable<CommentsResponse> comment(
            int postId,
            int ownerId,
            String text,
            int groupId) {
        return mVKRequestsService
                .comment(postId, ownerId, text, groupId, getAccessToken());
    }

    @Override
    public Observable<SimpleResponse<Post>> commentInternal(
            String siteKey,
            int postId,
            String text) {
        // Internal comments are authorized with the user hash instead of the VK token.
        return mSocialRequestsService
                .comment(postId, siteKey, text, getHash());
    }

    @Override
    public Observable<Integer> editComment(
            int postId,
            int ownerId,
            String text) {
        return mVKRequestsService
                .editComment(
                        postId,
                        ownerId,
                        text,
                        getAccessToken())
                .map(VkResponse::getResponse);
    }

    @Override
    public Observable<Integer> deleteComment(Post post) {
        // Peep posts are deleted on the social backend, and its boolean result is mapped to 1 or 0
        // to match the VK integer result. Other posts go to VK by owner id and post id.
        if (post.isPeep()) {
            return mSocialRequestsService
                    .deleteComment(post.getId(), getHash())
                    .map(response -> response.getResponse() ? 1 : 0);
        } else {
            return mVKRequestsService
                    .deleteComment(
                            post.getOwnerId(),
                            post.getId(),
                            getAccessToken())
                    .map(VkResponse::getResponse);
        }
    }

    @Override
    public Observable<SuggestResponse> suggest(int ownerId, String query) {
        // Both VK overloads read the token at build time. The second one also forwards a key.
        return mVKRequestsService.suggest(ownerId, query, getAccessToken());
    }

    @Override
    public Observable<SuggestResponse> suggest(int ownerId, String query, String key) {
        return mVKRequestsService.suggest(ownerId, query, key, getAccessToken());
    }

    @Override
    public Observable<SuggestResponse> suggestInternal(
            int siteId,
            int ownerId,
            String query,
            String category,
            String key) {
        // The internal suggestion goes to the social backend with the user hash and carries site,
        // category and key as given.
        return mSocialRequestsService
                .suggest(siteId, ownerId, query, category, key, getHash());
    }

    @Override
    public Observable<Boolean> complaint(int postId, String complaintId, String complaintText) {
        // Sent with no hash or token. Only the boolean payload of the response is passed on.
        return mSocialRequestsService
                .sendComplaint(postId, complaintId, complaintText)
                .map(SimpleResponse::getResponse);
    }

    @Override
    public Observable<Boolean> track(int postId, String groups, String key) {
        return mSocialRequestsService
                .sendTrack(postId, groups, key)
                .map(SimpleResponse::getResponse);
    }

    /**
     * Builds the target from the display name reduced to its last path segment, then compares
     * canonical parents so a name like ".." that resolves outside filesDir is rejected. A null
     * display name becomes the file name "null". An existing file with the same name is
     * overwritten, and a failed copy is logged and deleted, so the upload of that file fails.
     */
    private static File getFile(Context context, Uri uri) throws IOException {
        final File filesDir = context.getFilesDir();
        final String name = new File(String.valueOf(queryName(context, uri))).getName();
        File destinationFilename = new File(filesDir, name);
        final File parent = destinationFilename.getCanonicalFile().getParentFile();
        if (parent == null || !parent.equals(filesDir.getCanonicalFile())) {
            throw new IOException("Invalid file name: " + name);
        }
        // try-with-resources closes the provider's input stream even when the copy throws. The
        // catch then removes whatever was partly written.
        try (InputStream ins = context.getContentResolver().openInputStream(uri)) {
            createFileFromStream(ins, destinationFilename);
        } catch (Exception ex) {
            Log.e("Save File", ex.getMessage());
            ex.printStackTrace();
            destinationFilename.delete();
        }

        return destinationFilename;
    }

    /**
     * Copies in 4 KB chunks until read returns -1. Any failure is rethrown as unchecked, so
     * getFile's catch deletes the partial file.
     */
    private static void createFileFromStream(InputStream ins, File destinationFilename) {
        try (OutputStream os = new FileOutputStream(destinationFilename)) {
            byte[] buffer = new byte[4096];
            int length;
            while ((length = ins.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            os.flush();
        } catch (Exception ex) {
            Log.e("Save File", ex.getMessage());
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    /**
     * Takes the display name from the first row that the content provider returns for the uri. The
     * cursor is closed after that single read.
     */
    private static String queryName(Context context, Uri uri) {
        ContentResolver caller = context.getContentResolver();
        Cursor cursor = caller.query(uri, null, null, null, null);
        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        cursor.moveToFirst();
        String name = cursor.getString(nameIndex);
        cursor.close();
        return name;
    }

    @Override
    public Observable<PhotoSaveResponse> uploadPhotoToWall(
            int postId,
            boolean peep,
            Uri uri,
            ProgressListener progressListener) {
        File file;
        try {
            // The copy happens synchronously on the calling thread before any Observable exists. A
            // rejected name therefore escapes this method as a thrown RuntimeException rather than
            // as onError.
            file = getFile(mContext, uri);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        ProgressRequestBody requestFile =
                new ProgressRequestBody(
                        "image/*",
                        file,
                        progressListener);
        // The multipart field is named "photo" and carries the copied file's name as its filename.
        MultipartBody.Part body =
                MultipartBody.Part
                        .createFormData("photo",
                                file.getName(),
                                requestFile);
        // Peep uploads take one call to the social backend with the user hash. VK uploads take
        // three ordered steps: get an upload URL for postId, send the part to that URL, then save
        // the photo using the photo, server and hash returned by the upload.
        if (peep) {
            return mSocialRequestsService
                    .saveWallPhoto(body, getHash());
        } else {
            return mVKRequestsService
                    .getWallUploadServer(postId, getAccessToken())
                    .flatMap(photoUploadResponse -> {
                        String url = photoUploadResponse.getUploadUrl();
                        // The upload runs through a PhotoUploadService created from the VK
                        // Retrofit, so it uses that client's interceptors and timeouts.
                        return getHostAdapter().uploadPhoto(url, body, getAccessToken());
                    })
                    .flatMap(
                            photoUploadResponse ->
                                    mVKRequestsService
                                            .saveWallPhoto(
                                                    postId,
                                                    photoUploadResponse.getPhoto(),
                                                    String.valueOf(photoUploadResponse.getServer()),
                                                    photoUploadResponse.getHash(),
                                                    getAccessToken())
                    );
        }
    }

    @Override
    public Observable<Post> fetchPost(int postId) {
        return mSocialRequestsService
                .fetchPost(postId)
                .map(this::convertResponse)
                .flatMap(posts -> {
                    // Only the first converted post is used. Without one the stream completes
                    // empty, as RxJava carries no null.
                    if (posts != null && posts.size() > 0) {
                        return Observable.just(posts.get(0));
                    } else {
                        return Observable.empty();
                    }
                });
    }

    @Override
    public Observable<List<Post>> fetchPostsByGroup(
            int siteId,
            int groupId,
            int offset,
            int count,
            long startId) {
        // All feed fetches share one shape: offset and count page through results, startId is
        // passed along as given, and the body goes through convertResponse.
        return mSocialRequestsService
                .fetchPostsByGroup(siteId, groupId, offset, count, startId)
                .map(this::convertResponse);
    }

    @Override
    public Observable<List<Post>> fetchPostsByCategory(
            int siteId,
            int categoryId,
            int offset,
            int count,
            long startId) {
        return mSocialRequestsService
                .fetchPostsByCategory(siteId, categoryId, offset, count, startId)
                .map(this::convertResponse);
    }

    @Override
    public Observable<List<Post>> fetchPostsByCategory(
            int siteId,
            int postId,
            String categoryId,
            int offset,
            int count,
            long startId) {
        return mSocialRequestsService
                .fetchPostsByCategory(siteId, postId, categoryId, offset, count, startId)
                .map(this::convertResponse);
    }

    @Override
    public Observable<List<Post>> fetchPostsByType(
            int siteId,
            String type,
            String itemId,
            int offset,
            int count,
            long startId) {
        return mSocialRequestsService
                .fetchPostsByType(siteId, type, itemId, offset, count, startId)
                .map(this::convertResponse);
    }

    @Override
    public Observable<List<Post>> fetchPostsByType(
            int siteId,
            String type,
            int offset,
            int count,
            long startId) {
        return mSocialRequestsService
                .fetchPostsByType(siteId, type, offset, count, startId)
                .map(this::convertResponse);
    }

    @Override
    public Observable<List<Post>> fetchPostsByIds(Collection<Integer> IDs) {
        // The ids are joined with commas in iteration order, e.g. [3, 7, 9] becomes "3,7,9".
        return mSocialRequestsService
                .fetchPostsByIds(Stream.of(IDs)
                        .map(String::valueOf)
                        .collect(Collectors.joining(",")))
                .map(this::convertResponse);
    }

    @Override
    public Observable<List<Source>> fetchSources(int siteId, String hash) {
        // Unwraps the envelope down to the list of sources.
        return mSocialRequestsService
                .fetchSources(siteId, hash)
                .map(sourceListResponse -> sourceListResponse.getResponse().getItems());
    }

    @Override
    public Observable<Properties> fetchProperties(String hash, int orderId) {
        return mSocialRequestsService
                .fetchProperties(hash, orderId)
                .map(SingleResponse::getResponse);
    }

    @Override
    public Observable<List<Category>> getCategories(int siteId) {
        return mSocialRequestsService
                .fetchCategories(siteId)
                .map(ItemsResponse::getResponse)
                .map(response -> {
                    // Groups are inserted at index 0, ahead of items and in their own order, e.g.
                    // groups [g1, g2] and items [c1] give [g1, g2, c1]. This needs items to be a
                    // mutable list.
                    final List<Category> items = response.getItems();
                    items.addAll(0, response.getGroups());
                    return items;
                })
                .map(items -> Stream.of(items)
                        .map(Category::initColor)
                        .collect(Collectors.toList()));
    }

    @Override
    public Observable<List<City>> getCities() {
        // fetchCities returns a different Rx type, which is converted with toObservable only after
        // mapping each city through initCoordinates.
        return mSocialRequestsService
                .fetchCities()
                .map(ItemsResponse::getResponse)
                .map(items -> Stream.of(items.getItems())
                        .map(City::initCoordinates)
                        .collect(Collectors.toList()))
                .toObservable();
    }

    /**
     * Creates a new service proxy on each call, sharing the VK Retrofit's client and converters.
     */
    private PhotoUploadService getHostAdapter() {
        return vkRetrofit.create(PhotoUploadService.class);
    }

    @Override
    public Observable<String> fetchVideoUrl(String url) {
        // The page is fetched with a new default OkHttpClient, so none of the configured
        // interceptors, timeouts or connection specs apply. The request runs on the io scheduler
        // once subscribed.
        return Observable.<String>create(emitter -> {
            final OkHttpClient client = new OkHttpClient();
            final Request request = new Request.Builder()
                    .url(url)
                    .header("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) "
                            + "Ubuntu Chromium/51.0.2704.79 Chrome/51.0.2704.79 Safari/537.36")
                    .build();

            try {
                final okhttp3.Response response = client.newCall(request).execute();
                // findBestLink picks the link from the page body. Only IOException is routed by
                // hand; any other exception thrown here is caught by Observable.create and also
                // delivered as onError.
                String link = SocialTextUtils.findBestLink(response.body().string());
                emitter.onNext(link);
                emitter.onComplete();
            } catch (IOException e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Boolean sendEvent(int siteId, String hash, int postId, int wallId, String eventId, String type) {
        // A non-numeric eventId falls back to 0, e.g. "abc" sends 0 while "15" sends 15.
        int id = 0;
        try {
            id = Integer.parseInt(eventId);
        } catch (Throwable ignored) {
        }
        final Boolean response;
        // Blocks on execute(). Any failure, including a null body, returns false instead of
        // throwing.
        try {
            response = mSocialRequestsService
                    .sendEvent(
                            siteId,
                            wallId,
                            type,
                            hash,
                            postId,
                            id)
                    .execute().body().getResponse();
            return response;
        } catch (Throwable ignored) {
            return false;
        }
    }

    @Override
    public Observable<Boolean> refreshFcmToken(
            int siteId,
            String hash,
            int wallId,
            int action,
            String admins,
            String os) {
        // Gets the FCM token first and then registers it with the backend. The platform field is
        // fixed to "android", and os is forwarded as given.
        return getFcmToken()
                .flatMap(token ->
                        mSocialRequestsService
                                .sendFcmToken(
                                        siteId,
                                        token,
                                        hash,
                                        wallId,
                                        action,
                                        "android",
                                        admins,
                                        os))
                .map(SimpleResponse::getResponse);
    }

    @Override
    public Observable<Boolean> refreshFcmToken(
            int siteId,
            String hash,
            int wallId,
            int action,
            String admins,
            String os,
            int number) {
        // Same flow as the overload above, with number sent as an extra field.
        return getFcmToken()
                .flatMap(token ->
                        mSocialRequestsService
                                .sendFcmToken(
                                        siteId,
                                        token,
                                        hash,
                                        wallId,
                                        action,
                                        "android",
                                        admins,
                                        os,
                                        number))
                .map(SimpleResponse::getResponse);
    }

    private Observable<String> getFcmToken() {
        // Never signals an error: an unsuccessful task emits "UNKNOWN", and registration still
        // runs with that value. On failure both listeners fire, but the second onNext arrives
        // after onComplete and is dropped, so only one value is emitted.
        return Observable.create(emitter -> FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    final String result = task.isSuccessful() ? task.getResult() : "UNKNOWN";
                    emitter.onNext(result);
                    emitter.onComplete();
                })
                .addOnFailureListener(e -> {
                    emitter.onNext("UNKNOWN");
                    emitter.onComplete();
                }));
    }

    //endregion

    //region HELPERS

    private String getAccessToken() {
        // Returns null after the token-expired handler or a getCurrentUser error has cleared the
        // stored token.
        return mAppStorage.getAccessToken();
    }

    private String getHash() {
        return mAppStorage.getUserHash();
    }

    /**
     * Returns the stored repost text, or an empty string when no properties are stored or their
     * repost text is empty.
     */
    private String getRepostString() {
        String result = "";
        Properties properties = mAppStorage.restoreProperties();
        if (properties != null && !TextUtils.isEmpty(properties.getRepostText())) {
            result = properties.getRepostText();
        }
        return result;
    }

    //endregion
}
