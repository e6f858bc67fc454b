/*
 * Dagger provider for SourcesFilterPresenter. get() takes a use case from the wrapped provider and
 * builds a new presenter on each call. create() wraps a provider, and newInstance() constructs a
 * presenter straight from a use case.
 */
package ru.valdatix.social.saransk.presenters;

import dagger.internal.Provider;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.Source;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.LoadSourcesRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class SourcesFilterPresenter_Factory implements Provider {
  private final Provider<UseCase<LoadSourcesRequest, UseCaseResponse<List<Source>>>> loadSourcesUseCaseProvider;

  public SourcesFilterPresenter_Factory(Provider<UseCase<LoadSourcesRequest, UseCaseResponse<List<Source>>>> loadSourcesUseCaseProvider) {
    this.loadSourcesUseCaseProvider = loadSourcesUseCaseProvider;
  }

  @Override
  public SourcesFilterPresenter get() {
    // Each call returns a separate presenter, so a caller that needs one shared instance must keep
    // it.
    return newInstance(loadSourcesUseCaseProvider.get());
  }

  public static SourcesFilterPresenter_Factory create(Provider<UseCase<LoadSourcesRequest, UseCaseResponse<List<Source>>>> loadSourcesUseCaseProvider) {
    return new SourcesFilterPresenter_Factory(loadSourcesUseCaseProvider);
  }

  public static SourcesFilterPresenter newInstance(UseCase<LoadSourcesRequest, UseCaseResponse<List<Source>>> loadSourcesUseCase) {
    return new SourcesFilterPresenter(loadSourcesUseCase);
  }
}
