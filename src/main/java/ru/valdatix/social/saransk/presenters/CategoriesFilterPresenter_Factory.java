/*
 * Supplies CategoriesFilterPresenter instances through the Dagger Provider interface. It keeps a
 * provider of the restore-categories use case, and each get() takes a use case from it and builds
 * a new presenter through newInstance. create wraps a provider in a factory, and newInstance
 * builds a presenter straight from a use case.
 */
package ru.valdatix.social.saransk.presenters;

import dagger.internal.Provider;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class CategoriesFilterPresenter_Factory implements Provider<CategoriesFilterPresenter> {
  private final Provider<UseCase<UseCaseRequest, UseCaseResponse<List<Category>>>> restoreVisibleCategoriesUseCaseProvider;

  public CategoriesFilterPresenter_Factory(
      Provider<UseCase<UseCaseRequest, UseCaseResponse<List<Category>>>>
          restoreVisibleCategoriesUseCaseProvider) {
    this.restoreVisibleCategoriesUseCaseProvider = restoreVisibleCategoriesUseCaseProvider;
  }

  @Override
  public CategoriesFilterPresenter get() {
    // Makes a new presenter on every call; whether the use case is shared depends on the provider
    // passed in.
    return newInstance(restoreVisibleCategoriesUseCaseProvider.get());
  }

  public static CategoriesFilterPresenter_Factory create(
      Provider<UseCase<UseCaseRequest, UseCaseResponse<List<Category>>>>
          restoreVisibleCategoriesUseCaseProvider) {
    return new CategoriesFilterPresenter_Factory(restoreVisibleCategoriesUseCaseProvider);
  }

  /**
   * Lets callers that already hold a use case build the presenter without a provider.
   */
  public static CategoriesFilterPresenter newInstance(
      UseCase<UseCaseRequest, UseCaseResponse<List<Category>>> restoreVisibleCategoriesUseCase) {
    return new CategoriesFilterPresenter(restoreVisibleCategoriesUseCase);
  }
}
