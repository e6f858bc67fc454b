/*
 * Two post-button display flags, both false by default: old share and repost share icon.
 */
package ru.valdatix.social.saransk.domain.entities;

public class PostButtons {
    boolean show_old_share = false;
    boolean show_repost_share_icon = false;

    public boolean isShowOldShare() {
        return show_old_share;
    }

    public boolean isShowRepostShareIcon() {
        return show_repost_share_icon;
    }
}
