/*
 * Holds the VK API and backend data in this object's memory, starting from the seed JSON each time
 * it is built. Unlike VK, nothing persists across restarts. Like and repost counts are the seed's
 * number plus the set of user ids recorded here.
 */
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The seed data and the state the app's calls change: feeds, comments (VK and internal), likes,
 * reposts, group membership, uploads, suggestions and the records of devices, complaints, tracks
 * and events. Every method that reads or changes state is synchronized.
 * Keys starting with "_" in the seed are server-only and never sent.
 */
final class Store {
    static final int DEFAULT_COUNT = 10;
    static final int MAX_COUNT = 100;
    private static final Pattern WALL_OBJECT = Pattern.compile("wall(-?\\d+)_(\\d+)");
    private static final Pattern PHOTO_ATTACHMENT = Pattern.compile("photo(-?\\d+)_(\\d+)(_\\w+)?");

    /**
     * A refused call: VK-style error code and message.
     */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * An uploaded file kept for serving at its photo URL.
     */
    static final class StoredFile {
        final byte[] data;
        final String contentType;

        StoredFile(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    private final String mBase;
    private final SecureRandom mRandom = new SecureRandom();

    // Seed
    private final List<JsonObject> mSections = new ArrayList<>();
    private final Map<Integer, JsonObject> mCategories = new LinkedHashMap<>();
    private final Map<Integer, Integer> mCategorySection = new HashMap<>();
    private final Map<String, JsonObject> mTypeRules = new HashMap<>();
    private final Map<Integer, JsonObject> mGroups = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> mProfiles = new LinkedHashMap<>();
    private final Map<String, Integer> mTokens = new LinkedHashMap<>();
    private final List<JsonObject> mPosts = new ArrayList<>();
    private final Map<Integer, JsonObject> mPostsByInternalId = new HashMap<>();
    private final Map<String, JsonObject> mWall = new HashMap<>();
    private final JsonObject mProperties;
    private final JsonObject mGeolocation;
    private final Map<String, JsonObject> mVideos = new HashMap<>();
    private final Map<String, JsonObject> mVideoFiles = new HashMap<>();
    private final JsonObject mPages;

    // State
    private final List<JsonObject> mComments = new ArrayList<>();
    private final List<JsonObject> mInternalComments = new ArrayList<>();
    private final Map<String, Integer> mBaseLikes = new HashMap<>();
    private final Map<String, Set<Integer>> mLikes = new LinkedHashMap<>();
    private final Map<String, Integer> mBaseReposts = new HashMap<>();
    private final Map<String, Set<Integer>> mReposters = new HashMap<>();
    private final List<JsonObject> mReposts = new ArrayList<>();
    private final Map<Integer, Set<Integer>> mMemberships = new HashMap<>();
    private final Map<Integer, Set<Integer>> mJoinRequests = new HashMap<>();
    private final Map<Integer, Set<Integer>> mMessagesAllowed = new HashMap<>();
    private final List<JsonObject> mComplaints = new ArrayList<>();
    private final Map<String, JsonObject> mDevices = new LinkedHashMap<>();
    private final List<JsonObject> mTracks = new ArrayList<>();
    private final List<JsonObject> mEvents = new ArrayList<>();
    private final List<JsonObject> mSuggestedPosts = new ArrayList<>();
    private final Map<Integer, JsonObject> mUploads = new HashMap<>();
    private final Map<Integer, StoredFile> mUploadFiles = new HashMap<>();
    private final Map<String, JsonObject> mTickets = new HashMap<>();
    private final Map<String, JsonObject> mPhotos = new LinkedHashMap<>();
    private final Map<Integer, StoredFile> mPhotoFiles = new HashMap<>();
    private int mNextCommentId;
    private int mNextInternalCommentId;
    private int mNextInternalPostId;
    private int mNextPhotoId = 457300000;
    private int mNextUploadId = 1;

    Store(String seedText, String base) {
        mBase = base;
        final JsonObject seed = JsonParser.parseString(seedText.replace("{{base}}", base)).getAsJsonObject();
        for (JsonElement section : seed.getAsJsonArray("sections")) {
            mSections.add(section.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("categories").entrySet()) {
            final int sectionId = Integer.parseInt(entry.getKey());
            for (JsonElement category : entry.getValue().getAsJsonArray()) {
                final JsonObject object = category.getAsJsonObject();
                mCategories.put(intOf(object, "id", 0), object);
                mCategorySection.put(intOf(object, "id", 0), sectionId);
            }
        }
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("type_rules").entrySet()) {
            mTypeRules.put(entry.getKey(), entry.getValue().getAsJsonObject());
        }
        for (JsonElement group : seed.getAsJsonArray("groups")) {
            mGroups.put(intOf(group.getAsJsonObject(), "id", 0), group.getAsJsonObject());
        }
        for (JsonElement profile : seed.getAsJsonArray("profiles")) {
            mProfiles.put(intOf(profile.getAsJsonObject(), "id", 0), profile.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("tokens").entrySet()) {
            mTokens.put(entry.getKey(), entry.getValue().getAsInt());
        }
        // The token the VK SDK stand-in hands out always maps to its user.
        mTokens.put(System.getProperty("vk.test.token", "vk-test-token"),
                Integer.parseInt(System.getProperty("vk.test.user_id", "100")));
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("memberships").entrySet()) {
            final Set<Integer> groups = new TreeSet<>();
            for (JsonElement id : entry.getValue().getAsJsonArray()) {
                groups.add(id.getAsInt());
            }
            mMemberships.put(Integer.parseInt(entry.getKey()), groups);
        }
        int maxInternalId = 0;
        for (JsonElement post : seed.getAsJsonArray("posts")) {
            final JsonObject object = post.getAsJsonObject();
            mPosts.add(object);
            maxInternalId = Math.max(maxInternalId, indexPost(object));
        }
        mProperties = seed.getAsJsonObject("properties");
        final JsonObject specials = mProperties.getAsJsonObject("posts");
        if (specials != null) {
            for (JsonElement post : specials.getAsJsonArray("items")) {
                maxInternalId = Math.max(maxInternalId, indexPost(post.getAsJsonObject()));
            }
        }
        mNextInternalPostId = maxInternalId + 1;
        for (JsonElement video : seed.getAsJsonArray("videos")) {
            final JsonObject object = video.getAsJsonObject();
            mVideoFiles.put(intOf(object, "owner_id", 0) + "_" + intOf(object, "id", 0), object);
        }
        int maxCommentId = 0;
        for (JsonElement comment : seed.getAsJsonArray("comments")) {
            final JsonObject object = comment.getAsJsonObject();
            mComments.add(object);
            maxCommentId = Math.max(maxCommentId, intOf(object, "id", 0));
            mBaseLikes.put(likeKey("comment", intOf(object, "owner_id", 0), intOf(object, "id", 0)),
                    likesCount(object));
        }
        mNextCommentId = maxCommentId + 1;
        int maxInternalCommentId = 0;
        for (JsonElement comment : seed.getAsJsonArray("internal_comments")) {
            final JsonObject object = comment.getAsJsonObject();
            mInternalComments.add(object);
            maxInternalCommentId = Math.max(maxInternalCommentId, intOf(object, "id", 0));
        }
        mNextInternalCommentId = maxInternalCommentId + 1;
        mGeolocation = seed.getAsJsonObject("geolocation");
        mPages = seed.getAsJsonObject("pages");
    }

    /**
     * Indexes a post by internal id and wall id, with its videos and base counters; returns its
     * internal id.
     */
    private int indexPost(JsonObject post) {
        final int internalId = internalId(post);
        mPostsByInternalId.put(internalId, post);
        final String wallKey = wallKey(post);
        mWall.put(wallKey, post);
        mBaseLikes.put("post|" + wallKey, likesCount(post));
        final JsonObject reposts = post.getAsJsonObject("reposts");
        mBaseReposts.put(wallKey, reposts == null ? 0 : intOf(reposts, "count", 0));
        for (JsonObject attachment : attachmentsWithCopies(post)) {
            if ("video".equals(stringOf(attachment, "type")) && attachment.has("video")) {
                final JsonObject video = attachment.getAsJsonObject("video");
                mVideos.put(intOf(video, "owner_id", 0) + "_" + intOf(video, "id", 0), video);
            }
        }
        return internalId;
    }

    // region Backend

    synchronized JsonObject sections() {
        final JsonArray items = new JsonArray();
        mSections.forEach(section -> items.add(section.deepCopy()));
        return items(items);
    }

    synchronized JsonObject categories(int sectionId) {
        requireSection(sectionId);
        final JsonArray items = new JsonArray();
        final JsonArray groups = new JsonArray();
        for (Map.Entry<Integer, JsonObject> entry : mCategories.entrySet()) {
            if (mCategorySection.get(entry.getKey()) != sectionId) {
                continue;
            }
            final JsonObject category = clean(entry.getValue());
            // Typed categories are the feed groups; the plain ones are the items.
            if (stringOf(category, "type") != null) {
                groups.add(category);
            } else {
                items.add(category);
            }
        }
        final JsonObject response = items(items);
        response.add("groups", groups);
        return response;
    }

    synchronized JsonObject properties() {
        final JsonObject properties = clean(mProperties);
        final JsonObject specials = mProperties.getAsJsonObject("posts");
        if (specials != null) {
            final List<JsonObject> posts = new ArrayList<>();
            specials.getAsJsonArray("items").forEach(post -> posts.add(post.getAsJsonObject()));
            properties.add("posts", postItems(posts, posts.size(), null));
        }
        return properties;
    }

    synchronized JsonObject sources(int sectionId, String type) {
        requireSection(sectionId);
        final Set<Integer> groupIds = new LinkedHashSet<>();
        for (JsonObject post : selectByType(sectionId, type)) {
            groupIds.add(groupIdOf(post));
        }
        final JsonArray items = new JsonArray();
        for (Integer id : new TreeSet<>(groupIds)) {
            final JsonObject group = mGroups.get(id);
            if (group == null) {
                continue;
            }
            final JsonObject source = new JsonObject();
            source.addProperty("group_id", id);
            source.add("name", group.get("name"));
            source.add("photo_50", group.get("photo_50"));
            source.add("photo_100", group.get("photo_100"));
            source.add("photo_200", group.get("photo_200"));
            items.add(source);
        }
        return items(items);
    }

    /**
     * The feed (by group, category or category type), newest first. With offsetTime above 0 the
     * page starts after that time and offset is ignored; otherwise offset posts are skipped.
     */
    synchronized JsonObject feed(int sectionId, Integer categoryId, String type, Integer groupId,
                                 Set<Integer> excludeGroups, int offset, int count, long offsetTime) {
        final List<JsonObject> selected;
        if (groupId != null && groupId > 0) {
            selected = new ArrayList<>();
            for (JsonObject post : mPosts) {
                if (groupIdOf(post) == groupId) {
                    selected.add(post);
                }
            }
        } else if (categoryId != null) {
            requireSection(sectionId);
            final Integer section = mCategorySection.get(categoryId);
            if (section == null || section != sectionId) {
                throw new ApiError(100, "Неизвестная категория: " + categoryId);
            }
            selected = new ArrayList<>();
            for (JsonObject post : mPosts) {
                if (categoryOf(post) == categoryId) {
                    selected.add(post);
                }
            }
        } else if (type != null) {
            requireSection(sectionId);
            selected = selectByType(sectionId, type);
        } else {
            throw new ApiError(100, "Нужен один из параметров: group_id, category_id, type");
        }
        selected.removeIf(post -> excludeGroups.contains(groupIdOf(post)));
        selected.sort(Comparator.comparingLong(Store::offsetTimeOf).thenComparingInt(Store::internalId).reversed());
        final int total = selected.size();
        final List<JsonObject> page = new ArrayList<>();
        int skip = offsetTime > 0 ? 0 : Math.max(0, offset);
        for (JsonObject post : selected) {
            if (offsetTime > 0 && offsetTimeOf(post) >= offsetTime) {
                continue;
            }
            if (skip > 0) {
                skip--;
                continue;
            }
            if (page.size() >= count) {
                break;
            }
            page.add(post);
        }
        return postItems(page, total, null);
    }

    /**
     * Posts by internal ids, in the order given; unknown ids are left out.
     */
    synchronized JsonObject postsByIds(List<Integer> ids) {
        final List<JsonObject> posts = new ArrayList<>();
        for (Integer id : ids) {
            final JsonObject post = mPostsByInternalId.get(id);
            if (post != null) {
                posts.add(post);
            }
        }
        return postItems(posts, posts.size(), null);
    }

    synchronized JsonObject suggestInternal(int sectionId, int categoryId, String name, String text,
                                            String attachments, String hash) {
        requireHash(hash);
        requireSection(sectionId);
        if (categoryId != 0) {
            final Integer section = mCategorySection.get(categoryId);
            if (section == null || section != sectionId) {
                throw new ApiError(100, "Неизвестная категория: " + categoryId);
            }
        }
        final JsonArray photos = photoAttachments(attachments);
        if (isBlank(text) && photos.size() == 0) {
            throw new ApiError(100, "Пустая запись");
        }
        final JsonObject internalGroup = mProperties.getAsJsonObject("internal_group");
        final int ownerId = -intOf(internalGroup, "id", 0);
        final JsonObject post = new JsonObject();
        post.addProperty("id", nextWallPostId(ownerId));
        post.addProperty("owner_id", ownerId);
        post.addProperty("from_id", ownerId);
        post.addProperty("date", now());
        post.addProperty("post_type", "suggest");
        post.addProperty("text", text == null ? "" : text);
        post.addProperty("source", "peep");
        post.add("author", author(isBlank(name) ? "Аноним" : name, hash));
        if (photos.size() > 0) {
            post.add("attachments", photos);
        }
        final JsonObject extended = new JsonObject();
        extended.addProperty("post_id", mNextInternalPostId++);
        extended.addProperty("category_id", categoryId);
        post.add("extended", extended);
        post.addProperty("_section_id", sectionId);
        post.addProperty("_hash", hash);
        mSuggestedPosts.add(post);
        final JsonObject response = new JsonObject();
        response.addProperty("post_id", intOf(extended, "post_id", 0));
        return response;
    }

    synchronized JsonObject internalCommentPage(int internalPostId, int offset, long startId, int count, String sort) {
        requirePost(internalPostId);
        final List<JsonObject> level = new ArrayList<>();
        for (JsonObject comment : mInternalComments) {
            if (intOf(comment, "post_id", 0) == internalPostId && !boolOf(comment, "deleted")) {
                level.add(comment);
            }
        }
        final JsonArray items = new JsonArray();
        for (JsonObject comment : page(level, sort, startId, offset, count)) {
            items.add(internalCommentView(comment));
        }
        final JsonObject response = new JsonObject();
        response.addProperty("count", level.size());
        response.add("items", items);
        response.add("profiles", new JsonArray());
        response.add("groups", new JsonArray());
        return response;
    }

    synchronized JsonObject addInternalComment(int internalPostId, String name, String text, String hash) {
        requireHash(hash);
        requirePost(internalPostId);
        if (isBlank(text)) {
            throw new ApiError(100, "Пустой комментарий");
        }
        final JsonObject comment = new JsonObject();
        comment.addProperty("id", mNextInternalCommentId++);
        comment.addProperty("post_id", internalPostId);
        comment.addProperty("date", now());
        comment.addProperty("text", text);
        comment.add("author", author(isBlank(name) ? "Аноним" : name, hash));
        comment.addProperty("_hash", hash);
        mInternalComments.add(comment);
        return internalCommentView(comment);
    }

    synchronized boolean deleteInternalComment(int id, String hash) {
        requireHash(hash);
        for (JsonObject comment : mInternalComments) {
            if (intOf(comment, "id", 0) == id && !boolOf(comment, "deleted")) {
                if (!hash.equals(stringOf(comment, "_hash"))) {
                    throw new ApiError(15, "Нет доступа: комментарий оставлен другим пользователем");
                }
                comment.addProperty("deleted", true);
                return true;
            }
        }
        throw new ApiError(100, "Комментарий не найден: " + id);
    }

    synchronized JsonObject savePhoto(int ownerId, Request.Upload file) {
        if (file == null || file.data.length == 0) {
            throw new ApiError(100, "Файл не передан");
        }
        return storePhoto(ownerId, file);
    }

    synchronized JsonObject saveInternalPhoto(String hash, Request.Upload file) {
        requireHash(hash);
        final JsonObject internalGroup = mProperties.getAsJsonObject("internal_group");
        return savePhoto(-intOf(internalGroup, "id", 0), file);
    }

    synchronized void complaint(int internalPostId, String reason, String message) {
        requirePost(internalPostId);
        // The app sends a reason, a text, or both.
        if (isBlank(reason) && isBlank(message)) {
            throw new ApiError(100, "Не указана ни причина, ни текст жалобы");
        }
        final JsonObject complaint = new JsonObject();
        complaint.addProperty("post_id", internalPostId);
        complaint.addProperty("reason", reason);
        complaint.addProperty("message", message);
        complaint.addProperty("time", System.currentTimeMillis());
        mComplaints.add(complaint);
    }

    /**
     * Keeps the last registration of a device, keyed by its user hash.
     */
    synchronized void device(Map<String, String> form) {
        requireHash(form.get("hash"));
        requireSection(parseInt(form.get("section_id"), "section_id"));
        if (isBlank(form.get("token"))) {
            throw new ApiError(100, "Не передан token");
        }
        mDevices.put(form.get("hash"), record(form));
    }

    synchronized void track(Map<String, String> form) {
        requireHash(form.get("hash"));
        final JsonObject track = record(form);
        try {
            track.add("counters", JsonParser.parseString(form.get("counters")));
        } catch (RuntimeException ignored) {
            // Not JSON: the raw string stays.
        }
        mTracks.add(track);
    }

    synchronized void event(Map<String, String> parts) {
        requireHash(parts.get("user_hash"));
        if (isBlank(parts.get("type"))) {
            throw new ApiError(100, "Не передан type");
        }
        mEvents.add(record(parts));
    }

    /**
     * The position the seed's address table gives for an IP address, or null for an unknown one.
     */
    synchronized JsonObject geolocation(String address) {
        final JsonObject addresses = mGeolocation.getAsJsonObject("addresses");
        if (addresses == null || !addresses.has(address)) {
            return null;
        }
        final JsonObject response = new JsonObject();
        response.add("position", addresses.getAsJsonObject(address).deepCopy());
        return response;
    }

    synchronized String page(String name) {
        final JsonArray page = mPages.has(name) ? mPages.getAsJsonArray(name) : null;
        return page == null ? null : html(page.get(0).getAsString(), page.get(1).getAsString());
    }

    synchronized String postPage(int internalId) {
        final JsonObject post = mPostsByInternalId.get(internalId);
        if (post == null) {
            return null;
        }
        final JsonObject group = mGroups.get(groupIdOf(post));
        return html(group == null ? "Запись" : stringOf(group, "name"), textOf(post));
    }

    // endregion

    // region VK API

    /**
     * The user id of a token, or VK's error 5.
     */
    synchronized int userOf(String token) {
        final Integer user = token == null ? null : mTokens.get(token);
        if (user == null) {
            throw new ApiError(5, "User authorization failed: invalid access_token (4).");
        }
        return user;
    }

    /**
     * users.get for the token's user: id, names and the requested fields the profile has.
     */
    synchronized JsonArray users(int userId, Set<String> fields) {
        final JsonObject profile = mProfiles.get(userId);
        if (profile == null) {
            throw new ApiError(113, "Invalid user id");
        }
        final JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        user.add("first_name", profile.get("first_name"));
        user.add("last_name", profile.get("last_name"));
        // can_access_closed and is_closed are fixed at true and false for every profile. In VK
        // these follow the profile's privacy settings.
        user.addProperty("can_access_closed", true);
        user.addProperty("is_closed", false);
        for (String field : fields) {
            if (profile.has(field) && !user.has(field)) {
                user.add(field, profile.get(field));
            }
        }
        final JsonArray users = new JsonArray();
        users.add(user);
        return users;
    }

    synchronized JsonObject userGroups(int userId) {
        final JsonArray items = new JsonArray();
        memberships(userId).forEach(items::add);
        return items(items);
    }

    synchronized int isMember(int groupId, int userId) {
        requireGroup(groupId);
        return memberships(userId).contains(groupId) ? 1 : 0;
    }

    /**
     * Joins an open group; for a closed group only a request is recorded.
     */
    synchronized int join(int groupId, int userId) {
        final JsonObject group = requireGroup(groupId);
        final int closed = intOf(group, "is_closed", 0);
        if (closed == 2) {
            throw new ApiError(15, "Access denied: private group");
        }
        if (closed == 1) {
            mJoinRequests.computeIfAbsent(userId, key -> new TreeSet<>()).add(groupId);
        } else {
            memberships(userId).add(groupId);
        }
        return 1;
    }

    synchronized int allowMessages(int groupId, int userId) {
        requireGroup(groupId);
        mMessagesAllowed.computeIfAbsent(userId, key -> new TreeSet<>()).add(groupId);
        return 1;
    }

    /**
     * A user's post to a group wall becomes a suggested post: error 15 when the wall is off,
     * 214 when only members may post and the user is not one.
     */
    synchronized JsonObject wallPost(int ownerId, String message, String attachments, int userId) {
        // Only group walls (negative owner_id) are accepted here. VK's wall.post also posts to
        // user walls with a positive owner_id.
        if (ownerId >= 0) {
            throw new ApiError(100, "One of the parameters specified was missing or invalid: owner_id");
        }
        final JsonObject group = requireGroup(-ownerId);
        final int wall = intOf(group, "wall", 1);
        if (wall == 0) {
            throw new ApiError(15, "Access denied: wall is disabled");
        }
        if (wall >= 2 && !memberships(userId).contains(-ownerId)) {
            throw new ApiError(214, "Access to adding post denied");
        }
        final JsonArray photos = photoAttachments(attachments);
        if (isBlank(message) && photos.size() == 0) {
            throw new ApiError(100, "One of the parameters specified was missing or invalid: message is empty or invalid");
        }
        final JsonObject post = new JsonObject();
        post.addProperty("id", nextWallPostId(ownerId));
        post.addProperty("owner_id", ownerId);
        post.addProperty("from_id", userId);
        post.addProperty("date", now());
        post.addProperty("post_type", "suggest");
        post.addProperty("text", message == null ? "" : message);
        if (photos.size() > 0) {
            post.add("attachments", photos);
        }
        mSuggestedPosts.add(post);
        final JsonObject response = new JsonObject();
        response.addProperty("post_id", intOf(post, "id", 0));
        return response;
    }

    synchronized JsonObject repost(String object, String message, int userId) {
        final Matcher matcher = WALL_OBJECT.matcher(object == null ? "" : object);
        if (!matcher.matches()) {
            throw new ApiError(100, "One of the parameters specified was missing or invalid: object");
        }
        final String wallKey = matcher.group(1) + "_" + matcher.group(2);
        if (!mWall.containsKey(wallKey)) {
            throw new ApiError(100, "One of the parameters specified was missing or invalid: object not found");
        }
        if (!mReposters.computeIfAbsent(wallKey, key -> new LinkedHashSet<>()).add(userId)) {
            // One repost per user and item: a repeat makes none and answers success 0.
            final JsonObject refused = new JsonObject();
            refused.addProperty("success", 0);
            return refused;
        }
        final JsonObject repost = new JsonObject();
        repost.addProperty("user_id", userId);
        repost.addProperty("object", object);
        repost.addProperty("message", message == null ? "" : message);
        repost.addProperty("post_id", 1 + mReposts.size());
        repost.addProperty("date", now());
        mReposts.add(repost);
        final JsonObject response = new JsonObject();
        response.addProperty("success", 1);
        response.addProperty("post_id", intOf(repost, "post_id", 0));
        response.addProperty("reposts_count", repostsCount(wallKey));
        response.addProperty("likes_count", likesOf("post|" + wallKey));
        return response;
    }

    synchronized JsonArray wallById(List<String> wallKeys, int userId) {
        final JsonArray posts = new JsonArray();
        for (String key : wallKeys) {
            final JsonObject post = mWall.get(key);
            if (post != null) {
                posts.add(view(post, userId));
            }
        }
        return posts;
    }

    /**
     * Like VK's likes.add / likes.delete for posts and comments; answers the new count.
     */
    synchronized int like(String type, int ownerId, int itemId, int userId, boolean add) {
        final String key = likeKey(type, ownerId, itemId);
        if ("post".equals(type)) {
            if (!mWall.containsKey(ownerId + "_" + itemId)) {
                throw new ApiError(100, "One of the parameters specified was missing or invalid: object not found");
            }
        } else if ("comment".equals(type)) {
            if (findComment(ownerId, itemId) == null) {
                throw new ApiError(100, "One of the parameters specified was missing or invalid: comment not found");
            }
        } else {
            throw new ApiError(100, "One of the parameters specified was missing or invalid: type");
        }
        final Set<Integer> users = mLikes.computeIfAbsent(key, k -> new LinkedHashSet<>());
        if (add) {
            users.add(userId);
        } else {
            users.remove(userId);
        }
        return likesOf(key);
    }

    /**
     * wall.getComments (and the backend's comments/vk): a level of comments (top level, or the
     * replies of commentId) in id order, with keyset paging from startId and up to threadCount
     * replies embedded in each top-level comment.
     */
    synchronized JsonObject comments(int ownerId, int postId, int offset, int count, long startId, String sort,
                                     long commentId, int threadCount, Integer userId) {
        if (!mWall.containsKey(ownerId + "_" + postId)) {
            throw new ApiError(100, "One of the parameters specified was missing or invalid: post not found");
        }
        final List<JsonObject> level = new ArrayList<>();
        for (JsonObject comment : postComments(ownerId, postId)) {
            if (commentId == 0 ? rootOf(comment) == 0 : rootOf(comment) == commentId) {
                if (!boolOf(comment, "deleted") || (commentId == 0 && !replies(comment).isEmpty())) {
                    level.add(comment);
                }
            }
        }
        final List<JsonObject> page = page(level, sort, startId, offset, count);
        final JsonArray items = new JsonArray();
        final List<JsonObject> shown = new ArrayList<>(page);
        for (JsonObject comment : page) {
            final JsonObject view = commentView(comment, userId);
            if (commentId == 0) {
                final List<JsonObject> replies = replies(comment);
                final JsonObject thread = new JsonObject();
                thread.addProperty("count", replies.size());
                final JsonArray threadItems = new JsonArray();
                for (int i = 0; i < Math.min(threadCount, replies.size()); i++) {
                    threadItems.add(commentView(replies.get(i), userId));
                    shown.add(replies.get(i));
                }
                thread.add("items", threadItems);
                thread.addProperty("can_post", true);
                thread.addProperty("show_reply_button", true);
                thread.addProperty("groups_can_post", true);
                view.add("thread", thread);
            }
            items.add(view);
        }
        final JsonObject response = new JsonObject();
        response.addProperty("count", level.size());
        response.addProperty("current_level_count", level.size());
        // can_post, show_reply_button and groups_can_post are always true here, as they are in
        // each thread above. In VK they depend on the post's and the group's comment settings.
        response.addProperty("can_post", true);
        response.addProperty("show_reply_button", true);
        response.addProperty("groups_can_post", true);
        response.add("items", items);
        addOwners(response, shown, false);
        return response;
    }

    /**
     * The VK post behind an internal post id, as "owner_id" and "id".
     */
    synchronized int[] wallIdOf(int internalPostId) {
        final JsonObject post = requirePost(internalPostId);
        return new int[]{intOf(post, "owner_id", 0), intOf(post, "id", 0)};
    }

    synchronized JsonObject createComment(int ownerId, int postId, String message, int replyTo, int userId) {
        if (!mWall.containsKey(ownerId + "_" + postId)) {
            throw new ApiError(100, "One of the parameters specified was missing or invalid: post not found");
        }
        if (isBlank(message)) {
            throw new ApiError(100, "One of the parameters specified was missing or invalid: message is empty");
        }
        final JsonObject comment = new JsonObject();
        comment.addProperty("id", mNextCommentId++);
        comment.addProperty("owner_id", ownerId);
        comment.addProperty("post_id", postId);
        comment.addProperty("from_id", userId);
        comment.addProperty("date", now());
        comment.addProperty("text", message);
        final JsonArray parents = new JsonArray();
        if (replyTo != 0) {
            final JsonObject target = findComment(ownerId, replyTo);
            if (target == null || intOf(target, "post_id", 0) != postId || boolOf(target, "deleted")) {
                throw new ApiError(100, "One of the parameters specified was missing or invalid: reply_to_comment");
            }
            final int root = rootOf(target);
            parents.add(root == 0 ? replyTo : root);
            comment.addProperty("reply_to_comment", replyTo);
            comment.addProperty("reply_to_user", intOf(target, "from_id", 0));
        }
        comment.add("parents_stack", parents);
        mComments.add(comment);
        final JsonObject response = new JsonObject();
        response.addProperty("comment_id", intOf(comment, "id", 0));
        response.add("parents_stack", parents.deepCopy());
        return response;
    }

    synchronized int editComment(int ownerId, int commentId, String message, int userId) {
        final JsonObject comment = ownComment(ownerId, commentId, userId);
        if (isBlank(message)) {
            throw new ApiError(100, "One of the parameters specified was missing or invalid: message is empty");
        }
        comment.addProperty("text", message);
        return 1;
    }

    synchronized int deleteComment(int ownerId, int commentId, int userId) {
        ownComment(ownerId, commentId, userId).addProperty("deleted", true);
        return 1;
    }

    synchronized JsonObject uploadServer(int groupId, int userId) {
        if (groupId != 0) {
            requireGroup(groupId);
        }
        final String ticket = randomHex(16);
        final JsonObject record = new JsonObject();
        record.addProperty("user_id", userId);
        record.addProperty("group_id", groupId);
        mTickets.put(ticket, record);
        final JsonObject response = new JsonObject();
        response.addProperty("upload_url", mBase + "/upload/wall?ticket=" + ticket + "&gid=" + groupId);
        response.addProperty("album_id", -14);
        response.addProperty("user_id", userId);
        return response;
    }

    /**
     * The upload server's answer: {server, photo, hash}; "photo" is "[]" when no file came.
     */
    synchronized JsonObject upload(String ticket, Request.Upload file) {
        final JsonObject record = ticket == null ? null : mTickets.get(ticket);
        if (record == null) {
            final JsonObject error = new JsonObject();
            error.addProperty("error", "ERR_UPLOAD_BAD_TICKET: upload ticket is invalid");
            return error;
        }
        final JsonObject response = new JsonObject();
        response.addProperty("server", 854321);
        if (file == null || file.data.length == 0) {
            response.addProperty("photo", "[]");
            response.addProperty("hash", randomHex(16));
            return response;
        }
        final int uploadId = mNextUploadId++;
        final JsonObject upload = new JsonObject();
        upload.addProperty("id", uploadId);
        upload.addProperty("user_id", intOf(record, "user_id", 0));
        upload.addProperty("group_id", intOf(record, "group_id", 0));
        upload.addProperty("filename", file.filename);
        upload.addProperty("hash", randomHex(16));
        upload.addProperty("server", 854321);
        mUploads.put(uploadId, upload);
        mUploadFiles.put(uploadId, new StoredFile(file.data, file.contentType));
        final JsonArray photo = new JsonArray();
        final JsonObject entry = new JsonObject();
        entry.addProperty("upload_id", uploadId);
        entry.addProperty("file", file.filename);
        photo.add(entry);
        response.addProperty("photo", photo.toString());
        response.add("hash", upload.get("hash"));
        return response;
    }

    synchronized JsonArray saveWallPhoto(int groupId, String photo, String server, String hash, int userId) {
        final JsonObject upload;
        try {
            final JsonArray list = JsonParser.parseString(photo).getAsJsonArray();
            upload = list.size() == 0 ? null : mUploads.get(intOf(list.get(0).getAsJsonObject(), "upload_id", -1));
        } catch (RuntimeException e) {
            throw new ApiError(100, "One of the parameters specified was missing or invalid: photos_list is invalid");
        }
        if (upload == null) {
            throw new ApiError(100, "One of the parameters specified was missing or invalid: photos_list is invalid");
        }
        if (!stringOf(upload, "hash").equals(hash) || !String.valueOf(intOf(upload, "server", 0)).equals(server)) {
            throw new ApiError(121, "Invalid hash");
        }
        if (intOf(upload, "user_id", 0) != userId || intOf(upload, "group_id", 0) != groupId) {
            throw new ApiError(15, "Access denied: upload belongs to another wall");
        }
        final int uploadId = intOf(upload, "id", 0);
        mUploads.remove(uploadId);
        final StoredFile file = mUploadFiles.remove(uploadId);
        final JsonArray saved = new JsonArray();
        saved.add(storePhoto(userId, new Request.Upload(stringOf(upload, "filename"), file.contentType, file.data)));
        return saved;
    }

    synchronized JsonObject videos(String videos) {
        final JsonArray items = new JsonArray();
        if (videos != null) {
            for (String id : videos.split(",")) {
                final String[] parts = id.trim().split("_");
                if (parts.length < 2) {
                    continue;
                }
                final String key = parts[0] + "_" + parts[1];
                final JsonObject video = mVideos.get(key);
                final JsonObject file = mVideoFiles.get(key);
                if (video == null || file == null) {
                    continue;
                }
                final String accessKey = stringOf(file, "access_key");
                if (accessKey != null && (parts.length < 3 || !accessKey.equals(parts[2]))) {
                    continue;
                }
                final JsonObject copy = clean(video);
                // A video hosted elsewhere (YouTube) plays from its own stored player link.
                copy.addProperty("player", file.has("player") ? stringOf(file, "player")
                        : mBase + "/video_ext.php?oid=" + parts[0] + "&id=" + parts[1]
                        + "&hash=" + (accessKey == null ? "0" : accessKey));
                items.add(copy);
            }
        }
        return items(items);
    }

    /**
     * The player page with a "urlNNN" entry for each stored size, or null for an unknown video.
     */
    synchronized String playerPage(String ownerId, String id, String hash) {
        final String key = ownerId + "_" + id;
        final JsonObject file = mVideoFiles.get(key);
        final JsonObject video = mVideos.get(key);
        if (file == null || video == null || !file.has("sizes")) {
            return null;
        }
        final String accessKey = stringOf(file, "access_key");
        if (accessKey != null && !accessKey.equals(hash)) {
            return null;
        }
        final StringBuilder params = new StringBuilder();
        for (JsonElement size : file.getAsJsonArray("sizes")) {
            if (params.length() > 0) {
                params.append(',');
            }
            params.append("\"url").append(size.getAsInt()).append("\":\"")
                    .append(mBase).append("/videos/").append(key).append('.').append(size.getAsInt()).append(".mp4\"");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(stringOf(video, "title"))
                + "</title></head><body><div id=\"video_player\"></div><script>var playerParams = {\"params\":[{"
                + params + ",\"duration\":" + intOf(video, "duration", 0) + "}]};</script></body></html>";
    }

    synchronized boolean hasVideoFile(String key, int size) {
        final JsonObject file = mVideoFiles.get(key);
        if (file == null || !file.has("sizes")) {
            return false;
        }
        for (JsonElement stored : file.getAsJsonArray("sizes")) {
            if (stored.getAsInt() == size) {
                return true;
            }
        }
        return false;
    }

    synchronized StoredFile photoFile(int photoId) {
        return mPhotoFiles.get(photoId);
    }

    // endregion

    // region Read access for tests

    synchronized Map<String, JsonObject> devices() {
        final Map<String, JsonObject> copy = new LinkedHashMap<>();
        mDevices.forEach((hash, device) -> copy.put(hash, device.deepCopy()));
        return copy;
    }

    synchronized List<JsonObject> complaints() {
        return copies(mComplaints);
    }

    synchronized List<JsonObject> tracks() {
        return copies(mTracks);
    }

    synchronized List<JsonObject> events() {
        return copies(mEvents);
    }

    synchronized List<JsonObject> vkComments() {
        return copies(mComments);
    }

    synchronized List<JsonObject> internalComments() {
        return copies(mInternalComments);
    }

    synchronized Map<String, Set<Integer>> likes() {
        final Map<String, Set<Integer>> copy = new LinkedHashMap<>();
        mLikes.forEach((key, users) -> copy.put(key, new LinkedHashSet<>(users)));
        return copy;
    }

    synchronized List<JsonObject> reposts() {
        return copies(mReposts);
    }

    synchronized Map<Integer, Set<Integer>> memberships() {
        final Map<Integer, Set<Integer>> copy = new LinkedHashMap<>();
        mMemberships.forEach((user, groups) -> copy.put(user, new TreeSet<>(groups)));
        return copy;
    }

    synchronized Map<Integer, Set<Integer>> messagesAllowed() {
        final Map<Integer, Set<Integer>> copy = new LinkedHashMap<>();
        mMessagesAllowed.forEach((user, groups) -> copy.put(user, new TreeSet<>(groups)));
        return copy;
    }

    synchronized List<JsonObject> suggestedPosts() {
        return copies(mSuggestedPosts);
    }

    synchronized List<JsonObject> uploadedPhotos() {
        return copies(new ArrayList<>(mPhotos.values()));
    }

    // endregion

    // region Helpers

    private List<JsonObject> selectByType(int sectionId, String type) {
        final JsonObject rule = type == null ? null : mTypeRules.get(type);
        final List<JsonObject> selected = new ArrayList<>();
        if (rule == null) {
            return selected;
        }
        final int minLikes = intOf(rule, "min_likes", 0);
        final Set<Integer> categories = new LinkedHashSet<>();
        if (rule.has("category_ids")) {
            rule.getAsJsonArray("category_ids").forEach(id -> categories.add(id.getAsInt()));
        }
        for (JsonObject post : mPosts) {
            final Integer section = mCategorySection.get(categoryOf(post));
            if (section == null || section != sectionId) {
                continue;
            }
            if (!categories.isEmpty() && !categories.contains(categoryOf(post))) {
                continue;
            }
            if (likesOf("post|" + wallKey(post)) < minLikes) {
                continue;
            }
            selected.add(post);
        }
        return selected;
    }

    /**
     * {count, items, profiles, groups} for a list of posts, with live counters.
     */
    private JsonObject postItems(List<JsonObject> posts, int total, Integer userId) {
        final JsonArray items = new JsonArray();
        posts.forEach(post -> items.add(view(post, userId)));
        final JsonObject response = new JsonObject();
        response.addProperty("count", total);
        response.add("items", items);
        addOwners(response, posts, true);
        return response;
    }

    /**
     * A copy of a post for sending: live likes, reposts and comment counts; user_likes and
     * user_reposted for a known user.
     */
    private JsonObject view(JsonObject post, Integer userId) {
        final JsonObject copy = clean(post);
        final String wallKey = wallKey(post);
        final JsonObject likes = copy.has("likes") ? copy.getAsJsonObject("likes") : new JsonObject();
        likes.addProperty("count", likesOf("post|" + wallKey));
        likes.addProperty("user_likes", userId != null && likers("post|" + wallKey).contains(userId) ? 1 : 0);
        if (!likes.has("can_like")) {
            likes.addProperty("can_like", 1);
        }
        copy.add("likes", likes);
        final JsonObject reposts = copy.has("reposts") ? copy.getAsJsonObject("reposts") : new JsonObject();
        reposts.addProperty("count", repostsCount(wallKey));
        reposts.addProperty("user_reposted", userId != null && mReposters.getOrDefault(wallKey, Collections.emptySet())
                .contains(userId) ? 1 : 0);
        copy.add("reposts", reposts);
        final JsonObject comments = copy.has("comments") ? copy.getAsJsonObject("comments") : new JsonObject();
        int vkCount = 0;
        for (JsonObject comment : mComments) {
            if (wallKey.equals(intOf(comment, "owner_id", 0) + "_" + intOf(comment, "post_id", 0))
                    && !boolOf(comment, "deleted")) {
                vkCount++;
            }
        }
        comments.addProperty("count", vkCount);
        if ("peep".equals(stringOf(post, "source"))) {
            int internalCount = 0;
            for (JsonObject comment : mInternalComments) {
                if (intOf(comment, "post_id", 0) == internalId(post) && !boolOf(comment, "deleted")) {
                    internalCount++;
                }
            }
            comments.addProperty("internal_count", internalCount);
        }
        if (!comments.has("can_post")) {
            comments.addProperty("can_post", 1);
        }
        copy.add("comments", comments);
        return copy;
    }

    private JsonObject commentView(JsonObject comment, Integer userId) {
        final JsonObject copy = clean(comment);
        final String key = likeKey("comment", intOf(comment, "owner_id", 0), intOf(comment, "id", 0));
        final JsonObject likes = new JsonObject();
        likes.addProperty("count", likesOf(key));
        likes.addProperty("user_likes", userId != null && likers(key).contains(userId) ? 1 : 0);
        likes.addProperty("can_like", 1);
        copy.add("likes", likes);
        if (boolOf(comment, "deleted")) {
            copy.addProperty("text", "");
            copy.remove("attachments");
        }
        if (!copy.has("text")) {
            copy.addProperty("text", "");
        }
        return copy;
    }

    private JsonObject internalCommentView(JsonObject comment) {
        final JsonObject copy = clean(comment);
        copy.addProperty("from_id", 0);
        copy.addProperty("source", "peep");
        final JsonObject likes = new JsonObject();
        likes.addProperty("count", 0);
        likes.addProperty("user_likes", 0);
        likes.addProperty("can_like", 0);
        copy.add("likes", likes);
        return copy;
    }

    /**
     * Adds the "profiles" and "groups" that the posts or comments name.
     */
    private void addOwners(JsonObject response, List<JsonObject> items, boolean withSpecials) {
        final Set<Integer> profiles = new TreeSet<>();
        final Set<Integer> groups = new TreeSet<>();
        final List<JsonObject> all = new ArrayList<>(items);
        for (JsonObject item : items) {
            if (item.has("copy_history")) {
                item.getAsJsonArray("copy_history").forEach(copy -> all.add(copy.getAsJsonObject()));
            }
        }
        for (JsonObject item : all) {
            for (String field : new String[]{"from_id", "owner_id", "signer_id", "reply_to_user"}) {
                final int id = intOf(item, field, 0);
                if (id > 0) {
                    profiles.add(id);
                } else if (id < 0) {
                    groups.add(-id);
                }
            }
            final JsonObject extended = item.getAsJsonObject("extended");
            final JsonObject special = extended == null ? null : extended.getAsJsonObject("special");
            if (withSpecials && special != null && special.has("value")) {
                final String type = stringOf(special, "type");
                if ("group".equals(type) || "messages".equals(type) || "contest".equals(type)) {
                    for (String id : stringOf(special, "value").split(",")) {
                        try {
                            groups.add(Integer.parseInt(id.trim()));
                        } catch (NumberFormatException ignored) {
                            // Not a group id.
                        }
                    }
                }
            }
        }
        final JsonArray profileArray = new JsonArray();
        for (Integer id : profiles) {
            final JsonObject profile = mProfiles.get(id);
            if (profile != null) {
                final JsonObject copy = clean(profile);
                copy.remove("photo_max");
                copy.remove("bdate");
                profileArray.add(copy);
            }
        }
        final JsonArray groupArray = new JsonArray();
        for (Integer id : groups) {
            if (mGroups.containsKey(id)) {
                // "wall" comes only with groups.getById's fields=wall.
                final JsonObject copy = clean(mGroups.get(id));
                copy.remove("wall");
                groupArray.add(copy);
            }
        }
        response.add("profiles", profileArray);
        response.add("groups", groupArray);
    }

    /**
     * One page of a comment level: sorted by id ("desc" reverses), starting at startId when it is
     * not 0 (a deleted start comment starts at its place, one step less), then offset skipped.
     */
    private static List<JsonObject> page(List<JsonObject> level, String sort, long startId, int offset, int count) {
        final List<JsonObject> sorted = new ArrayList<>(level);
        sorted.sort(Comparator.comparingInt(comment -> intOf(comment, "id", 0)));
        final boolean desc = "desc".equalsIgnoreCase(sort);
        if (desc) {
            Collections.reverse(sorted);
        }
        int from = 0;
        int skip = Math.max(0, offset);
        if (startId != 0) {
            from = sorted.size();
            for (int i = 0; i < sorted.size(); i++) {
                final long id = intOf(sorted.get(i), "id", 0);
                if (id == startId) {
                    from = i;
                    break;
                }
                if (desc ? id < startId : id > startId) {
                    from = i;
                    skip = Math.max(0, skip - 1);
                    break;
                }
            }
        }
        from = Math.min(sorted.size(), from + skip);
        return new ArrayList<>(sorted.subList(from, Math.min(sorted.size(), from + Math.max(0, count))));
    }

    private List<JsonObject> postComments(int ownerId, int postId) {
        final List<JsonObject> comments = new ArrayList<>();
        for (JsonObject comment : mComments) {
            if (intOf(comment, "owner_id", 0) == ownerId && intOf(comment, "post_id", 0) == postId) {
                comments.add(comment);
            }
        }
        return comments;
    }

    /**
     * Live replies of a top-level comment, oldest first.
     */
    private List<JsonObject> replies(JsonObject parent) {
        final List<JsonObject> replies = new ArrayList<>();
        final int id = intOf(parent, "id", 0);
        for (JsonObject comment : postComments(intOf(parent, "owner_id", 0), intOf(parent, "post_id", 0))) {
            if (rootOf(comment) == id && !boolOf(comment, "deleted")) {
                replies.add(comment);
            }
        }
        replies.sort(Comparator.comparingInt(comment -> intOf(comment, "id", 0)));
        return replies;
    }

    private static int rootOf(JsonObject comment) {
        final JsonArray parents = comment.getAsJsonArray("parents_stack");
        return parents == null || parents.size() == 0 ? 0 : parents.get(0).getAsInt();
    }

    private JsonObject findComment(int ownerId, int commentId) {
        for (JsonObject comment : mComments) {
            if (intOf(comment, "owner_id", 0) == ownerId && intOf(comment, "id", 0) == commentId) {
                return comment;
            }
        }
        return null;
    }

    private JsonObject ownComment(int ownerId, int commentId, int userId) {
        final JsonObject comment = findComment(ownerId, commentId);
        if (comment == null || boolOf(comment, "deleted")) {
            throw new ApiError(100, "One of the parameters specified was missing or invalid: comment not found");
        }
        if (intOf(comment, "from_id", 0) != userId) {
            throw new ApiError(15, "Access denied: you can change only your own comments");
        }
        return comment;
    }

    private Set<Integer> memberships(int userId) {
        return mMemberships.computeIfAbsent(userId, key -> new TreeSet<>());
    }

    private JsonObject storePhoto(int ownerId, Request.Upload file) {
        final int id = mNextPhotoId++;
        int width = 604;
        int height = 453;
        // A file ImageIO cannot read is still stored and gets the 604 by 453 default size. VK's
        // upload server refuses files that are not images.
        try {
            final BufferedImage image = ImageIO.read(new ByteArrayInputStream(file.data));
            if (image != null) {
                width = image.getWidth();
                height = image.getHeight();
            }
        } catch (Exception | LinkageError ignored) {
            // Not an image ImageIO reads: the default size stays.
        }
        final String contentType = sniff(file.data);
        mPhotoFiles.put(id, new StoredFile(file.data, contentType));
        final String url = mBase + "/photos/" + id + "." + contentType.substring(contentType.indexOf('/') + 1);
        final JsonObject photo = new JsonObject();
        photo.addProperty("id", id);
        photo.addProperty("owner_id", ownerId);
        photo.addProperty("album_id", -14);
        photo.addProperty("date", now());
        photo.addProperty("width", width);
        photo.addProperty("height", height);
        photo.addProperty("text", "");
        // Every size key gets the same URL to the unscaled file. VK gives each size its own scaled
        // copy and lists only the sizes the original can fill.
        for (String size : new String[]{"photo_75", "photo_130", "photo_604", "photo_807", "photo_1280", "photo_2560"}) {
            photo.addProperty(size, url);
        }
        photo.addProperty("_filename", file.filename);
        photo.addProperty("_size", file.data.length);
        mPhotos.put(ownerId + "_" + id, photo);
        return clean(photo);
    }

    /**
     * "photo<owner>_<id>" attachments as photo attachments; each must name an uploaded photo.
     */
    private JsonArray photoAttachments(String attachments) {
        final JsonArray result = new JsonArray();
        if (isBlank(attachments)) {
            return result;
        }
        for (String attachment : attachments.split(",")) {
            final Matcher matcher = PHOTO_ATTACHMENT.matcher(attachment.trim());
            // Only photos uploaded to this store are accepted, and any other entry fails the whole
            // call with error 100. VK's wall.post also takes other attachment types, such as
            // video, audio and links.
            final JsonObject photo = matcher.matches() ? mPhotos.get(matcher.group(1) + "_" + matcher.group(2)) : null;
            if (photo == null) {
                throw new ApiError(100, "One of the parameters specified was missing or invalid: attachments");
            }
            final JsonObject item = new JsonObject();
            item.addProperty("type", "photo");
            item.add("photo", clean(photo));
            result.add(item);
        }
        return result;
    }

    private int nextWallPostId(int ownerId) {
        int max = 0;
        for (JsonObject post : mWall.values()) {
            if (intOf(post, "owner_id", 0) == ownerId) {
                max = Math.max(max, intOf(post, "id", 0));
            }
        }
        for (JsonObject post : mSuggestedPosts) {
            if (intOf(post, "owner_id", 0) == ownerId) {
                max = Math.max(max, intOf(post, "id", 0));
            }
        }
        return max + 1;
    }

    private JsonObject author(String name, String hash) {
        final JsonObject author = new JsonObject();
        author.addProperty("name", name);
        // A colour of its own for each user hash.
        author.addProperty("color", String.format("#%06X", hash.hashCode() & 0xFFFFFF));
        author.addProperty("fkey", hash.substring(0, Math.min(10, hash.length())));
        return author;
    }

    private int likesOf(String key) {
        return mBaseLikes.getOrDefault(key, 0) + likers(key).size();
    }

    private Set<Integer> likers(String key) {
        return mLikes.getOrDefault(key, Collections.emptySet());
    }

    private int repostsCount(String wallKey) {
        return mBaseReposts.getOrDefault(wallKey, 0) + mReposters.getOrDefault(wallKey, Collections.emptySet()).size();
    }

    private static String likeKey(String type, int ownerId, int itemId) {
        return type + "|" + ownerId + "_" + itemId;
    }

    private static int likesCount(JsonObject item) {
        final JsonObject likes = item.getAsJsonObject("likes");
        return likes == null ? 0 : intOf(likes, "count", 0);
    }

    private void requireSection(int sectionId) {
        for (JsonObject section : mSections) {
            if (intOf(section, "id", 0) == sectionId) {
                return;
            }
        }
        throw new ApiError(100, "Неизвестный город: " + sectionId);
    }

    private JsonObject requireGroup(int groupId) {
        final JsonObject group = mGroups.get(groupId);
        if (group == null) {
            throw new ApiError(100, "One of the parameters specified was missing or invalid: group_id");
        }
        return group;
    }

    private JsonObject requirePost(int internalPostId) {
        final JsonObject post = mPostsByInternalId.get(internalPostId);
        if (post == null) {
            throw new ApiError(100, "Запись не найдена: " + internalPostId);
        }
        return post;
    }

    private static void requireHash(String hash) {
        if (isBlank(hash)) {
            throw new ApiError(100, "Не передан hash");
        }
    }

    static int parseInt(String value, String name) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            throw new ApiError(100, "One of the parameters specified was missing or invalid: " + name);
        }
    }

