/*
 * Builds one page of the post feed and emits it as a single success response. The profile, hidden
 * post ids, ad-free flag, push flag and stored promo items are read once, when the observable is
 * built. fetchPosts picks a network endpoint from the category type, group id and hidden or
 * excluded sources. The promo items are then inserted at their positions in the fetched page, and
 * the posts pass a chain of filters. After that, group memberships and ad slots are resolved, and
 * liked flags and excluded buttons are set. isMember serves both the membership converter and the
 * group filter and keeps positive answers in storage.
 */
package ru.valdatix.social.saransk.domain.interactor;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import ru.valdatix.social.saransk.domain.ads.AdLoaderManagerChain;
import ru.valdatix.social.saransk.domain.entities.Model;
import ru.valdatix.social.saransk.domain.entities.Source;
import ru.valdatix.social.saransk.domain.entities.vk.Extended;
import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.entities.vk.PostItems;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LoadPostsRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.domain.utils.TextUtils;

public class LoadPostsUseCase extends UseCase<LoadPostsRequest, UseCaseResponse<List<Post>>> {

    private final NetworkService mNetworkService;
    private final AppStorage mAppStorage;
    private final AdLoaderManagerChain mAdLoaderManagerChain;

    public LoadPostsUseCase(NetworkService networkService,
                            AppStorage appStorage,
                            AdLoaderManagerChain adLoaderManagerChain,
                            ThreadExecutor threadExecutor,
                            PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);

