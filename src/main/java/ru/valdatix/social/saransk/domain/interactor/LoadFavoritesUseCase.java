/*
 * Loads the posts whose ids the request lists and prepares them before they reach the subscriber.
 * The network list is flattened into single posts. Each post gets its liked flag from storage and
 * may lose its special button. The posts are then gathered back into one list in their original
 * order and wrapped in a success response. Network errors are not caught and reach the subscriber
 * as onError.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Set;

import ru.valdatix.social.saransk.domain.entities.vk.Extended;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LoadFavoritesRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class LoadFavoritesUseCase extends UseCase<LoadFavoritesRequest, UseCaseResponse<List<Post>>> {

    private final NetworkService mNetworkService;
    private final AppStorage mAppStorage;

    public LoadFavoritesUseCase(NetworkService networkService,
                                AppStorage appStorage,
                                ThreadExecutor threadExecutor,
                                PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        mNetworkService = networkService;
        mAppStorage = appStorage;
    }

    @Override
    protected Observable<UseCaseResponse<List<Post>>> buildUseCaseObservable(LoadFavoritesRequest params) {
        // Each list the network emits becomes one success response. The posts are changed in place
        // in doOnNext, so the list passed on holds the same objects with updated flags.
        return fetchPosts(params)
                .flatMap(posts ->
                        Observable.fromIterable(posts)
                                .doOnNext(post -> {
                                    // Set favorite attributes
                                    post.setUserLiked(mAppStorage.isUserLiked(post.getPostId()));

                                    // Set special filter
                                    Extended.Special special = post.getSpecial();
                                    // Only specials with a negative id are checked against the
                                    // excluded list, which is read again for each such post. For
                                    // example, a special with id -3 that is listed as excluded
                                    // loses its button, while one with id 5 is left alone even if
                                    // listed.
                                    if (special != null && special.getId() < 0) {
                                        final List<Integer> excludeSpecialIds = mAppStorage.loadExcludedSpecials();

                                        if (excludeSpecialIds.contains(special.getId())) {
                                            // The post stays in the list and only its button is
                                            // removed. The feed in LoadPostsUseCase instead drops
                                            // posts whose excluded special id is not negative.
                                            special.setButton(null);
                                        }
                                    }
                                })
                                .toList().toObservable())
                .map(UseCaseResponse::buildSuccessResponse);
    }

    private Observable<List<Post>> fetchPosts(LoadFavoritesRequest requestModel) {
        return mNetworkService.fetchPostsByIds(requestModel.getPostIds());
    }
}
