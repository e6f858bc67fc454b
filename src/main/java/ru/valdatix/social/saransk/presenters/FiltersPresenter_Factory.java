/*
 * Supplies FiltersPresenter objects for dependency injection from two providers, one for the
 * save-filters use case and one for the token-refresh use case. get() pulls a value from each
 * provider and passes them to newInstance, which calls the constructor. create() builds the
 * factory from the same two providers.
 */
package ru.valdatix.social.saransk.presenters;

import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.SaveFiltersRequest;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class FiltersPresenter_Factory implements Provider<FiltersPresenter> {
    private final Provider<UseCase<SaveFiltersRequest, UseCaseResponse<Boolean>>> saveFiltersUseCaseProvider;
    private final Provider<UseCase<UseCaseRequest, UseCaseResponse<Boolean>>> refreshFcmTokenUseCaseProvider;

    public FiltersPresenter_Factory(
            Provider<UseCase<SaveFiltersRequest, UseCaseResponse<Boolean>>> saveFiltersUseCaseProvider,
            Provider<UseCase<UseCaseRequest, UseCaseResponse<Boolean>>> refreshFcmTokenUseCaseProvider) {
        this.saveFiltersUseCaseProvider = saveFiltersUseCaseProvider;
        this.refreshFcmTokenUseCaseProvider = refreshFcmTokenUseCaseProvider;
    }

    @Override
    public FiltersPresenter get() {
        // The providers are queried anew on every get(). Their order must match the constructor,
        // save use case first and refresh use case second. Their request types differ, so swapping
        // them does not compile.
        return newInstance(saveFiltersUseCaseProvider.get(), refreshFcmTokenUseCaseProvider.get());
    }

    public static FiltersPresenter_Factory create(
            Provider<UseCase<SaveFiltersRequest, UseCaseResponse<Boolean>>> saveFiltersUseCaseProvider,
            Provider<UseCase<UseCaseRequest, UseCaseResponse<Boolean>>> refreshFcmTokenUseCaseProvider) {
        return new FiltersPresenter_Factory(saveFiltersUseCaseProvider, refreshFcmTokenUseCaseProvider);
    }

    public static FiltersPresenter newInstance(
            UseCase<SaveFiltersRequest, UseCaseResponse<Boolean>> saveFiltersUseCase,
            UseCase<UseCaseRequest, UseCaseResponse<Boolean>> refreshFcmTokenUseCase) {
        return new FiltersPresenter(saveFiltersUseCase, refreshFcmTokenUseCase);
    }
}
