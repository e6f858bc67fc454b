/*
 * Routes screen changes for one BaseActivity: each method either starts another activity through
 * its intent builder or pushes a fragment onto the activity with push or pushRoot. Entity
 * arguments travel as Parceler wrappers, while Post objects go into fragment arguments as
 * Serializable values. Many transitions first record an analytics event through sendEvent. The
 * methods that start PubActivity, SplashActivity or FiltersActivity finish the current activity,
 * so it does not stay behind.
 */
package ru.valdatix.social.saransk.navigator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import ru.valdatix.social.saransk.activities.BaseActivity;
import ru.valdatix.social.saransk.activities.FiltersActivity_;
import ru.valdatix.social.saransk.activities.ImagePagerActivity_;
import ru.valdatix.social.saransk.activities.PubActivity_;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.activities.SplashActivity_;
import ru.valdatix.social.saransk.activities.VideoActivity_;
import ru.valdatix.social.saransk.activities.YoutubeVideoActivity_;
import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.domain.entities.Image;
import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.entities.CityEntity;
import ru.valdatix.social.saransk.entities.GroupEntity;
import ru.valdatix.social.saransk.fragments.CategoriesFilterFragment_;
import ru.valdatix.social.saransk.fragments.CitiesFragment;
import ru.valdatix.social.saransk.fragments.CitiesFragment_;
import ru.valdatix.social.saransk.fragments.CommentEditFragment_;
import ru.valdatix.social.saransk.fragments.CommentsFragment_;
import ru.valdatix.social.saransk.fragments.ComplaintFragment_;
import ru.valdatix.social.saransk.fragments.FavoritesFragment_;
import ru.valdatix.social.saransk.fragments.GroupPostsFragment_;
import ru.valdatix.social.saransk.fragments.HiddenSourcesFilterFragment_;
import ru.valdatix.social.saransk.fragments.PostFragment_;
import ru.valdatix.social.saransk.fragments.SettingsFragment_;
import ru.valdatix.social.saransk.fragments.SourcesFilterFragment_;
import ru.valdatix.social.saransk.fragments.SuggestFragment_;
import ru.valdatix.social.saransk.mapper.CityEntityMapper;
import ru.valdatix.social.saransk.mapper.GroupEntityMapper;
import ru.valdatix.social.saransk.utils.Analytics;

public class Navigator {
    /**
     * The activity that every intent and fragment goes through; when it is null, the guarded
     * methods return without doing anything.
     */
    private final BaseActivity mActivity;

    public Navigator(BaseActivity activity) {
        mActivity = activity;
    }