    private static JsonObject items(JsonArray items) {
        final JsonObject response = new JsonObject();
        response.addProperty("count", items.size());
        response.add("items", items);
        return response;
    }

    private static JsonObject record(Map<String, String> values) {
        final JsonObject record = new JsonObject();
        values.forEach(record::addProperty);
        record.addProperty("time", System.currentTimeMillis());
        return record;
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        final List<JsonObject> copy = new ArrayList<>();
        list.forEach(item -> copy.add(item.deepCopy()));
        return copy;
    }

    /**
     * A deep copy without the server-only "_" keys and without nulls.
     */
    static JsonObject clean(JsonObject object) {
        final JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (entry.getKey().startsWith("_") || entry.getValue() instanceof JsonNull) {
                continue;
            }
            copy.add(entry.getKey(), cleanElement(entry.getValue()));
        }
        return copy;
    }

    private static JsonElement cleanElement(JsonElement element) {
        if (element.isJsonObject()) {
            return clean(element.getAsJsonObject());
        }
        if (element.isJsonArray()) {
            final JsonArray copy = new JsonArray();
            element.getAsJsonArray().forEach(item -> copy.add(cleanElement(item)));
            return copy;
        }
        return element.deepCopy();
    }

    private static List<JsonObject> attachmentsWithCopies(JsonObject post) {
        final List<JsonObject> attachments = new ArrayList<>();
        if (post.has("attachments")) {
            post.getAsJsonArray("attachments").forEach(item -> attachments.add(item.getAsJsonObject()));
        }
        if (post.has("copy_history")) {
            post.getAsJsonArray("copy_history").forEach(copy -> attachments.addAll(attachmentsWithCopies(copy.getAsJsonObject())));
        }
        return attachments;
    }

