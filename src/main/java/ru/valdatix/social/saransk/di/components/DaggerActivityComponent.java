/*
 * Builds and wires the dependency graph for one activity scope. A builder collects an
 * ActivityModule and an ApplicationComponent, then hands them to a private component
 * implementation. That implementation wraps each ApplicationComponent accessor it uses in a small
 * provider. In initialize it passes those providers and the module factories into
 * DoubleCheck-cached providers, which the inject methods then use to fill fields of BaseActivity,
 * PubActivity, PostActivity and FiltersActivity. Objects behind DoubleCheck are created on first
 * request and shared by every injection made through the same component instance, while
 * ActionsController, AccountPresenter and SlideMenu are built anew on each injection.
 */
package ru.valdatix.social.saransk.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.activities.BaseActivity;
import ru.valdatix.social.saransk.activities.BaseActivity_MembersInjector;
import ru.valdatix.social.saransk.activities.FiltersActivity;
import ru.valdatix.social.saransk.activities.FiltersActivity_MembersInjector;
import ru.valdatix.social.saransk.activities.PostActivity;
import ru.valdatix.social.saransk.activities.PostActivity_MembersInjector;
import ru.valdatix.social.saransk.activities.PubActivity;
import ru.valdatix.social.saransk.activities.PubActivity_MembersInjector;
import ru.valdatix.social.saransk.di.modules.ActivityModule;
import ru.valdatix.social.saransk.di.modules.ActivityModule_ActivityFactory;
import ru.valdatix.social.saransk.di.modules.ActivityModule_ProvideApplicationStateUseCaseFactory;
import ru.valdatix.social.saransk.di.modules.ActivityModule_ProvideLoadParametersUseCaseFactory;
import ru.valdatix.social.saransk.di.modules.ActivityModule_ProvideNavigatorFactory;
import ru.valdatix.social.saransk.di.modules.ActivityModule_ProvideSaveFiltersUseCaseFactory;
import ru.valdatix.social.saransk.di.modules.ActivityModule_ProvideSyncLoadParamsUseCaseFactory;
import ru.valdatix.social.saransk.di.modules.VkCasesModule;
import ru.valdatix.social.saransk.di.modules.VkCasesModule_ProvideComplaintUseCaseFactory;
import ru.valdatix.social.saransk.di.modules.VkCasesModule_ProvideExcludeSpecialUseCaseFactory;
import ru.valdatix.social.saransk.di.modules.VkCasesModule_ProvideGroupMessagesUseCaseFactory;
import ru.valdatix.social.saransk.di.modules.VkCasesModule_ProvideJoinUseCaseFactory;
import ru.valdatix.social.saransk.di.modules.VkCasesModule_ProvideLikeUseCaseFactory;
import ru.valdatix.social.saransk.di.modules.VkCasesModule_ProvideLoadUserInfoCaseFactory;
import ru.valdatix.social.saransk.di.modules.VkCasesModule_ProvideLoadVideoUrlCaseFactory;
import ru.valdatix.social.saransk.di.modules.VkCasesModule_ProvideRepostUseCaseFactory;
import ru.valdatix.social.saransk.domain.analytics.AnalyticsService;
import ru.valdatix.social.saransk.domain.entities.CityAndCategories;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.identifier.IdentifierService;
import ru.valdatix.social.saransk.domain.interactor.SyncUseCase;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.repository.VkSdkService;
import ru.valdatix.social.saransk.domain.requests.ApplicationStateRequest;
import ru.valdatix.social.saransk.domain.requests.ComplaintRequest;
import ru.valdatix.social.saransk.domain.requests.ExcludeSpecialRequest;
import ru.valdatix.social.saransk.domain.requests.JoinRequest;
import ru.valdatix.social.saransk.domain.requests.LikeRequest;
import ru.valdatix.social.saransk.domain.requests.LoadParametersRequest;
import ru.valdatix.social.saransk.domain.requests.LoadVideoRequest;
import ru.valdatix.social.saransk.domain.requests.RepostRequest;
import ru.valdatix.social.saransk.domain.requests.SaveFiltersRequest;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.domain.responces.VideoResponse;
import ru.valdatix.social.saransk.fragments.SlideMenu;
import ru.valdatix.social.saransk.navigator.Navigator;
import ru.valdatix.social.saransk.presenters.AccountPresenter;
import ru.valdatix.social.saransk.presenters.ActionsController;
import ru.valdatix.social.saransk.presenters.FiltersPresenter;
import ru.valdatix.social.saransk.presenters.FiltersPresenter_Factory;
import ru.valdatix.social.saransk.presenters.MainPresenter;
import ru.valdatix.social.saransk.presenters.MainPresenter_Factory;

