/*
 * Dagger provider for SettingsPresenter. On every call, get() asks each of the three providers for
 * a use case and passes them to newInstance(), so each get() returns a new presenter. create()
 * only wraps the providers, and newInstance() builds a presenter from ready use cases without
 * them.
 */
package ru.valdatix.social.saransk.presenters;

import dagger.internal.Provider;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.Setting;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.LoadSettingsRequest;
import ru.valdatix.social.saransk.domain.requests.SaveSettingsRequest;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class SettingsPresenter_Factory implements Provider {
  /**
   * Supplies the settings load use case, which the constructor takes first.
   */
  private final Provider<UseCase<LoadSettingsRequest, UseCaseResponse<List<Setting>>>> settingsRestoreUseCaseProvider;

  /**
   * Supplies the save use case that stop() runs; it is the constructor's second argument.
   */
  private final Provider<UseCase<SaveSettingsRequest, UseCaseResponse<Boolean>>> saveSettingsUseCaseProvider;

  /**
   * Supplies the token refresh use case, passed third and named resetFcmTokenUseCase in the
   * constructor.
   */
  private final Provider<UseCase<UseCaseRequest, UseCaseResponse<Boolean>>> refreshFcmTokenUseCaseProvider;

  public SettingsPresenter_Factory(
      Provider<UseCase<LoadSettingsRequest, UseCaseResponse<List<Setting>>>> settingsRestoreUseCaseProvider, Provider<UseCase<SaveSettingsRequest, UseCaseResponse<Boolean>>> saveSettingsUseCaseProvider, Provider<UseCase<UseCaseRequest, UseCaseResponse<Boolean>>> refreshFcmTokenUseCaseProvider) {
    this.settingsRestoreUseCaseProvider = settingsRestoreUseCaseProvider;
    this.saveSettingsUseCaseProvider = saveSettingsUseCaseProvider;
    this.refreshFcmTokenUseCaseProvider = refreshFcmTokenUseCaseProvider;
  }

  @Override
  public SettingsPresenter get() {
    // The argument order follows the constructor: load, save, then token refresh.
    return newInstance(settingsRestoreUseCaseProvider.get(), saveSettingsUseCaseProvider.get(), refreshFcmTokenUseCaseProvider.get());
  }

  public static SettingsPresenter_Factory create(Provider<UseCase<LoadSettingsRequest, UseCaseResponse<List<Setting>>>> settingsRestoreUseCaseProvider, Provider<UseCase<SaveSettingsRequest, UseCaseResponse<Boolean>>> saveSettingsUseCaseProvider, Provider<UseCase<UseCaseRequest, UseCaseResponse<Boolean>>> refreshFcmTokenUseCaseProvider) {
    return new SettingsPresenter_Factory(settingsRestoreUseCaseProvider, saveSettingsUseCaseProvider, refreshFcmTokenUseCaseProvider);
  }

  /**
   * Static builder that get() also uses, so both paths construct the presenter the same way.
   */
  public static SettingsPresenter newInstance(UseCase<LoadSettingsRequest, UseCaseResponse<List<Setting>>> settingsRestoreUseCase, UseCase<SaveSettingsRequest, UseCaseResponse<Boolean>> settingsSaveUseCase, UseCase<UseCaseRequest, UseCaseResponse<Boolean>> resetFcmTokenUseCase) {
    return new SettingsPresenter(settingsRestoreUseCase, settingsSaveUseCase, resetFcmTokenUseCase);
  }
}
