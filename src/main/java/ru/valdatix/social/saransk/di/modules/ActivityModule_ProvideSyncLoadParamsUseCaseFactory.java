/*
 * Supplies the synchronous parameter-reading use case, which needs only storage. get() asks the
 * storage provider for an instance each time and passes it to the static
 * provideSyncLoadParamsUseCase. That method calls ActivityModule and throws NullPointerException
 * if the module returns null.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.entities.CityAndCategories;
import ru.valdatix.social.saransk.domain.interactor.SyncUseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class ActivityModule_ProvideSyncLoadParamsUseCaseFactory
    implements Provider<SyncUseCase<UseCaseRequest, UseCaseResponse<CityAndCategories>>> {
  private final ActivityModule module;

  private final Provider<AppStorage> appStorageProvider;

  public ActivityModule_ProvideSyncLoadParamsUseCaseFactory(
      ActivityModule module, Provider<AppStorage> appStorageProvider) {
    this.module = module;
    this.appStorageProvider = appStorageProvider;
  }

  @Override
  public SyncUseCase<UseCaseRequest, UseCaseResponse<CityAndCategories>> get() {
    // Unlike the other activity factories, no executor providers are involved, so this call never
    // touches the thread executors.
    return provideSyncLoadParamsUseCase(module, appStorageProvider.get());
  }

  public static ActivityModule_ProvideSyncLoadParamsUseCaseFactory create(
      ActivityModule module, Provider<AppStorage> appStorageProvider) {
    return new ActivityModule_ProvideSyncLoadParamsUseCaseFactory(module, appStorageProvider);
  }

  public static SyncUseCase<UseCaseRequest, UseCaseResponse<CityAndCategories>>
      provideSyncLoadParamsUseCase(ActivityModule instance, AppStorage appStorage) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideSyncLoadParamsUseCase(appStorage));
  }
}