/**
 * DaggerActivityComponent — это компонент, используемый для внедрения в Activity.
 * Он зависит от ApplicationComponent, через который получает доступ к одноэлементным
 * зависимостям (singleton dependencies) приложения.
 */
public final class DaggerActivityComponent {
  /**
   * Each call returns a fresh, empty Builder, so modules set on one builder never leak into
   * another.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the component's inputs. activityModule and applicationComponent may be set in any
   * order, because build checks them only at the end.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    /**
     * Stays null until build, which supplies a default VkCasesModule; no method shown here assigns
     * it from outside.
     */
    private VkCasesModule vkCasesModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Rejects null at once with a NullPointerException, so a missing module surfaces at the call
     * site rather than later in build; calling it twice keeps the last module.
     */
    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Applies the same null check as activityModule. The component given here is the only source
     * of storage, network, threading, analytics, identifier and VK SDK services used below.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public ActivityComponent build() {
      // Throws IllegalStateException naming ActivityModule when it was never set.
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      // VkCasesModule is optional: when nothing is set, a new instance is created so the VK
      // use-case factories always have a module to call.
      if (vkCasesModule == null) {
        this.vkCasesModule = new VkCasesModule();
      }
      // Second required input; build fails here rather than handing a null ApplicationComponent to
      // the provider wrappers, which would only fail on their first get.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      // Each build call produces a separate component, so cached objects such as the navigator and
      // the presenters are not shared between two built components.
      return new ActivityComponentImpl(activityModule, vkCasesModule, applicationComponent);
    }
  }

  /**
   * Holds the whole graph for one activity scope. Providers are fields so that initialize can wire
   * them once, and the inject methods and helper builders can read them afterwards.
   */
  private static final class ActivityComponentImpl implements ActivityComponent {
    /**
     * Used directly by actionsController, accountPresenter and the exposed accessors, which call
     * it instead of going through a provider field.
     */
    private final ApplicationComponent applicationComponent;

    private final ActivityComponentImpl activityComponentImpl = this;

    /**
     * Cached through DoubleCheck, so every controller, presenter and menu built by this component
     * receives the same BaseActivity instance from the module.
     */
    private Provider<BaseActivity> activityProvider;

    private Provider<UseCase<SaveFiltersRequest, UseCaseResponse<Boolean>>> provideSaveFiltersUseCaseProvider;

    private Provider<AppStorage> appStorageProvider;

    private Provider<NetworkService> networkServiceProvider;

    private Provider<IdentifierService> identifierServiceProvider;

    private Provider<AnalyticsService> analyticsServiceProvider;

    private Provider<ThreadExecutor> threadExecutorProvider;

    private Provider<PostExecutionThread> postExecutionThreadProvider;

    private Provider<UseCase<LoadParametersRequest, UseCaseResponse<CityAndCategories>>> provideLoadParametersUseCaseProvider;

    private Provider<SyncUseCase<UseCaseRequest, UseCaseResponse<CityAndCategories>>> provideSyncLoadParamsUseCaseProvider;

    private Provider<UseCase<ApplicationStateRequest, UseCaseResponse<Boolean>>> provideApplicationStateUseCaseProvider;

    private Provider<UseCase<ru.valdatix.social.saransk.domain.requests.UseCaseRequest, UseCaseResponse<Boolean>>> refreshFcmTokenUseCaseProvider;

    private Provider<MainPresenter> mainPresenterProvider;

    private Provider<Navigator> provideNavigatorProvider;

    private Provider<VkSdkService> vkSdkServiceProvider;

    private Provider<UseCase<RepostRequest, UseCaseResponse<Integer>>> provideRepostUseCaseProvider;

    private Provider<UseCase<LikeRequest, UseCaseResponse<Integer>>> provideLikeUseCaseProvider;

    private Provider<UseCase<LoadVideoRequest, UseCaseResponse<VideoResponse>>> provideLoadVideoUrlCaseProvider;

    private Provider<UseCase<ComplaintRequest, UseCaseResponse<Boolean>>> provideComplaintUseCaseProvider;

    private Provider<UseCase<JoinRequest, UseCaseResponse<Integer>>> provideJoinUseCaseProvider;

    private Provider<UseCase<JoinRequest, UseCaseResponse<Integer>>> provideGroupMessagesUseCaseProvider;

    private Provider<UseCase<ExcludeSpecialRequest, UseCaseResponse<Boolean>>> provideExcludeSpecialUseCaseProvider;

    private Provider<UseCase<UseCaseRequest, UseCaseResponse<Profile>>> provideLoadUserInfoCaseProvider;

    private Provider<FiltersPresenter> filtersPresenterProvider;

    /**
     * Stores the application component first; initialize reads only its parameters, but the
     * helpers and accessors read this field later.
     */
    private ActivityComponentImpl(ActivityModule activityModuleParam,
        VkCasesModule vkCasesModuleParam, ApplicationComponent applicationComponentParam) {
      this.applicationComponent = applicationComponentParam;
      initialize(activityModuleParam, vkCasesModuleParam, applicationComponentParam);

    }

    /**
     * Builds a new ActionsController on each call. It takes the cached activity and seven cached
     * VK use cases, plus an analytics service fetched straight from ApplicationComponent; a null
     * from that accessor throws NullPointerException here.
     */
    private ActionsController actionsController() {
      return new ActionsController(activityProvider.get(), provideRepostUseCaseProvider.get(), provideLikeUseCaseProvider.get(), provideLoadVideoUrlCaseProvider.get(), provideComplaintUseCaseProvider.get(), provideJoinUseCaseProvider.get(), provideGroupMessagesUseCaseProvider.get(), provideExcludeSpecialUseCaseProvider.get(), Preconditions.checkNotNullFromComponent(applicationComponent.analyticsService()));
    }

    /**
     * Creates a fresh AccountPresenter per call. The user-info use case is cached, but the FCM
     * token use case is fetched from ApplicationComponent each time and null-checked.
     */
    private AccountPresenter accountPresenter() {
      return new AccountPresenter(activityProvider.get(), provideLoadUserInfoCaseProvider.get(), Preconditions.checkNotNullFromComponent(applicationComponent.refreshFcmTokenUseCase()));
    }

    /**
     * Each SlideMenu gets its own AccountPresenter because accountPresenter() is called inside.
     * For example, injecting two PubActivity instances yields two menus and two account presenters
     * that share one activity object.
     */
    private SlideMenu slideMenu() {
      return new SlideMenu(activityProvider.get(), accountPresenter());
    }

    /**
     * Assignment order matters: each factory captures the provider fields passed to it at create
     * time, so a provider must be assigned before any line that passes it on. Moving the
     * networkServiceProvider line below the load-parameters line, for instance, would hand that
     * factory a null provider. DoubleCheck wrapping makes each module result lazy and cached,
     * while the plain wrappers around ApplicationComponent do no caching.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ActivityModule activityModuleParam,
        final VkCasesModule vkCasesModuleParam, final ApplicationComponent applicationComponentParam) {
      // The navigator depends only on the module, so its position has no ordering constraint with
      // the lines that follow.
      this.provideNavigatorProvider = DoubleCheck.provider(ActivityModule_ProvideNavigatorFactory.create(activityModuleParam));
      // These six wrappers cache nothing themselves; each get asks ApplicationComponent again and
      // leaves any sharing to that component.
      this.networkServiceProvider = new NetworkServiceProvider(applicationComponentParam);
      this.appStorageProvider = new AppStorageProvider(applicationComponentParam);
      this.identifierServiceProvider = new IdentifierServiceProvider(applicationComponentParam);
      this.analyticsServiceProvider = new AnalyticsServiceProvider(applicationComponentParam);
      this.threadExecutorProvider = new ThreadExecutorProvider(applicationComponentParam);
      this.postExecutionThreadProvider = new PostExecutionThreadProvider(applicationComponentParam);
      // Takes seven inputs, and all six service providers above must already exist, which is why
      // this line comes after them.
      this.provideLoadParametersUseCaseProvider = DoubleCheck.provider(ActivityModule_ProvideLoadParametersUseCaseFactory.create(activityModuleParam, networkServiceProvider, appStorageProvider, identifierServiceProvider, analyticsServiceProvider, threadExecutorProvider, postExecutionThreadProvider));
      this.provideSyncLoadParamsUseCaseProvider = DoubleCheck.provider(ActivityModule_ProvideSyncLoadParamsUseCaseFactory.create(activityModuleParam, appStorageProvider));
      // Assigned before mainPresenterProvider and filtersPresenterProvider, which both receive
      // this same provider object rather than a resolved use case.
      this.refreshFcmTokenUseCaseProvider = new RefreshFcmTokenUseCaseProvider(applicationComponentParam);
      this.provideApplicationStateUseCaseProvider = DoubleCheck.provider(ActivityModule_ProvideApplicationStateUseCaseFactory.create(activityModuleParam, appStorageProvider, threadExecutorProvider, postExecutionThreadProvider));
      // MainPresenter_Factory receives providers, not instances. Once the first MainPresenter has
      // been created, DoubleCheck returns that same presenter on every later request.
      this.mainPresenterProvider = DoubleCheck.provider(MainPresenter_Factory.create(provideLoadParametersUseCaseProvider, provideSyncLoadParamsUseCaseProvider, refreshFcmTokenUseCaseProvider, provideApplicationStateUseCaseProvider));
      // Can sit after the presenter because MainPresenter does not take it; it is read only after
      // initialize finishes, in actionsController, accountPresenter and slideMenu.
      this.activityProvider = DoubleCheck.provider(ActivityModule_ActivityFactory.create(activityModuleParam));
      // Needed by the video-URL and user-info factories below, so it is wired before them.
      this.vkSdkServiceProvider = new VkSdkServiceProvider(applicationComponentParam);
      // The VK use cases from here down share the thread executor and post-execution thread
      // providers, but each is cached separately, so repost, like and the rest are independent
      // instances.
      this.provideRepostUseCaseProvider = DoubleCheck.provider(VkCasesModule_ProvideRepostUseCaseFactory.create(vkCasesModuleParam, networkServiceProvider, threadExecutorProvider, postExecutionThreadProvider));
      this.provideLikeUseCaseProvider = DoubleCheck.provider(VkCasesModule_ProvideLikeUseCaseFactory.create(vkCasesModuleParam, networkServiceProvider, threadExecutorProvider, postExecutionThreadProvider));
      this.provideLoadVideoUrlCaseProvider = DoubleCheck.provider(VkCasesModule_ProvideLoadVideoUrlCaseFactory.create(vkCasesModuleParam, vkSdkServiceProvider, networkServiceProvider, threadExecutorProvider, postExecutionThreadProvider));
      this.provideComplaintUseCaseProvider = DoubleCheck.provider(VkCasesModule_ProvideComplaintUseCaseFactory.create(vkCasesModuleParam, appStorageProvider, networkServiceProvider, threadExecutorProvider, postExecutionThreadProvider));
      this.provideJoinUseCaseProvider = DoubleCheck.provider(VkCasesModule_ProvideJoinUseCaseFactory.create(vkCasesModuleParam, networkServiceProvider, appStorageProvider, threadExecutorProvider, postExecutionThreadProvider));
      this.provideGroupMessagesUseCaseProvider = DoubleCheck.provider(VkCasesModule_ProvideGroupMessagesUseCaseFactory.create(vkCasesModuleParam, networkServiceProvider, appStorageProvider, threadExecutorProvider, postExecutionThreadProvider));
      this.provideExcludeSpecialUseCaseProvider = DoubleCheck.provider(VkCasesModule_ProvideExcludeSpecialUseCaseFactory.create(vkCasesModuleParam, appStorageProvider, threadExecutorProvider, postExecutionThreadProvider));
      this.provideLoadUserInfoCaseProvider = DoubleCheck.provider(VkCasesModule_ProvideLoadUserInfoCaseFactory.create(vkCasesModuleParam, appStorageProvider, vkSdkServiceProvider, networkServiceProvider, analyticsServiceProvider, threadExecutorProvider, postExecutionThreadProvider));
      // Wired after the VK use cases, and it must precede the next line because FiltersPresenter
      // depends on it.
      this.provideSaveFiltersUseCaseProvider = DoubleCheck.provider(ActivityModule_ProvideSaveFiltersUseCaseFactory.create(activityModuleParam, appStorageProvider, threadExecutorProvider, postExecutionThreadProvider));
      // Cached like MainPresenter, so repeated FiltersActivity injections through one component
      // share one presenter.
      this.filtersPresenterProvider = DoubleCheck.provider(FiltersPresenter_Factory.create(provideSaveFiltersUseCaseProvider, refreshFcmTokenUseCaseProvider));
    }

    /**
     * Java picks among these inject overloads by the static type of the argument, so an activity
     * passed as BaseActivity receives only the navigator.
     */
    @Override
    public void inject(BaseActivity activity) {
      injectBaseActivity(activity);
    }

    @Override
    public void inject(PubActivity activity) {
      injectPubActivity(activity);
    }

    @Override
    public void inject(PostActivity activity) {
      injectPostActivity(activity);
    }

    @Override
    public void inject(FiltersActivity activity) {
      injectFiltersActivity(activity);
    }

    /**
     * Forwards to ApplicationComponent without caching and throws NullPointerException if that
     * returns null; threadExecutor, postExecutionThread and refreshFcmTokenUseCase follow the same
     * pattern.
     */
    @Override
    public AppStorage appStorage() {
      return Preconditions.checkNotNullFromComponent(applicationComponent.appStorage());
    }

    @Override
    public ThreadExecutor threadExecutor() {
      return Preconditions.checkNotNullFromComponent(applicationComponent.threadExecutor());
    }

    @Override
    public PostExecutionThread postExecutionThread() {
      return Preconditions.checkNotNullFromComponent(applicationComponent.postExecutionThread());
    }

    @Override
    public UseCase<ru.valdatix.social.saransk.domain.requests.UseCaseRequest, UseCaseResponse<Boolean>> refreshFcmTokenUseCase(
        ) {
      return Preconditions.checkNotNullFromComponent(applicationComponent.refreshFcmTokenUseCase());
    }

    /**
     * Sets the navigator from the cached provider and returns the same instance it was given.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
      BaseActivity_MembersInjector.injectMNavigator(instance, provideNavigatorProvider.get());
      return instance;
    }

    /**
     * Sets the navigator first, as every injector here does, then the cached MainPresenter and two
     * freshly built collaborators. Two PubActivity injections therefore share the navigator and
     * presenter but get different controllers and menus.
     */
    private PubActivity injectPubActivity(PubActivity instance) {
      BaseActivity_MembersInjector.injectMNavigator(instance, provideNavigatorProvider.get());
      PubActivity_MembersInjector.injectMMainPresenter(instance, mainPresenterProvider.get());
      PubActivity_MembersInjector.injectMActionsController(instance, actionsController());
      PubActivity_MembersInjector.injectMSlideMenu(instance, slideMenu());
      return instance;
    }

    /**
     * Gets its own ActionsController, separate from any built for PubActivity, while the navigator
     * stays shared.
     */
    private PostActivity injectPostActivity(PostActivity instance) {
      BaseActivity_MembersInjector.injectMNavigator(instance, provideNavigatorProvider.get());
      PostActivity_MembersInjector.injectMActionsController(instance, actionsController());
      return instance;
    }

    /**
     * The first request for the presenter here creates the FiltersPresenter; later injections
     * through this component reuse it.
     */
    private FiltersActivity injectFiltersActivity(FiltersActivity instance) {
      BaseActivity_MembersInjector.injectMNavigator(instance, provideNavigatorProvider.get());
      FiltersActivity_MembersInjector.injectMFiltersPresenter(instance, filtersPresenterProvider.get());
      return instance;
    }

    /**
     * Adapts ApplicationComponent.vkSdkService() to the Provider interface the factories expect.
     * Each get repeats the lookup and the null check instead of caching the result.
     */
    private static final class VkSdkServiceProvider implements Provider<VkSdkService> {
      private final ApplicationComponent applicationComponent;

      VkSdkServiceProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public VkSdkService get() {
        return Preconditions.checkNotNullFromComponent(applicationComponent.vkSdkService());
      }
    }

    /**
     * Same adapter as VkSdkServiceProvider, here for the thread executor shared by every use-case
     * factory.
     */
    private static final class ThreadExecutorProvider implements Provider<ThreadExecutor> {
      private final ApplicationComponent applicationComponent;

      ThreadExecutorProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public ThreadExecutor get() {
        return Preconditions.checkNotNullFromComponent(applicationComponent.threadExecutor());
      }
    }

    /**
     * Wraps refreshFcmTokenUseCase for MainPresenter and FiltersPresenter, which both receive this
     * single provider object.
     */
    private static final class RefreshFcmTokenUseCaseProvider implements Provider<UseCase<ru.valdatix.social.saransk.domain.requests.UseCaseRequest, UseCaseResponse<Boolean>>> {
      private final ApplicationComponent applicationComponent;

      RefreshFcmTokenUseCaseProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public UseCase<ru.valdatix.social.saransk.domain.requests.UseCaseRequest, UseCaseResponse<Boolean>> get() {
        return Preconditions.checkNotNullFromComponent(applicationComponent.refreshFcmTokenUseCase());
      }
    }

    /**
     * Same adapter pattern, for the thread on which use-case results are delivered.
     */
    private static final class PostExecutionThreadProvider implements Provider<PostExecutionThread> {
      private final ApplicationComponent applicationComponent;

      PostExecutionThreadProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public PostExecutionThread get() {
        return Preconditions.checkNotNullFromComponent(applicationComponent.postExecutionThread());
      }
    }

    /**
     * Same adapter pattern; the load-parameters factory and most of the VK factories read the
     * network service through this provider.
     */
    private static final class NetworkServiceProvider implements Provider<NetworkService> {
      private final ApplicationComponent applicationComponent;

      NetworkServiceProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public NetworkService get() {
        return Preconditions.checkNotNullFromComponent(applicationComponent.networkService());
      }
    }

    /**
     * Same adapter pattern; in the shown wiring only the load-parameters factory uses it.
     */
    private static final class IdentifierServiceProvider implements Provider<IdentifierService> {
      private final ApplicationComponent applicationComponent;

      IdentifierServiceProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public IdentifierService get() {
        return Preconditions.checkNotNullFromComponent(applicationComponent.identifierService());
      }
    }

    /**
     * Same adapter pattern for AppStorage, the provider passed to the most factories in
     * initialize.
     */
    private static final class AppStorageProvider implements Provider<AppStorage> {
      private final ApplicationComponent applicationComponent;

      AppStorageProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public AppStorage get() {
        return Preconditions.checkNotNullFromComponent(applicationComponent.appStorage());
      }
    }

    /**
     * Same adapter pattern; actionsController bypasses it and calls
     * applicationComponent.analyticsService() directly.
     */
    private static final class AnalyticsServiceProvider implements Provider<AnalyticsService> {
      private final ApplicationComponent applicationComponent;

      AnalyticsServiceProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public AnalyticsService get() {
        return Preconditions.checkNotNullFromComponent(applicationComponent.analyticsService());
      }
    }
  }
}
