/*
 * Resolves the best-posts loading use case. It holds a NotificationsModule plus providers for the
 * network service, storage, an executor and a post-execution thread, fetches one value from each
 * on get, and passes them to NotificationsModule.provideLoadBestPostsUseCase, which constructs a
 * new LoadBestPostsUseCase. The static create only wraps the constructor, and the static provide
 * method accepts ready values.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.entities.PushNotification;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LoadBestPostsRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class NotificationsModule_ProvideLoadBestPostsUseCaseFactory implements Provider<UseCase<LoadBestPostsRequest, UseCaseResponse<PushNotification>>> {
  private final NotificationsModule module;
  /**
   * The network provider comes first here, unlike the check-push-time factory where storage leads,
   * because it follows the module method's parameter order.
   */
  private final Provider<NetworkService> networkServiceProvider;
  private final Provider<AppStorage> appStorageProvider;
  private final Provider<ThreadExecutor> threadExecutorProvider;
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public NotificationsModule_ProvideLoadBestPostsUseCaseFactory(
      NotificationsModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AppStorage> appStorageProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.appStorageProvider = appStorageProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  /**
   * Values are fetched per call in the order network, storage, executor, thread. If one fails, the
   * later ones are not fetched and no use case is created.
   */
  @Override
  public UseCase<LoadBestPostsRequest, UseCaseResponse<PushNotification>> get() {
    return provideLoadBestPostsUseCase(module, networkServiceProvider.get(), appStorageProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  public static NotificationsModule_ProvideLoadBestPostsUseCaseFactory create(
      NotificationsModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AppStorage> appStorageProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new NotificationsModule_ProvideLoadBestPostsUseCaseFactory(module, networkServiceProvider, appStorageProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  public static UseCase<LoadBestPostsRequest, UseCaseResponse<PushNotification>> provideLoadBestPostsUseCase(
      NotificationsModule instance, NetworkService networkService, AppStorage appStorage, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
    // A null from the module raises NullPointerException here, so injected fields never receive
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideLoadBestPostsUseCase(networkService, appStorage, threadExecutor, postExecutionThread));
  }
}
