/*
 * Turns a video attached to a post into a playable address. It first loads the video by its id
 * string through the VK SDK. If the video is marked with a player error, or the load fails with
 * NoVideoException, it reloads the post, finds the attached video with the same id and tries once
 * more. The player URL then decides the result: YouTube players are returned as they are, other
 * players are resolved through the network to a direct URL, and an empty one fails with
 * LoadVideoException carrying the title.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import ru.valdatix.social.saransk.domain.entities.vk.Attachment;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.entities.vk.Video;
import ru.valdatix.social.saransk.domain.exceptions.LoadVideoException;
import ru.valdatix.social.saransk.domain.exceptions.NoVideoException;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.repository.VkSdkService;
import ru.valdatix.social.saransk.domain.requests.LoadVideoRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.domain.responces.VideoResponse;
import ru.valdatix.social.saransk.domain.utils.TextUtils;

public class LoadVideoCase extends UseCase<LoadVideoRequest, UseCaseResponse<VideoResponse>> {

    private final VkSdkService mVkSdkService;
    private final NetworkService mNetworkService;

    public LoadVideoCase(VkSdkService vkSdkService,
                         NetworkService networkService, ThreadExecutor threadExecutor,
                         PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        mVkSdkService = vkSdkService;
        mNetworkService = networkService;
    }

    @Override
    protected Observable<UseCaseResponse<VideoResponse>> buildUseCaseObservable(LoadVideoRequest params) {
        final Video video = params.getVideo();
        final Post post = params.getPost();

        return getVideoObservable(video)
                .onErrorResumeNext(error -> {
                    Observable<Video> observable;
                    // Only NoVideoException leads to the fallback; any other error passes through
                    // unchanged.
                    if (error instanceof NoVideoException) {
                        // If the reloaded post has no video with that id, firstElement completes
                        // empty and the use case ends without a response. The retry's own errors
                        // are not caught again, so a second NoVideoException reaches the
                        // subscriber.
                        observable = mVkSdkService.loadPost(post.getId(), post.getOwnerId())
                                .map(Post::getAttachments)
                                .flatMap(Observable::fromIterable)
                                .filter(Attachment::isVideo)
                                .map(Attachment::getVideo)
                                .filter(v -> video.getId() == v.getId())
                                .firstElement()
                                .toObservable()
                                .flatMap(this::getVideoObservable);
                    } else {
                        observable = Observable.error(error);
                    }

                    return observable;
                })
                .flatMap(t -> {
                    final String playerUrl = t.getPlayer();

                    if (!TextUtils.isEmpty(playerUrl)) {
                        if (playerUrl.contains("www.youtube.com")) {
                            return Observable.just(new VideoResponse(playerUrl, VideoResponse.VideoType.youtube));
                        }

                        return mNetworkService.fetchVideoUrl(playerUrl)
                                .map(videoUrl -> new VideoResponse(videoUrl, VideoResponse.VideoType.vk));
                    }

                    return Observable.error(new LoadVideoException(t.getTitle()));
                })
                .map(UseCaseResponse::buildSuccessResponse);
    }

    private Observable<Video> getVideoObservable(Video video) {
        // A video marked with a player error fails at once without an SDK call, which sends it to
        // the post reload above.
        if (video.isPlayerError()) {
            return Observable.error(new NoVideoException());
        }

        final String videoId = video.getIdString();

        return mVkSdkService.loadVideo(videoId);
    }

    /**
     * Resolves a player URL separately from buildUseCaseObservable. The request runs on the io
     * scheduler, and results, including errors, reach the given observer on the post-execution
     * scheduler. The caller holds the subscription through the observer.
     */
    public void fetchVkVideoUrl(String playerUrl, Observer<String> observer) {
        mNetworkService.fetchVideoUrl(playerUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(observer);
    }
}
