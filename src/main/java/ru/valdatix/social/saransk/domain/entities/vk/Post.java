/*
 * Holds one wall post as read from a feed response and derives display values from its raw fields.
 * Many getters read through the optional extended block and fall back to a default when it or its
 * special is absent, so callers need no null checks. Reposted posts in copy_history are used for
 * text and attachments when the post's own text or list is empty. Formatted text is stored from
 * outside, and the expand flag is worked out when the short form is set.
 */
package ru.valdatix.social.saransk.domain.entities.vk;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.entities.Image;
import ru.valdatix.social.saransk.domain.entities.Model;
import ru.valdatix.social.saransk.domain.utils.TextUtils;

@SuppressWarnings("unused")
public class Post extends Model implements Serializable {

    /**
     * Shared formatter for the "HH:mm dd.MM.yyyy" pattern; each thread gets its own instance.
     */
    public static final ThreadLocal<SimpleDateFormat> HH_MM_DD_MM_YYYY = new ThreadLocalFormat("HH:mm dd.MM.yyyy");

    /**
     * Used by getDateText for the "dd MMMM HH:mm" output.
     */
    public static final ThreadLocal<SimpleDateFormat> DD_MMMM__HH_MM = new ThreadLocalFormat("dd MMMM HH:mm");

    /**
     * SimpleDateFormat is not thread-safe, so each thread lazily builds its own copy on its first
     * get(), using the pattern given here and the default locale.
     */
    public static class ThreadLocalFormat extends ThreadLocal<SimpleDateFormat> {

        private final String mFormat;

