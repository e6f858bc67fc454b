// Stands in for every server the app calls: its own backend (/v2/...), the VK API (/method/...,
// Retrofit and the VK SDK stand-in), VK's photo upload server, VK's video player pages and video
// files, the Yandex locator (/geolocation), and the image hosts (plain placeholder PNGs). It listens
// on loopback only, answers from a seed data file (stubs/server/seed.json) and keeps in memory the
// state the calls change.
package replacement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ReplacementServer {
    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    public static final int DEFAULT_PORT = 8080;
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    private static final Pattern IMAGE = Pattern.compile("/img/(\\d+)x(\\d+)(?:/([0-9a-fA-F]{6}))?\\.png");
    private static final Pattern PHOTO = Pattern.compile("/photos/(\\d+)(?:\\.\\w+)?");
    private static final Pattern VIDEO_FILE = Pattern.compile("/videos/(-?\\d+_\\d+)\\.(\\d{3,4})\\.mp4");

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final Store mStore;
    private final String mBaseUrl;
    private final List<Request> mRequests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> mImages = new ConcurrentHashMap<>();
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private volatile boolean mVerbose;

    private ReplacementServer(int port, String seedPath) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
        mStore = new Store(Files.readString(Path.of(seedPath), StandardCharsets.UTF_8), mBaseUrl);
        mExecutor = Executors.newCachedThreadPool(runnable -> {
            final Thread thread = new Thread(runnable, "replacement-server");
            thread.setDaemon(true);
            return thread;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /**
     * Starts on the port (0 = any free port) with the seed at {@link #DEFAULT_SEED}.
     */
    public static ReplacementServer start(int port) {
        return start(port, DEFAULT_SEED);
    }

    public static ReplacementServer start(int port, String seedPath) {
        try {
            return new ReplacementServer(port, seedPath);
        } catch (IOException e) {
            throw new IllegalStateException("Replacement server did not start: " + e, e);
        }
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /**
     * http://127.0.0.1:PORT, without a trailing slash.
     */
    public String getBaseUrl() {
        return mBaseUrl;
    }

    /**
     * Points the app's three base URL settings at this server.
     */
    public void useForApp() {
        System.setProperty("social.api.url", mBaseUrl + "/v2/");
        System.setProperty("vk.api.url", mBaseUrl + "/method/");
        System.setProperty("yandex.lbs.url", mBaseUrl + "/");
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    // region Read access for tests

    /**
     * Every request received so far, oldest first.
     */
    public List<Request> requests() {
        synchronized (mRequests) {
            return new ArrayList<>(mRequests);
        }
    }

    /**
     * The last POST devices body per user hash.
     */
    public Map<String, JsonObject> devices() {
        return mStore.devices();
    }

    public List<JsonObject> complaints() {
        return mStore.complaints();
    }

    public List<JsonObject> tracks() {
        return mStore.tracks();
    }

    public List<JsonObject> events() {
        return mStore.events();
    }

    /**
     * VK comments, seeded and created; deleted ones carry "deleted": true.
     */
    public List<JsonObject> comments() {
        return mStore.vkComments();
    }

    /**
     * The backend's own comments of peep posts; "_hash" is the author's user hash.
     */
    public List<JsonObject> internalComments() {
        return mStore.internalComments();
    }

    /**
     * Users who liked through the API, keyed "post|owner_item" or "comment|owner_item".
     */
    public Map<String, Set<Integer>> likes() {
        return mStore.likes();
    }

    public List<JsonObject> reposts() {
        return mStore.reposts();
    }

    /**
     * Group ids per VK user id.
     */
    public Map<Integer, Set<Integer>> groupMembers() {
        return mStore.memberships();
    }

    public Map<Integer, Set<Integer>> messagesAllowed() {
        return mStore.messagesAllowed();
    }

    /**
     * Suggestions sent by VK wall.post and by the backend's POST posts.
     */
    public List<JsonObject> suggestedPosts() {
        return mStore.suggestedPosts();
    }

    public List<JsonObject> uploadedPhotos() {
        return mStore.uploadedPhotos();
    }

    // endregion

    private void handle(HttpExchange exchange) throws IOException {
        try {
            final Request request = new Request(exchange);
            mRequests.add(request);
            if (mVerbose) {
                System.out.println(request);
            }
            final String path = request.path();
            if (path.startsWith("/v2/")) {
                sendJson(exchange, envelope(() -> backend(request, path.substring("/v2/".length()))));
            } else if (path.startsWith("/method/")) {
                sendJson(exchange, envelope(() -> vk(request, path.substring("/method/".length()))));
            } else if (path.equals("/geolocation")) {
                geolocation(exchange, request);
            } else if (path.equals("/upload/wall")) {
                sendJson(exchange, mStore.upload(request.param("ticket"), firstFile(request)));
            } else if (path.equals("/video_ext.php")) {
                final String page = mStore.playerPage(request.param("oid"), request.param("id"), request.param("hash"));
                sendText(exchange, page == null ? 404 : 200, HTML,
                        page == null ? "<!DOCTYPE html><html><body>Видео недоступно</body></html>" : page);
            } else if (path.startsWith("/videos/")) {
                videoFile(exchange, path);
            } else if (path.startsWith("/img/")) {
                image(exchange, path);
            } else if (path.startsWith("/photos/")) {
                photo(exchange, path);
            } else if (path.startsWith("/pages/") || path.startsWith("/post/")) {
                page(exchange, path);
            } else {
                notFound(exchange);
            }
        } catch (RuntimeException | IOException e) {
            // Failures that escape the envelope end as a plain-text 500 that carries the
            // exception's text, not as a JSON error.
            e.printStackTrace();
            sendText(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
        }
    }

    private interface Call {
        JsonElement run();
    }

    /**
     * {"response": …}, or {"error": {"error_code", "error_msg"}} for a refused call; a null
     * answer means the path is unknown.
     */
    private JsonObject envelope(Call call) {
        // A refused call gets an error object with only error_code and error_msg, whereas the real
        // VK API also lists request_params in it. Both forms go out with HTTP 200 through
        // sendJson; only a null answer becomes the 404 there.
        final JsonObject body = new JsonObject();
        try {
            final JsonElement response = call.run();
            if (response == null) {
                return null;
            }
            body.add("response", response);
        } catch (Store.ApiError error) {
            final JsonObject details = new JsonObject();
            details.addProperty("error_code", error.code);
            details.addProperty("error_msg", error.getMessage());
            body.add("error", details);
        }
        return body;
    }

    // region Backend (/v2/)

    private JsonElement backend(Request request, String path) {
        final boolean post = "POST".equals(request.method());
        if (!post) {
            switch (path) {
                case "sections":
                    return mStore.sections();
                case "categories":
                    return mStore.categories(required(request, "section_id"));
                case "properties":
                    return mStore.properties();
                case "sources":
                    return mStore.sources(required(request, "section_id"), request.param("type"));
                case "posts":
                    return posts(request);
                default:
                    break;
            }
            if (path.startsWith("comments/vk/")) {
                final int internalId = Store.parseInt(path.substring("comments/vk/".length()), "post id");
                int ownerId = optional(request, "owner_id", 0);
                int postId = optional(request, "post_id", 0);
                if (ownerId == 0 || postId == 0) {
                    final int[] wallId = mStore.wallIdOf(internalId);
                    ownerId = wallId[0];
                    postId = wallId[1];
                }
                return comments(request, ownerId, postId, null);
            }
            if (path.startsWith("comments/")) {
                return mStore.internalCommentPage(Store.parseInt(path.substring("comments/".length()), "post id"),
                        optional(request, "offset", 0), optionalLong(request, "start_comment_id"),
                        count(request), request.param("sort"));
            }
            return null;
        }
        switch (path) {
            case "posts":
                return mStore.suggestInternal(required(request, "section_id"), optional(request, "category_id", 0),
                        request.param("name"), request.param("text"), request.param("attachments"),
                        request.param("hash"));
            case "comments":
                return mStore.addInternalComment(required(request, "post_id"), request.param("name"),
                        request.param("text"), request.param("hash"));
            case "vk/save-wall-photo": {
                final JsonArray photos = new JsonArray();
                photos.add(mStore.saveInternalPhoto(request.param("hash"), firstFile(request)));
                return photos;
            }
            case "complaints":
                mStore.complaint(required(request, "post_id"), request.param("reason"), request.param("message"));
                return new JsonPrimitive(true);
            case "devices":
                mStore.device(request.form());
                return new JsonPrimitive(true);
            case "tracks":
                mStore.track(request.form());
                return new JsonPrimitive(true);
            case "events":
                mStore.event(request.parts().isEmpty() ? request.form() : request.parts());
                return new JsonPrimitive(true);
            default:
                break;
        }
        if (path.startsWith("comments/delete/")) {
            return new JsonPrimitive(mStore.deleteInternalComment(
                    Store.parseInt(path.substring("comments/delete/".length()), "comment id"), request.param("hash")));
        }
        return null;
    }

    private JsonElement posts(Request request) {
        if (request.param("ids") != null) {
            return mStore.postsByIds(intList(request.param("ids")));
        }
        if (request.param("id") != null) {
            return mStore.postsByIds(Collections.singletonList(required(request, "id")));
        }
        final Set<Integer> exclude = new HashSet<>(intList(request.param("exclude_group_ids")));
        final String type = request.param("type");
        return mStore.feed(required(request, "section_id"),
                request.param("category_id") == null ? null : required(request, "category_id"),
                Store.isBlank(type) ? null : type,
                request.param("group_id") == null ? null : required(request, "group_id"),
                exclude, optional(request, "offset", 0), count(request), optionalLong(request, "offset_time"));
    }

    // endregion

    // region VK API (/method/)

    private JsonElement vk(Request request, String method) {
        if (Store.isBlank(request.param("v"))) {
            throw new Store.ApiError(8, "Invalid request: v (version) is required");
        }
        final int user = mStore.userOf(request.param("access_token"));
        switch (method) {
            case "users.get":
                return mStore.users(user, new LinkedHashSet<>(words(request.param("fields"))));
            case "groups.get":
                return mStore.userGroups(user);
            case "groups.isMember":
                return new JsonPrimitive(mStore.isMember(required(request, "group_id"), optional(request, "user_id", user)));
            case "groups.join":
                return new JsonPrimitive(mStore.join(required(request, "group_id"), user));
            case "messages.allowMessagesFromGroup":
                return new JsonPrimitive(mStore.allowMessages(required(request, "group_id"), user));
            case "wall.post":
                return mStore.wallPost(required(request, "owner_id"), request.param("message"),
                        request.param("attachments"), user);
            case "wall.repost":
                return mStore.repost(request.param("object"), request.param("message"), user);
            case "wall.getById":
                return mStore.wallById(words(request.param("posts")), user);
            case "wall.getComments":
                return comments(request, required(request, "owner_id"), required(request, "post_id"), user);
            case "wall.createComment":
                return mStore.createComment(required(request, "owner_id"), required(request, "post_id"),
                        request.param("message"), optional(request, "reply_to_comment", 0), user);
            case "wall.editComment":
                return new JsonPrimitive(mStore.editComment(required(request, "owner_id"),
                        required(request, "comment_id"), request.param("message"), user));
            case "wall.deleteComment":
                return new JsonPrimitive(mStore.deleteComment(required(request, "owner_id"),
                        required(request, "comment_id"), user));
            case "likes.add":
            case "likes.delete": {
                final JsonObject likes = new JsonObject();
                likes.addProperty("likes", mStore.like(request.param("type"), required(request, "owner_id"),
                        required(request, "item_id"), user, method.equals("likes.add")));
                return likes;
            }
            case "photos.getWallUploadServer":
                return mStore.uploadServer(optional(request, "group_id", 0), user);
            case "photos.saveWallPhoto":
                return mStore.saveWallPhoto(optional(request, "group_id", 0), request.param("photo"),
                        request.param("server"), request.param("hash"), user);
            case "video.get":
                return mStore.videos(request.param("videos"));
            // Answers 1 and records nothing, unlike VK, which counts the visit. The call still
            // shows up in the request log like every other.
            case "stats.trackVisitor":
                return new JsonPrimitive(1);
            default:
                throw new Store.ApiError(3, "Unknown method passed");
        }
    }

    private JsonElement comments(Request request, int ownerId, int postId, Integer user) {
        return mStore.comments(ownerId, postId, optional(request, "offset", 0), count(request),
                optionalLong(request, "start_comment_id"), request.param("sort"),
                optionalLong(request, "comment_id"), Math.min(10, optional(request, "thread_items_count", 0)), user);
    }

    // endregion

    // region Other hosts

    /**
     * The Yandex locator: a multipart "json" part with common.api_key; answers {"position": …} for
     * the caller's address (the request carries no cell or Wi-Fi data), or 404 when its data has no
     * position for that address.
     */
    private void geolocation(HttpExchange exchange, Request request) throws IOException {
        String apiKey = null;
        try {
            final JsonObject body = JsonParser.parseString(request.param("json")).getAsJsonObject();
            apiKey = Store.stringOf(body.getAsJsonObject("common"), "api_key");
        } catch (RuntimeException ignored) {
            // A missing or malformed part is answered below.
        }
        // Any non-blank api_key passes, where the real locator checks the key. Only the method and
        // the key's presence are tested.
        if (!"POST".equals(request.method()) || Store.isBlank(apiKey)) {
            final JsonObject error = new JsonObject();
            error.addProperty("error", "Bad request: json.common.api_key is required");
            send(exchange, 400, JSON, mGson.toJson(error).getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The position depends only on the caller's IP as this socket sees it. Because the server
        // is bound to loopback, that is a loopback address for any client.
        final JsonObject position = mStore.geolocation(exchange.getRemoteAddress().getAddress().getHostAddress());
        if (position == null) {
            final JsonObject error = new JsonObject();
            error.addProperty("error", "Not found: no position for this address");
            send(exchange, 404, JSON, mGson.toJson(error).getBytes(StandardCharsets.UTF_8));
            return;
        }
        sendJson(exchange, position);
    }

    private void image(HttpExchange exchange, String path) throws IOException {
        final Matcher matcher = IMAGE.matcher(path);
        if (!matcher.matches()) {
            notFound(exchange);
            return;
        }
        // Any width and height in the path are served as one solid colour, grey when the path has
        // no hex colour, with each side clamped by Png to 1..1280. For example, /img/2000x50.png
        // becomes a 1280x50 grey image, built once and then cached by path.
        final byte[] png = mImages.computeIfAbsent(path, key -> Png.solid(
                Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)),
                matcher.group(3) == null ? 0x9e9e9e : Integer.parseInt(matcher.group(3), 16)));
        send(exchange, 200, "image/png", png);
    }

    private void photo(HttpExchange exchange, String path) throws IOException {
        final Matcher matcher = PHOTO.matcher(path);
        final Store.StoredFile file = matcher.matches() ? mStore.photoFile(Integer.parseInt(matcher.group(1))) : null;
        if (file == null) {
            notFound(exchange);
            return;
        }
        send(exchange, 200, file.contentType, file.data);
    }

    /**
     * A stored video size: a placeholder MP4 file (only the container's ftyp box).
     */
    private void videoFile(HttpExchange exchange, String path) throws IOException {
        final Matcher matcher = VIDEO_FILE.matcher(path);
        if (!matcher.matches() || !mStore.hasVideoFile(matcher.group(1), Integer.parseInt(matcher.group(2)))) {
            notFound(exchange);
            return;
        }
        // Twenty-four bytes: an ftyp box naming the isom and mp41 brands and nothing after it. The
        // file therefore has no moov box and no media samples.
        final byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        send(exchange, 200, "video/mp4", ftyp);
    }

    private void page(HttpExchange exchange, String path) throws IOException {
        String html = null;
        if (path.startsWith("/pages/")) {
            html = mStore.page(path.substring("/pages/".length()));
        } else {
            try {
                html = mStore.postPage(Integer.parseInt(path.substring("/post/".length())));
            } catch (NumberFormatException ignored) {
                // Not a post id.
            }
        }
        if (html == null) {
            notFound(exchange);
        } else {
            sendText(exchange, 200, HTML, html);
        }
    }

    // endregion

    // region Parameters and responses

    private static Request.Upload firstFile(Request request) {
        final Request.Upload photo = request.files().get("photo");
        if (photo != null || request.files().isEmpty()) {
            return photo;
        }
        return request.files().values().iterator().next();
    }

    private static int required(Request request, String name) {
        final String value = request.param(name);
        if (value == null) {
            throw new Store.ApiError(100, "One of the parameters specified was missing or invalid: " + name + " is undefined");
        }
        return Store.parseInt(value, name);
    }

    private static int optional(Request request, String name, int fallback) {
        final String value = request.param(name);
        return Store.isBlank(value) ? fallback : Store.parseInt(value, name);
    }

    private static long optionalLong(Request request, String name) {
        final String value = request.param(name);
        try {
            return Store.isBlank(value) ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new Store.ApiError(100, "One of the parameters specified was missing or invalid: " + name);
        }
    }

    private static int count(Request request) {
        return Math.max(0, Math.min(Store.MAX_COUNT, optional(request, "count", Store.DEFAULT_COUNT)));
    }

    private static List<String> words(String list) {
        final List<String> words = new ArrayList<>();
        if (list != null) {
            for (String word : Arrays.asList(list.split(","))) {
                if (!word.trim().isEmpty()) {
                    words.add(word.trim());
                }
            }
        }
        return words;
    }

    private static List<Integer> intList(String list) {
        final List<Integer> ids = new ArrayList<>();
        for (String word : words(list)) {
            ids.add(Store.parseInt(word, "id list"));
        }
        return ids;
    }

    private void sendJson(HttpExchange exchange, JsonObject body) throws IOException {
        if (body == null) {
            notFound(exchange);
            return;
        }
        send(exchange, 200, JSON, mGson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Every unmatched path gets this VK-style JSON error with status 404, whichever host the path
     * stands for.
     */
    private void notFound(HttpExchange exchange) throws IOException {
        final JsonObject body = new JsonObject();
        final JsonObject error = new JsonObject();
        error.addProperty("error_code", 404);
        error.addProperty("error_msg", "Not found: " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        body.add("error", error);
        send(exchange, 404, JSON, mGson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendText(HttpExchange exchange, int code, String type, String text) throws IOException {
        send(exchange, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    // endregion

    /**
     * Runs the server alone: [port (default 8080)] [seed path (default stubs/server/seed.json)].
     */
    public static void main(String[] args) throws InterruptedException {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        final ReplacementServer server = start(port, args.length > 1 ? args[1] : DEFAULT_SEED);
        server.mVerbose = true;
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.getBaseUrl());
        new CountDownLatch(1).await();
    }
}
