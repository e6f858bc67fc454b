/*
 * Builds the settings objects from a required ActivityComponent and supplies SettingsPresenter to
 * SettingsFragment. Four adapters forward to the activity component. Initialize feeds the storage
 * and executor adapters into memoized restore and save use cases, then passes those two and the
 * token-refresh adapter to a memoized presenter factory. The presenter is created on the first
 * inject and reused for every later injection through the same component.
 */
package ru.valdatix.social.saransk.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

import ru.valdatix.social.saransk.di.modules.SettingsModule;
import ru.valdatix.social.saransk.di.modules.SettingsModule_ProvideRestoreSettingsUseCaseFactory;
import ru.valdatix.social.saransk.di.modules.SettingsModule_ProvideSaveSettingsUseCaseFactory;
import ru.valdatix.social.saransk.domain.entities.Setting;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.requests.LoadSettingsRequest;
import ru.valdatix.social.saransk.domain.requests.SaveSettingsRequest;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.fragments.SettingsFragment;
import ru.valdatix.social.saransk.fragments.SettingsFragment_MembersInjector;
import ru.valdatix.social.saransk.presenters.SettingsPresenter;
import ru.valdatix.social.saransk.presenters.SettingsPresenter_Factory;

public final class DaggerSettingsComponent {
  public static Builder builder() {
    return new Builder();
  }
  
  public static final class Builder {
    private SettingsModule settingsModule;
    
    private ActivityComponent activityComponent;
    
    private Builder() {}
    
    /**
     * A null argument throws NullPointerException immediately; build() then throws
     * IllegalStateException if this was never called.
     */
    public Builder activityComponent(ActivityComponent activityComponent) {
      this.activityComponent = Preconditions.checkNotNull(activityComponent);
      return this;
    }
    
    /**
     * The SettingsModule is created on the first build and kept in the builder, so repeated builds
     * share it while each component caches its own presenter.
     */
    public SettingsComponent build() {
      if (settingsModule == null) {
        this.settingsModule = new SettingsModule();
      }
      Preconditions.checkBuilderRequirement(activityComponent, ActivityComponent.class);
      return new SettingsComponentImpl(settingsModule, activityComponent);
    }
  }
  
  /**
   * Forwards each get() to the activity component without caching, and a null result throws
   * NullPointerException. The next three adapters have the same shape.
   */
  private static final class AppStorageProvider implements Provider<AppStorage> {
    private final ActivityComponent activityComponent;
    
    AppStorageProvider(ActivityComponent activityComponent) {
      this.activityComponent = activityComponent;
    }
    
    @Override
    public AppStorage get() {
      return Preconditions.checkNotNullFromComponent(activityComponent.appStorage());
    }
  }
  
  private static final class ThreadExecutorProvider implements Provider<ThreadExecutor> {
    private final ActivityComponent activityComponent;
    
    ThreadExecutorProvider(ActivityComponent activityComponent) {
      this.activityComponent = activityComponent;
    }
    
    @Override
    public ThreadExecutor get() {
      return Preconditions.checkNotNullFromComponent(activityComponent.threadExecutor());
    }
  }
  
  private static final class PostExecutionThreadProvider implements Provider<PostExecutionThread> {
    private final ActivityComponent activityComponent;
    
    PostExecutionThreadProvider(ActivityComponent activityComponent) {
      this.activityComponent = activityComponent;
    }
    
    @Override
    public PostExecutionThread get() {
      return Preconditions.checkNotNullFromComponent(activityComponent.postExecutionThread());
    }
  }
  
  /**
   * Unlike the restore and save use cases, the token-refresh use case comes ready-made from the
   * activity component rather than from SettingsModule.
   */
  private static final class RefreshFcmTokenUseCaseProvider implements Provider<UseCase<UseCaseRequest, UseCaseResponse<Boolean>>> {
    private final ActivityComponent activityComponent;
    
    RefreshFcmTokenUseCaseProvider(ActivityComponent activityComponent) {
      this.activityComponent = activityComponent;
    }
    
    @Override
    public UseCase<UseCaseRequest, UseCaseResponse<Boolean>> get() {
      return Preconditions.checkNotNullFromComponent(activityComponent.refreshFcmTokenUseCase());
    }
  }
  
  private static final class SettingsComponentImpl implements SettingsComponent {
    private final SettingsComponentImpl settingsComponentImpl = this;
    
    private Provider<UseCase<LoadSettingsRequest, UseCaseResponse<List<Setting>>>> provideRestoreSettingsUseCaseProvider;
    
    private Provider<AppStorage> appStorageProvider;
    
    private Provider<ThreadExecutor> threadExecutorProvider;
    
    private Provider<PostExecutionThread> postExecutionThreadProvider;
    
    private Provider<UseCase<SaveSettingsRequest, UseCaseResponse<Boolean>>> provideSaveSettingsUseCaseProvider;
    
    private Provider<UseCase<UseCaseRequest, UseCaseResponse<Boolean>>> refreshFcmTokenUseCaseProvider;
    
    private Provider<SettingsPresenter> settingsPresenterProvider;
    
    private SettingsComponentImpl(SettingsModule settingsModuleParam,
        ActivityComponent activityComponent) {
      initialize(settingsModuleParam, activityComponent);
    }
    
    private void initialize(final SettingsModule settingsModuleParam,
        final ActivityComponent activityComponent) {
      // The adapters come first because the create calls below read these fields immediately;
      // reordering them would pass null providers.
      this.appStorageProvider = new AppStorageProvider(activityComponent);
      this.threadExecutorProvider = new ThreadExecutorProvider(activityComponent);
      this.postExecutionThreadProvider = new PostExecutionThreadProvider(activityComponent);
      // Restore and save both draw only on storage and the executors, with no network access.
      // DoubleCheck caches each one once per component.
      this.provideRestoreSettingsUseCaseProvider = DoubleCheck.provider(SettingsModule_ProvideRestoreSettingsUseCaseFactory.create(settingsModuleParam, appStorageProvider, threadExecutorProvider, postExecutionThreadProvider));
      this.provideSaveSettingsUseCaseProvider = DoubleCheck.provider(SettingsModule_ProvideSaveSettingsUseCaseFactory.create(settingsModuleParam, appStorageProvider, threadExecutorProvider, postExecutionThreadProvider));
      // Not wrapped in DoubleCheck, so each get() reaches the activity component again; any
      // sharing of this use case depends on that component's own binding.
      this.refreshFcmTokenUseCaseProvider = new RefreshFcmTokenUseCaseProvider(activityComponent);
      // The presenter is the only consumer of all three use case providers.
      this.settingsPresenterProvider = DoubleCheck.provider(SettingsPresenter_Factory.create(provideRestoreSettingsUseCaseProvider, provideSaveSettingsUseCaseProvider, refreshFcmTokenUseCaseProvider));
    }
    
    @Override
    public void inject(SettingsFragment settingsFragment) {
      injectSettingsFragment(settingsFragment);
    }
    
    /**
     * Sets the fragment's presenter. The first call constructs it, and later calls for other
     * SettingsFragment instances reuse that one object.
     */
    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      SettingsFragment_MembersInjector.injectMSettingsPresenter(instance, settingsPresenterProvider.get());
      return instance;
    }
  }
}
