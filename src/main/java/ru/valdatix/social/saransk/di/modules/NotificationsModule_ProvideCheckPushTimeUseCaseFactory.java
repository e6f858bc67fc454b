/*
 * Resolves the push-time-checking use case. It holds a NotificationsModule plus providers for
 * storage, a deserializer, an executor and a post-execution thread, pulls one value from each on
 * get, and hands them to NotificationsModule.provideCheckPushTimeUseCase, which builds a new
 * CheckPushTimeUseCase. The static create only wraps the constructor, and the static provide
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
import ru.valdatix.social.saransk.domain.repository.Deserializer;
import ru.valdatix.social.saransk.domain.requests.CheckPushTimeRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class NotificationsModule_ProvideCheckPushTimeUseCaseFactory implements Provider<UseCase<CheckPushTimeRequest, UseCaseResponse<PushNotification>>> {
  private final NotificationsModule module;
  private final Provider<AppStorage> appStorageProvider;
  /**
   * Source of the deserializer. It is passed second to the module method, matching that method's
   * parameter order rather than the use case constructor's.
   */
  private final Provider<Deserializer> deserializerProvider;
  private final Provider<ThreadExecutor> threadExecutorProvider;
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public NotificationsModule_ProvideCheckPushTimeUseCaseFactory(
      NotificationsModule module,
      Provider<AppStorage> appStorageProvider,
      Provider<Deserializer> deserializerProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.module = module;
    this.appStorageProvider = appStorageProvider;
    this.deserializerProvider = deserializerProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  /**
   * Providers are queried storage, deserializer, executor, then thread. If any one throws, the
   * ones after it are skipped and no use case is built.
   */
  @Override
  public UseCase<CheckPushTimeRequest, UseCaseResponse<PushNotification>> get() {
    return provideCheckPushTimeUseCase(module, appStorageProvider.get(), deserializerProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  public static NotificationsModule_ProvideCheckPushTimeUseCaseFactory create(
      NotificationsModule module,
      Provider<AppStorage> appStorageProvider,
      Provider<Deserializer> deserializerProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new NotificationsModule_ProvideCheckPushTimeUseCaseFactory(module, appStorageProvider, deserializerProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  public static UseCase<CheckPushTimeRequest, UseCaseResponse<PushNotification>> provideCheckPushTimeUseCase(
      NotificationsModule instance, AppStorage appStorage, Deserializer deserializer, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
    // Throws NullPointerException if the module returns null, so get never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideCheckPushTimeUseCase(appStorage, deserializer, threadExecutor, postExecutionThread));
  }
}
