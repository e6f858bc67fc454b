/*
 * Builds and wires the filter screens' dependencies. Presenters for the categories and sources
 * filter fragments are built from use cases that a FiltersModule supplies, and those use cases
 * draw storage, network and threading services from an ApplicationComponent. Callers get a
 * Builder, pass the ApplicationComponent, call build, then call inject on each fragment. Use cases
 * and presenters are created on first injection and cached per component instance, so fragments
 * injected through one component share them. Application-level objects are read from
 * ApplicationComponent whenever a provider or injection asks for them, rather than being held
 * here.
 */
package ru.valdatix.social.saransk.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

import ru.valdatix.social.saransk.di.modules.FiltersModule;
import ru.valdatix.social.saransk.di.modules.FiltersModule_ProvideLoadSourcesUseCaseFactory;
import ru.valdatix.social.saransk.di.modules.FiltersModule_ProvideRestoreVisibleCategoriesUseCaseFactory;
import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.entities.Source;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LoadSourcesRequest;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.fragments.CategoriesFilterFragment;
import ru.valdatix.social.saransk.fragments.CategoriesFilterFragment_MembersInjector;
import ru.valdatix.social.saransk.fragments.SourcesFilterFragment;
import ru.valdatix.social.saransk.fragments.SourcesFilterFragment_MembersInjector;
import ru.valdatix.social.saransk.presenters.CategoriesFilterPresenter;
import ru.valdatix.social.saransk.presenters.CategoriesFilterPresenter_Factory;
import ru.valdatix.social.saransk.presenters.SourcesFilterPresenter;
import ru.valdatix.social.saransk.presenters.SourcesFilterPresenter_Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class DaggerFiltersComponent {
  // Each call returns an independent Builder, so separate builders yield separate components, each
  // with its own cached presenters.
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * The builder has no setter for this field, so it is still null at the first build, and build
     * supplies a default FiltersModule.
     */
    private FiltersModule filtersModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Must be called before build; a null argument fails here with NullPointerException rather
     * than later at build.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public FiltersComponent build() {
      // The module is created only once per builder, so calling build twice on the same builder
      // passes the same FiltersModule instance to both components.
      if (filtersModule == null) {
        this.filtersModule = new FiltersModule();
      }
      // Throws IllegalStateException when applicationComponent was never set, so a missing
      // dependency shows up at build instead of at the first inject.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new FiltersComponentImpl(filtersModule, applicationComponent);
    }
  }

  // Holds the provider graph for one component instance; initialize assigns every provider field
  // once, during construction.
  private static final class FiltersComponentImpl implements FiltersComponent {
    private final FiltersComponentImpl filtersComponentImpl = this;

    private Provider<AppStorage> appStorageProvider;

    private Provider<ThreadExecutor> threadExecutorProvider;

    private Provider<PostExecutionThread> postExecutionThreadProvider;

    private Provider<UseCase<UseCaseRequest, UseCaseResponse<List<Category>>>> provideRestoreVisibleCategoriesUseCaseProvider;

    private Provider<CategoriesFilterPresenter> categoriesFilterPresenterProvider;

    private Provider<NetworkService> networkServiceProvider;

    private Provider<UseCase<LoadSourcesRequest, UseCaseResponse<List<Source>>>> provideLoadSourcesUseCaseProvider;

    private Provider<SourcesFilterPresenter> sourcesFilterPresenterProvider;

    /**
     * Used for direct lookups during injection, such as the avatar loader, which do not go through
     * the provider fields.
     */
    private final ApplicationComponent applicationComponent;

    private FiltersComponentImpl(FiltersModule filtersModuleParam,
        ApplicationComponent applicationComponentParam) {
      this.applicationComponent = applicationComponentParam;
      initialize(filtersModuleParam, applicationComponentParam);
    }

    /**
     * Order matters: each create call captures the current field values, so every provider must be
     * assigned before any line that passes it on, or the factory would hold null.
     */
    private void initialize(final FiltersModule filtersModuleParam,
        final ApplicationComponent applicationComponentParam) {
      this.appStorageProvider = new AppStorageProvider(applicationComponentParam);
      this.threadExecutorProvider = new ThreadExecutorProvider(applicationComponentParam);
      this.postExecutionThreadProvider = new PostExecutionThreadProvider(applicationComponentParam);
      // DoubleCheck memoizes the factory, so the use case is built on the first get and the same
      // instance is returned afterwards, including when first calls race on several threads.
      this.provideRestoreVisibleCategoriesUseCaseProvider = DoubleCheck.provider(FiltersModule_ProvideRestoreVisibleCategoriesUseCaseFactory.create(filtersModuleParam, appStorageProvider, threadExecutorProvider, postExecutionThreadProvider));
      // Also memoized. For example, injecting two CategoriesFilterFragment instances through one
      // component builds one use case and one presenter, and the second fragment gets the same
      // presenter object as the first.
      this.categoriesFilterPresenterProvider = DoubleCheck.provider(CategoriesFilterPresenter_Factory.create(provideRestoreVisibleCategoriesUseCaseProvider));
      // Only the sources chain uses network access, so this provider feeds
      // provideLoadSourcesUseCaseProvider alone.
      this.networkServiceProvider = new NetworkServiceProvider(applicationComponentParam);
      this.provideLoadSourcesUseCaseProvider = DoubleCheck.provider(FiltersModule_ProvideLoadSourcesUseCaseFactory.create(filtersModuleParam, appStorageProvider, networkServiceProvider, threadExecutorProvider, postExecutionThreadProvider));
      this.sourcesFilterPresenterProvider = DoubleCheck.provider(SourcesFilterPresenter_Factory.create(provideLoadSourcesUseCaseProvider));
    }

    @Override
    public void inject(CategoriesFilterFragment categoriesFilterFragment) {
      injectCategoriesFilterFragment(categoriesFilterFragment);
    }

    @Override
    public void inject(SourcesFilterFragment sourcesFilterFragment) {
      injectSourcesFilterFragment(sourcesFilterFragment);
    }

    /**
     * Sets the presenter through the members injector; because the provider is memoized, every
     * categories fragment injected through this component receives the same presenter.
     */
    private CategoriesFilterFragment injectCategoriesFilterFragment(
        CategoriesFilterFragment instance) {
      CategoriesFilterFragment_MembersInjector.injectMCategoriesFilterPresenter(instance, categoriesFilterPresenterProvider.get());
      return instance;
    }

    /**
     * Injects two members: the shared sources presenter and an image loader.
     */
    private SourcesFilterFragment injectSourcesFilterFragment(SourcesFilterFragment instance) {
      SourcesFilterFragment_MembersInjector.injectMSourcesFilterPresenter(instance, sourcesFilterPresenterProvider.get());
      // The image loader is requested from ApplicationComponent on each injection and is not
      // cached here; a null from avatarLoader throws NullPointerException.
      SourcesFilterFragment_MembersInjector.injectMImageLoader(instance, Preconditions.checkNotNullFromComponent(applicationComponent.avatarLoader()));
      return instance;
    }

    /**
     * Adapts one ApplicationComponent accessor to a Provider so factories can consume it; each get
     * calls the accessor again and rejects a null result.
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
     * Same adapter pattern for the background thread executor.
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
     * Same adapter pattern for the post-execution thread.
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
     * Same adapter pattern for NetworkService, used only by the sources use case.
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
  }
}