        mNetworkService = networkService;
        mAppStorage = appStorage;
        mAdLoaderManagerChain = adLoaderManagerChain;
    }

    @Override
    protected Observable<UseCaseResponse<List<Post>>> buildUseCaseObservable(LoadPostsRequest params) {
        final Profile profile = mAppStorage.restoreCurrentProfile();
        final Set<Integer> hiddenPostIds = mAppStorage.getHiddenPostIds();
        // Without a profile the id is -1. FilterGroupPredicate keeps join-group posts only for ids
        // above 0, so it drops all of them in that case.
        final int currentUserId = (profile == null) ? -1 : profile.getId();

        final boolean isFree = mAppStorage.getAdvert().isFree();
        final boolean isEnableNotifications = mAppStorage.isPushEnabled();

        final PostItems postItems = mAppStorage.restoreProperties().getPostItems();
        // Promo items only go into the general feed (group id 0). A group feed gets an empty list,
        // so nothing is inserted.
        final List<Post> itemsPosts = (params.getGroupId() == 0)
                ? mNetworkService.convertPostItems(postItems)
                : new ArrayList<Post>();

        final int offset = params.getOffset();

        return fetchPosts(params)
                .flatMap(posts -> {
                    for (Post post : itemsPosts) {
                        // By default an item goes to the top of the first page: offset 0 gives
                        // itemOffset 1 and index 0, while offset 20 gives -19 and the item is
                        // skipped. A position overrides this; for example, position 25 with offset
                        // 20 gives itemOffset 5 and index 4.
                        int itemOffset = 1 - offset;
                        if (post != null && post.getExtended() != null) {
                            final Extended.Special special = post.getExtended().getSpecial();

                            if (special != null) {
                                if (special.getFilterType() != null) {
                                    // Items with a filter type only appear in the feed whose
                                    // category type equals it. A null category type matches none
                                    // of them.
                                    if (!Objects.equals(params.getCategoryType(), special.getFilterType())) {
                                        continue;
                                    }
                                }

                                if (special.getPosition() != null) {
                                    itemOffset = special.getPosition() - offset;
                                }
                            }
                        }

                        // Inserts only at positions 1 to size, so an item never lands after the
                        // last post and an empty page gets no items. add changes the fetched list
                        // in place, so that list must accept additions, and each insert raises
                        // size for the next item.
                        if (itemOffset >= 1 && itemOffset <= posts.size()) {
                            posts.add(itemOffset - 1, post);
                        }
                    }

                    // Filters run in this order, and each one can drop a post.
                    // FilterGroupPredicate may call the network through isMember for each
                    // join-group post that reaches it. concatMap keeps the posts in order while ad
                    // posts load.
                    return Observable.fromIterable(posts)
                            .filter(new UnknownSpecialTypePredicate())
                            .filter(new FilterHiddenPostPredicate(hiddenPostIds))
                            .filter(new FilterGroupPredicate(currentUserId))
                            .filter(new FilterFreePostPredicate(isFree))
                            .filter(new FilterEnableNotificationsPostPredicate(isEnableNotifications))
                            .filter(post -> {
                                final Extended.Special special = post.getSpecial();

                                // Posts with an excluded special are dropped only when the special
                                // id is not negative. Negative ids pass and lose their button in
                                // doOnNext below. The excluded list is read from storage again for
                                // each such post.
                                return special == null || special.getId() < 0
                                        || !mAppStorage.loadExcludedSpecials().contains(special.getId());
                            })
                            .flatMap(new SpecialGroupsPostsConverter(currentUserId))
                            .concatMap(new AdPostsConverter())
                            .doOnNext(entity -> {
                                // Set favorite attributes
                                entity.setUserLiked(mAppStorage.isUserLiked(entity.getPostId()));

                                // Set special filter
                                Extended.Special special = entity.getSpecial();

                                // By this point only negative excluded ids can match, since the
                                // filter above dropped the others.
                                if (special != null && special.getId() < 0) {
                                    final List<Integer> excludeSpecialIds = mAppStorage.loadExcludedSpecials();

                                    if (excludeSpecialIds.contains(special.getId())) {
                                        special.setButton(null);
                                    }
                                }
                            })
                            .toList().toObservable();
                })
                .map(list -> UseCaseResponse.buildSuccessResponse(list));
    }

    /**
     * Chooses the endpoint. With no category type, a positive group id fetches that group's posts;
     * otherwise the category is fetched with or without a comma-joined list of hidden source ids.
     * With a type, the type's excluded sources join the hidden ones in one set, so duplicates
     * collapse; for example, hidden {3, 7} and excluded [7, 9] send 3, 7 and 9 in set order.
     */
    private Observable<List<Post>> fetchPosts(LoadPostsRequest requestModel) {
        final String type = requestModel.getCategoryType();

        // Hidden sources apply only when the group id is 0. Any other id, negative ones included,
        // uses an empty list.
        List<Group> hiddenSources = (requestModel.getGroupId() == 0) ?
                mAppStorage.restoreHiddenSources() : new ArrayList();

        Set<Integer> sourcesIds = Stream.of(hiddenSources)
                .map(Model::getId)
                .collect(Collectors.toSet());

        if (TextUtils.isEmpty(type)) {
            if (requestModel.getGroupId() > 0) {
                return mNetworkService.fetchPostsByGroup(requestModel.getCityId(), requestModel.getGroupId(),
                        requestModel.getOffset(), requestModel.getLimit(), requestModel.getOffsetDate());
            }
            if (sourcesIds.size() > 0) {
                final String ids = TextUtils.join(",", sourcesIds);
                return mNetworkService.fetchPostsByCategory(requestModel.getCityId(), requestModel.getCategoryId(),
                        ids,
                        requestModel.getOffset(), requestModel.getLimit(), requestModel.getOffsetDate());
            }
            return mNetworkService.fetchPostsByCategory(requestModel.getCityId(), requestModel.getCategoryId(),
                    requestModel.getOffset(), requestModel.getLimit(), requestModel.getOffsetDate());
        } else {
            final List<Integer> excludedSourceIds = mAppStorage.restoreExcludeSources(type);

            if (excludedSourceIds != null && excludedSourceIds.size() > 0) {
                sourcesIds.addAll(excludedSourceIds);
            }

            if (sourcesIds.size() > 0) {
                final String ids = TextUtils.join(",", sourcesIds);
                return mNetworkService.fetchPostsByType(requestModel.getCityId(), type, ids,
                        requestModel.getOffset(), requestModel.getLimit(), requestModel.getOffsetDate());
            }

            return mNetworkService.fetchPostsByType(requestModel.getCityId(), type,
                    requestModel.getOffset(), requestModel.getLimit(), requestModel.getOffsetDate());
        }
    }

    /**
     * When storage holds groups, the answer comes from storage alone. Otherwise the network call
     * returns a boolean synchronously on the calling thread. Only a positive answer is stored, so
     * a non-member is asked again on the next call.
     */
    public boolean isMember(int groupId, int currentUserId) {
        if (mAppStorage.hasGroups()) {
            return mAppStorage.isMemberGroup(groupId);
        }

        final boolean isGroupMember = mNetworkService.isGroupMember(groupId, currentUserId);

        if (isGroupMember) {
            mAppStorage.addGroup(groupId);
        }

        return isGroupMember;
    }

    /**
     * Posts without a special pass. A post whose special reports no known type is dropped.
     */
    private static class UnknownSpecialTypePredicate implements Predicate<Post> {

        @Override
        public boolean test(Post post) {
            final Extended.Special special = post.getSpecial();

            return special == null || special.hasKnownType();
        }
    }

    /**
     * For a special with special groups, sets the member flag on each group with one isMember
     * lookup per group. The same post is emitted in every case, so no post is removed here.
     */
    private class SpecialGroupsPostsConverter implements Function<Post, Observable<Post>> {

        private final int mCurrentUserId;

        SpecialGroupsPostsConverter(int currentUserId) {
            mCurrentUserId = currentUserId;
        }

        @Override
        public Observable<Post> apply(Post post) {
            final Extended.Special special = post.getSpecial();

            if (special != null && special.hasSpecialGroups()) {
                final List<Group> groups = special.getGroups();

                if (groups != null) {
                    for (Group group : groups) {
                        boolean isGroupMember = isMember(group.getId(), mCurrentUserId);
                        group.setGroupMember(isGroupMember);
                    }
                }
            }

            return Observable.just(post);
        }
    }

    /**
     * Drops posts whose id is in the hidden set read at build time.
     */
    private static class FilterHiddenPostPredicate implements Predicate<Post> {

        private final Set<Integer> hiddenPostIds;

        FilterHiddenPostPredicate(Set<Integer> hiddenPostIds) {
            this.hiddenPostIds = hiddenPostIds;
        }

        @Override
        public boolean test(Post post) {
            return !hiddenPostIds.contains(post.getPostId());
        }
    }

    /**
     * Keeps every post whose special is not of group type. A join-group post stays only when the
     * user id is above 0 and the user is not a member of the group whose id is the special's int
     * value, so members never see it.
     */
    private class FilterGroupPredicate implements Predicate<Post> {

        private final int mCurrentUserId;

        FilterGroupPredicate(int currentUserId) {
            this.mCurrentUserId = currentUserId;
        }

        @Override
        public boolean test(Post post) {
            Extended.Special special = post.getSpecial();

            // check if join group
            return special == null
                    || !Extended.SpecialType.group.equals(special.getType())
                    || (mCurrentUserId > 0 && !isGroupMember(special));
        }

        private boolean isGroupMember(Extended.Special special) {
            return LoadPostsUseCase.this.isMember(special.getIntValue(), mCurrentUserId);
        }
    }

    /**
     * Only for an ad-free user are posts whose special is marked hide-free removed; otherwise
     * every post passes.
     */
    private static class FilterFreePostPredicate implements Predicate<Post> {

        private final boolean isFree;

        FilterFreePostPredicate(boolean isFree) {
            this.isFree = isFree;
        }

        @Override
        public boolean test(Post post) {
            Extended.Special special = post.getSpecial();

            if (special == null || !isFree) {
                return true;
            }

            return !special.isHideFree();
        }
    }

    /**
     * A post whose special value is exactly notifications_enable is kept only while push is
     * disabled. All other posts pass.
     */
    private static class FilterEnableNotificationsPostPredicate implements Predicate<Post> {

        private final boolean areNotificationsEnabled;

        FilterEnableNotificationsPostPredicate(boolean areNotificationsEnabled) {
            this.areNotificationsEnabled = areNotificationsEnabled;
        }

        @Override
        public boolean test(Post post) {
            Extended.Special special = post.getSpecial();

            if (special == null
                    || !Objects.equals(special.getValue(), "notifications_enable")) {
                return true;
            }

            return !areNotificationsEnabled;
        }
    }

    /**
     * Non-ad posts pass as they are. An ad slot is replaced by what the ad chain emits for the
     * post and the special's value. Only results that carry an extended special with an ad type
     * are kept; if none pass, the slot disappears from the page.
     */
    private class AdPostsConverter implements Function<Post, Observable<Post>> {

        @Override
        public Observable<Post> apply(Post post) {
            Extended.Special special = post.getSpecial();

            if (special == null || !Extended.SpecialType.ad.equals(special.getType())) {
                return Observable.just(post);
            }

            Observable<Post> observable = mAdLoaderManagerChain.getAdPost(post, special.getValue());

            return observable
                    .filter(adPost -> adPost != null && adPost.getExtended() != null
                            && adPost.getExtended().getSpecial().getAdType() != null);
        }
    }
}