    public void openPubActivity() {
        if (mActivity == null) return;

        PubActivity_.IntentBuilder_ intent = PubActivity_.intent(mActivity);

        // Checks the launched-from-history bit on the intent that started this activity; when it
        // is set, for example after reopening the app from the recents list, the new activity is
        // also started as a new document.
        if ((mActivity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            intent.flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            intent.flags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.start();
        // Finishing after the start removes the current screen, so pressing back from the new
        // activity does not return here.
        mActivity.finish();
    }

    public void openChooseCity(List<CityEntity> cities) {
        if (mActivity == null) return;

        // Parcels.wrap turns the city list into a Parcelable so it can be stored in the fragment's
        // arguments.
        CitiesFragment fragment = CitiesFragment_.builder().cities(Parcels.wrap(cities)).build();
        mActivity.pushRoot(fragment);
    }

    public void openShare(String shortText, boolean isReposted) {
        if (mActivity == null) return;

        sendEvent("post_share");

        // A reposted item records two events: the general share event above and this
        // repost-specific one.
        if (isReposted) {
            sendEvent("post_share_repost");
        }

        Intent shareIntent = new Intent();

        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shortText);

        // Wrapping the intent in a chooser with a null title makes the system show its app picker
        // on each share instead of using a remembered default.
        mActivity.startActivity(Intent.createChooser(shareIntent, null));
    }

    public void openComments(int internalPostId, int postId, int ownerId, boolean isPeepPost,
                             String shortText, CategoryEntity category) {
        if (mActivity == null) return;

        sendEvent("post_comments_view");

        mActivity.push(CommentsFragment_
                .builder()
                .internalPostId(internalPostId)
                .ownerId(ownerId)
                .isPeepPost(isPeepPost)
                .shortText(shortText)
                .category(Parcels.wrap(category))
                .postId(postId)
                .build());
    }

    public void openPager(int pagerPosition, ArrayList<Image> images) {
        if (mActivity == null) return;

        sendEvent("post_photo_view");

        ImagePagerActivity_
                .intent(mActivity)
                .pagerPosition(pagerPosition)
                .images(images)
                .start();
    }

    public void openYouTube(String src) {
        if (mActivity == null) return;

        sendEvent("post_video_view");

        // Only the last path segment of the source is passed, so a source whose path ends in
        // /embed/abc123 opens the player with abc123; the video identifier has to be that final
        // segment, not a query parameter.
        YoutubeVideoActivity_
                .intent(mActivity)
                .url(Uri.parse(src)
                        .getLastPathSegment())
                .start();
    }

    public void openVideo(String url, CategoryEntity category) {
        if (mActivity == null) return;

        // Sends the same event name as openYouTube, so both video paths count as one kind of view.
        sendEvent("post_video_view");

        VideoActivity_
                .intent(mActivity)
                .url(url)
                .category(Parcels.wrap(category))
                .start();
    }

    public void openSplashActivity() {
        if (mActivity == null) return;

        SplashActivity_
                .intent(mActivity)
                .start();

        mActivity.finish();
    }

    public void openCategoriesFilter() {
        mActivity.pushRoot(CategoriesFilterFragment_.builder().build());
    }

    public void openFilters() {
        FiltersActivity_.intent(mActivity).start();
        mActivity.finish();
    }

    public void openSourcesFilter(String type, String typeLabel) {
        if (mActivity == null) return;

        // The type must not be null, since equals is called on it; the hidden_sources type gets
        // its own fragment, and the label is not passed to it.
        if (type.equals("hidden_sources")) {
            mActivity.push(HiddenSourcesFilterFragment_.builder().build());
        } else {
            mActivity.push(SourcesFilterFragment_
                    .builder()
                    .type(type)
                    .typeLabel(typeLabel)
                    .build());
        }
    }

    public void openFavorites() {
        if (mActivity == null) return;

        sendEvent("favorites_view");

        mActivity.push(FavoritesFragment_.builder().build());
    }

    public void openGroupPosts(Group group) {
        if (mActivity == null) return;

        sendEvent("group_posts_view");

        // The city currently held in local storage is read and, like the group, converted to its
        // entity form before being wrapped for the fragment.
        City city = PubApplication.app.getLocalStorage().restoreCity();

        CityEntity cityEntity = new CityEntityMapper().parse(city);
        GroupEntity groupEntity = new GroupEntityMapper().parse(group);

        mActivity.push(GroupPostsFragment_
                .builder()
                .group(Parcels.wrap(groupEntity))
                .city(Parcels.wrap(cityEntity))
                .build());
    }

    public void openSettings() {
        if (mActivity == null) return;

        mActivity.push(SettingsFragment_.builder().build());
    }

    public void changeCity() {
        if (mActivity == null) return;

        // Goes back through the splash screen with the changeCity extra set to true, instead of
        // the plain splash start used by openSplashActivity.
        SplashActivity_.intent(mActivity).changeCity(true).start();
        mActivity.finish();
    }

    public void openPost(int postId) {
        if (mActivity == null) return;

        mActivity.push(PostFragment_
                .builder()
                .postId(postId)
                .build());
    }

    public void openGroupSuggest(GroupEntity targetGroup, CategoryEntity category) {
        if (mActivity == null) return;

        sendEvent("suggest_open");

        mActivity.push(SuggestFragment_
                .builder()
                .category(Parcels.wrap(category))
                .group(Parcels.wrap(targetGroup))
                .build());
    }

    public void openPostComplaint(int targetPosition, Post targetPost, CategoryEntity category) {
        if (mActivity == null) return;

        sendEvent("post_complaint_open");

        Fragment targetFragment = ComplaintFragment_
                .builder()
                .category(Parcels.wrap(category))
                .build();

        // The builder's Bundle, which already holds the wrapped category, is extended in place, so
        // the fragment receives the post, its list position and the category together.
        Bundle arguments = targetFragment.getArguments();
        arguments.putSerializable("post_key", targetPost);
        // The int position is boxed to an Integer, which is Serializable.
        arguments.putSerializable("post_position_key", targetPosition);
        targetFragment.setArguments(arguments);

        mActivity.push(targetFragment);
    }

    public void openCommentEdit(Post comment, CategoryEntity category) {
        if (mActivity == null) return;

        Fragment targetFragment = CommentEditFragment_
                .builder()
                .category(Parcels.wrap(category))
                .build();

        // As with the complaint screen, the comment is added to the builder's Bundle next to the
        // category, under its own key.
        Bundle arguments = targetFragment.getArguments();
        arguments.putSerializable("comment_key", comment);
        targetFragment.setArguments(arguments);

        mActivity.push(targetFragment);
    }

    /**
     * Records a named analytics event and does nothing when the application has no Analytics
     * instance, so navigation never depends on analytics being set up.
     */
    private void sendEvent(String event) {
        Analytics analytics = PubApplication.app.getAnalytics();

        if (analytics == null) return;

        analytics.sendEvent(event);
    }
}