    private static String textOf(JsonObject post) {
        final String text = stringOf(post, "text");
        if (isBlank(text) && post.has("copy_history") && post.getAsJsonArray("copy_history").size() > 0) {
            return textOf(post.getAsJsonArray("copy_history").get(0).getAsJsonObject());
        }
        return text == null ? "" : text;
    }

    private static String wallKey(JsonObject post) {
        return intOf(post, "owner_id", 0) + "_" + intOf(post, "id", 0);
    }

    private static int internalId(JsonObject post) {
        final JsonObject extended = post.getAsJsonObject("extended");
        return extended == null ? -1 : intOf(extended, "post_id", -1);
    }

    private static int categoryOf(JsonObject post) {
        final JsonObject extended = post.getAsJsonObject("extended");
        return extended == null ? 0 : intOf(extended, "category_id", 0);
    }

    private static long offsetTimeOf(JsonObject post) {
        final JsonObject extended = post.getAsJsonObject("extended");
        final long offsetTime = extended == null || !extended.has("offset_time") ? 0 : extended.get("offset_time").getAsLong();
        return offsetTime > 0 ? offsetTime : post.get("date").getAsLong();
    }

    /**
     * The VK group a post belongs to: -from_id, else -owner_id, else 0.
     */
    private static int groupIdOf(JsonObject post) {
        final int fromId = intOf(post, "from_id", 0);
        final int ownerId = intOf(post, "owner_id", 0);
        return fromId < 0 ? -fromId : ownerId < 0 ? -ownerId : 0;
    }

    static int intOf(JsonObject object, String key, int fallback) {
        final JsonElement value = object.get(key);
        return value == null || !value.isJsonPrimitive() ? fallback : value.getAsInt();
    }

    static String stringOf(JsonObject object, String key) {
        final JsonElement value = object.get(key);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    private static boolean boolOf(JsonObject object, String key) {
        final JsonElement value = object.get(key);
        return value instanceof JsonPrimitive && value.getAsBoolean();
    }

    static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String randomHex(int bytes) {
        final byte[] data = new byte[bytes];
        mRandom.nextBytes(data);
        final StringBuilder text = new StringBuilder();
        for (byte b : data) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }

    private static String sniff(byte[] data) {
        if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return "image/png";
        }
        if (data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
            return "image/gif";
        }
        if (data.length > 11 && data[8] == 'W' && data[9] == 'E' && data[10] == 'B' && data[11] == 'P') {
            return "image/webp";
        }
        return "application/octet-stream";
    }

    private static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1><p>" + escape(text) + "</p></body></html>";
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // endregion
}