        public ThreadLocalFormat(String format) {
            mFormat = format;
        }

        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(mFormat, Locale.getDefault());
        }
    }
    int from_id;

    /**
     * Seconds, not milliseconds: getDateText multiplies it by 1000 before formatting.
     */
    long date;

    String post_type;

    public Profile getSigner() {
        return signer;
    }

    int signer_id;

    Profile signer;

    /**
     * A group or messages special takes priority: its value is the group id (0 once the value is
     * cleared after a join). Otherwise a negative from_id, then a negative owner_id, is turned
     * positive: from_id -1234 gives 1234. Returns 0 when none applies.
     */
    public int getGroupId() {
        if (getSpecial() != null
                && (getSpecialType().equals(Extended.SpecialType.group) || getSpecialType().equals(Extended.SpecialType.messages))) {
            return getSpecial().getIntValue();
        } else if (from_id < 0) {
            return -from_id;
        } else if (owner_id < 0) {
            return -owner_id;
        } else {
            return 0;
        }
    }

    public int getFromId() {
        return from_id;
    }

    int owner_id;

    Comments comments;

    Likes likes;

    Reposts reposts;

    int is_pinned;

    PostThread thread;

    /**
     * True only when source equals the literal "peep"; a null source gives false.
     */
    public boolean isPeep() {
        return Objects.equals(source, "peep");
    }

    public Author getAuthor() {
        return author;
    }

    Author author = null;

    /**
     * Returns standard when there is no extended block or no special, so the result is never null
     * from this path.
     */
    public Extended.SpecialType getSpecialType() {
        if (extended != null && extended.getSpecial() != null) {
            return extended.getSpecial().getType();
        } else {
            return Extended.SpecialType.standard;
        }
    }



    Extended extended;

    public Extended getExtended() {
        return extended;
    }

    public Extended.Special getSpecial() {
        if (extended == null) return null;
        return extended.getSpecial();
    }

    public Post setGroup(Group group) {
        mGroup = group;
        return this;
    }

    /**
     * An extended offset above zero wins; zero or a negative offset falls back to the post's own
     * date.
     */
    public long getOffsetTime() {
        return extended != null && extended.getOffsetTime() > 0 ? extended.getOffsetTime() : date;
    }

    public Category getCategory() {
        if (extended != null) {
            return extended.getCategory();
        }
        return null;
    }

    /**
     * A null or empty list and a missing extended block are both ignored; returns this for
     * chaining.
     */
    public Post initCategory(List<Category> categories) {
        if (categories != null && categories.size() > 0) {
            if (extended != null) {
                extended.initCategory(categories);
            }
        }
        return this;
    }

    public CharSequence getFormattedShortText() {
        return mFormattedShortText;
    }

    public CharSequence getFormattedText() {
        return mFormattedText;
    }

    private CharSequence mFormattedShortText;

    private CharSequence mFormattedText;

    public void setOwnerId(int ownerId) {
        owner_id = ownerId;
    }

    public void setExtended(Extended extended) {
        this.extended = extended;
    }

    /**
     * -1 marks a post with no extended block.
     */
    public int getPostId() {
        return extended == null ? -1 : extended.getPostId();
    }

    /**
     * Silently does nothing when extended or its special is missing; setSpecialValue behaves the
     * same way.
     */
    public void setSpecialButton(String button) {
        if (extended != null && extended.special != null) {
            extended.special.setButton(button);
        }
    }

    public void setSpecialValue(String value) {
        if (extended != null && extended.special != null) {
            extended.special.setValue(value);
        }
    }

    public int getSpecialId() {
        return getSpecial() != null ? getSpecial().getId() : 0;
    }

    public String getSpecialValue() {
        return getSpecial() != null ? getSpecial().getValue() : "";
    }

    public boolean hasSpecialGroups() {
        if (extended != null && extended.special != null) {
            return extended.special.hasSpecialGroups();
        }
        return false;
    }

    /**
     * Returns an empty list instead of null when there is no special.
     */
    public List<Integer> getSpecialGroupsIds() {
        if (extended != null && extended.special != null) {
            return extended.special.getIds();
        }
        return Collections.emptyList();
    }

    public Post setSpecialGroups(List<Group> specialGroups) {

        if (extended != null && extended.special != null) {
             extended.special.setGroups(specialGroups);
        }
        return this;
    }

    String text = "";

    String source = null;

    Attachment attachment;

    List<Attachment> attachments;

    Post[] copy_history;

    boolean deleted = false;

    private boolean mOld = false;

    /**
     * Takes the first attachment with an image, in getAttachments order, so the post's own
     * attachments win over reposted ones; "" when none has an image.
     */
    public String getPhoto() {
        for (Attachment attachment : getAttachments()) {
            Image image = attachment.getImage();
            if (image != null) {
                return image.getSrc();
            }
        }
        return "";
    }

    public CharSequence getGroupName() {
        return mGroup != null ? mGroup.getName() : "";
    }

    Group mGroup;

    @Override
    public String toString() {
        return "Post{" +
                "extended=" + extended +
                ", text='" + text + '\'' +
                ", post_type='" + post_type + '\'' +
                '}';
    }

    public Group getGroup() {
        return mGroup;
    }

    public Post setSigner(Profile profile) {
        signer = profile;
        return this;
    }

    /**
     * Falls back to from_id when signer_id is 0.
     */
    public int getSignerId() {
        return signer_id != 0 ? signer_id : getFromId();
    }

    /**
     * When the own text is empty, returns the first reposted post's text, which may fall back
     * again through that post's own copy_history.
     */
    public String getText() {
        if (TextUtils.isEmpty(text) && copy_history != null && copy_history.length > 0) {
            return copy_history[0].getText();
        }
        return text;
    }

    public Post setText(String text) {
        this.text = text;
        return this;
    }

    public long getDate() {
        return date;
    }

    /**
     * Builds a new list on each call, so changing it leaves the post untouched. Own attachments
     * come first, then those of each reposted post in order, gathered recursively through their
     * copy_history.
     */
    public List<Attachment> getAttachments() {
        List<Attachment> attachments = new ArrayList<>();
        if (this.attachments != null && this.attachments.size() > 0) {
            attachments.addAll(this.attachments);
        }

        if (copy_history != null && copy_history.length > 0) {
            for (Post post : copy_history) {
                List<Attachment> copyAttachments = post.getAttachments();
                if (copyAttachments != null && copyAttachments.size() > 0) {
                    attachments.addAll(copyAttachments);
                }
            }
        }
        return attachments;
    }

    public String getDateText() {
        return getDateText(getDate());
    }

    /**
     * Zero means "now" and uses the current time in milliseconds; any other value is taken as
     * seconds, so 1000 becomes 1,000,000 ms before formatting.
     */
    public static String getDateText(long date) {
        if (date == 0) {
            date = System.currentTimeMillis();
        } else {
            date = date * 1000L;
        }

        Date d = new Date(date);
        return DD_MMMM__HH_MM.get().format(d);
    }

    public int getCommentsCount() {
        return comments != null ? comments.count : 0;
    }

    public int getInternalCommentsCount() {
        return comments != null ? comments.internal_count : 0;
    }

    /**
     * The sum of the count and internal_count fields of comments, each 0 when comments is null.
     */
    public int getAllCommentsCount() {
        return getCommentsCount() + getInternalCommentsCount();
    }

    public int getLikesCount() {
        return likes != null ? likes.count : 0;
    }

    public int getRepostsCount() {
        return reposts != null ? reposts.count : 0;
    }

    public int getOwnerId() {
        return owner_id;
    }

    public boolean isUserLike() {
        return likes != null && likes.isUserLikes();
    }

    public boolean isUserRepost() {
        return reposts != null && reposts.isUserReposted();
    }

    /**
     * The one-argument call runs first because it creates likes when missing, so the count
     * assignment below always has an object.
     */
    public void setUserLiked(boolean liked, int likesCount) {
        setUserLiked(liked);
        likes.count = likesCount;
    }

    public void setUserLiked(boolean liked) {
        if (likes == null) {
            likes = new Likes();
        }
        likes.setUserLike(liked);
    }

    /**
     * Cuts the post's own text field, not the repost fallback of getText, at the first whitespace
     * found at index 150 or later. A 200-char text with its first space after index 150 at 155
     * returns its first 155 chars. When no whitespace follows index 150, the whole text is
     * returned.
     */
    public String getShortText() {
        if (text.length() > 150) {

            Pattern pattern = Pattern.compile("\\s");
            Matcher matcher = pattern.matcher(text);
            if (findPatternFromPosition(matcher, 150)) {
                return text.substring(0, matcher.start());
            }
        }

        return text;
    }

    /**
     * Any exception from find is turned into false, so the caller returns the full text.
     */
    private static boolean findPatternFromPosition(Matcher matcher, int position) {
        try {
            return matcher.find(position);
        } catch (Exception e) {
            return false;
        }
    }

    public void setFormattedText(CharSequence mFormattedText) {
        this.mFormattedText = mFormattedText;
    }

    /**
     * Compares against the stored full text, so setFormattedText must be called first; otherwise
     * mCanExpand is worked out against a stale or null value.
     */
    public void setFormattedShortText(CharSequence mFormattedShortText) {
        this.mFormattedShortText = mFormattedShortText;
        mCanExpand = !Objects.equals(mFormattedShortText, mFormattedText);
    }

    private boolean mCanExpand = false;

    public boolean isCanExpand() {
        return mCanExpand;
    }

    /**
     * The value is passed on to the listener unchanged; nothing happens when no listener is set.
     */
    public void remove(int type) {
        if (onRemoveListener != null) {
            onRemoveListener.onRemove(type);
        }
    }

    public void setOnRemoveListener(OnRemoveListener onRemoveListener) {
        this.onRemoveListener = onRemoveListener;
    }

    private Post.OnRemoveListener onRemoveListener;

    public interface OnRemoveListener {

        void onRemove(int threadId);
    }

    public boolean isAllowFavoriteRemove() {
        return allowFavoriteRemove;
    }

    boolean allowFavoriteRemove = false;

    public void setAllowFavoriteRemove(boolean allowFavoriteRemove) {
        this.allowFavoriteRemove = allowFavoriteRemove;
    }

    public PostThread getThread() {
        return thread;
    }

    boolean isIntoThread = false;

    public void setIntoThread(boolean intoThread) {
        isIntoThread = intoThread;
    }

    public boolean isIntoThread() {
        return isIntoThread;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * A null stack gives 0, an empty one gives this post's own id, and otherwise the first entry
     * is the parent.
     */
    public int getParentId() {
        if (parents_stack == null) {
            return 0;
        }
        else if (parents_stack.isEmpty()) {
            return getId();
        } else {
            return parents_stack.get(0);
        }
    }

    List<Integer> parents_stack;
}
