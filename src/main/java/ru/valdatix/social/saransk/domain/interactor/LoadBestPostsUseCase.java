/*
 * Fills a push notification with full posts and a title before it is shown. The notification taken
 * from the request supplies the post ids, and each post is fetched in turn from NetworkService.
 * The collected list is set on that same notification object, which also gets a random stock title
 * when its own title is empty. When no city is stored, an error response is returned instead and
 * no fetching happens.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;

import java.util.Random;

import ru.valdatix.social.saransk.domain.entities.PushNotification;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.logger.Log;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LoadBestPostsRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.domain.utils.TextUtils;

public class LoadBestPostsUseCase extends UseCase<LoadBestPostsRequest, UseCaseResponse<PushNotification>> {
  /**
   * Pool of ten titles used for notifications that arrive without a title of their own.
   */
  private final static String[] PUSH_TEXTS = {
          "Появились новые посты!",
          "Заходи, у нас свежие новости!",
          "Подборка новостей для тебя!",
          "Лучшие новости дня",
          "Свежие новости города!",
          "Смотри, что сегодня произошло!",
          "Следи за жизнью города!",
          "Сегодня произошло",
          "Новости за день",
          "У нас для тебя новости!"
  };
  private final NetworkService mNetworkService;
  private final AppStorage mAppStorage;

  public LoadBestPostsUseCase(NetworkService networkService, AppStorage appStorage, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
    super(threadExecutor, postExecutionThread);
    mNetworkService = networkService;
    mAppStorage = appStorage;
  }

  @Override
  protected Observable<UseCaseResponse<PushNotification>> buildUseCaseObservable(LoadBestPostsRequest request) {
    PushNotification pushNotification = request.getPushNotification();
    // The city is checked while the observable is built, not on subscription. The error response
    // is emitted as an item, so subscribers must inspect it rather than wait for onError.
    if (this.mAppStorage.restoreCity() == null) {
      return Observable.just(UseCaseResponse.buildErrorResponse("no city"));
    }
    return Observable
            .fromIterable(pushNotification.getPostsIds())
            .concatMap(integer -> {
              // concatMap fetches one post at a time and keeps the order of the ids. For example,
              // ids [5, 9] give the posts in that order even if the fetch for 9 would finish
              // first.
              Log.d(LoadBestPostsUseCase.class.getName(), "br-> call -> postId=" + integer);
              return mNetworkService.fetchPost(integer);
            })
            .toList()
            .toObservable()
            .map(posts -> {
              // Runs once with the whole list. An empty id list gives an empty list here, while
              // any failed fetch skips this step and errors the stream.
              Log.d(LoadBestPostsUseCase.class.getName(), "br-> call -> posts=" + posts);
              // Mutates the request's notification in place, so the caller's object also gains the
              // posts and title.
              pushNotification.setPosts(posts);
              // A null or empty title gets a random one; an existing title is kept.
              if (TextUtils.isEmpty(pushNotification.getTitle())) {
                pushNotification.setTitle(this.getRandomString());
              }
              return pushNotification;
            }).map(UseCaseResponse::buildSuccessResponse);
  }

  public String getRandomString() {
    // Creates a new Random on each call. nextInt(length) yields 0 to 9, so every index stays
    // within the array.
    return PUSH_TEXTS[new Random().nextInt(PUSH_TEXTS.length)];
  }
}
