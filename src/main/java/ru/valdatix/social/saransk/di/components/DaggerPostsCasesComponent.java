/*
 * Assembles the objects that hand presenters to the five post-related fragments. The Builder
 * requires an ApplicationComponent and creates PostsCasesComponentImpl, whose initialize method
 * links five thin adapters over that parent into the module's use-case factories and then into the
 * presenter factories, each wrapped by DoubleCheck. Nothing is constructed until a fragment is
 * injected. At that point inject calls get() on a presenter provider, which builds the presenter
 * on first use and returns the cached one afterwards. One component instance therefore owns one
 * presenter of each kind for as long as it lives.
 */
package ru.valdatix.social.saransk.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

import ru.valdatix.social.saransk.di.modules.PostsCasesModule;
import ru.valdatix.social.saransk.di.modules.PostsCasesModule_ProvideLoadAdUseCaseFactory;
import ru.valdatix.social.saransk.di.modules.PostsCasesModule_ProvideLoadCommentsUseCaseFactory;
import ru.valdatix.social.saransk.di.modules.PostsCasesModule_ProvideLoadFavoritesUseCaseFactory;
import ru.valdatix.social.saransk.di.modules.PostsCasesModule_ProvideLoadPostsUseCaseFactory;
import ru.valdatix.social.saransk.di.modules.PostsCasesModule_ProvidePostFromUrlUseCaseFactory;
import ru.valdatix.social.saransk.domain.ads.AdLoaderManagerChain;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LoadCommentsRequest;
import ru.valdatix.social.saransk.domain.requests.LoadFavoritesRequest;
import ru.valdatix.social.saransk.domain.requests.LoadPostFromUrlRequest;
import ru.valdatix.social.saransk.domain.requests.LoadPostsRequest;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.fragments.CommentsFragment;
import ru.valdatix.social.saransk.fragments.CommentsFragment_MembersInjector;
import ru.valdatix.social.saransk.fragments.FavoritesFragment;
import ru.valdatix.social.saransk.fragments.FavoritesFragment_MembersInjector;
import ru.valdatix.social.saransk.fragments.GroupPostsFragment;
import ru.valdatix.social.saransk.fragments.GroupPostsFragment_MembersInjector;
import ru.valdatix.social.saransk.fragments.PostFragment;
import ru.valdatix.social.saransk.fragments.PostFragment_MembersInjector;
import ru.valdatix.social.saransk.fragments.PostsFragment;
import ru.valdatix.social.saransk.fragments.PostsFragment_MembersInjector;
import ru.valdatix.social.saransk.presenters.CommentsPresenter;
import ru.valdatix.social.saransk.presenters.CommentsPresenter_Factory;
import ru.valdatix.social.saransk.presenters.FavoritesPresenter;
import ru.valdatix.social.saransk.presenters.FavoritesPresenter_Factory;
import ru.valdatix.social.saransk.presenters.GroupPostsPresenter;
import ru.valdatix.social.saransk.presenters.GroupPostsPresenter_Factory;
import ru.valdatix.social.saransk.presenters.PostPresenter;
import ru.valdatix.social.saransk.presenters.PostPresenter_Factory;
import ru.valdatix.social.saransk.presenters.PostsPresenter;
import ru.valdatix.social.saransk.presenters.PostsPresenter_Factory;

/**
 * Holds no state of its own; builder() is the only way in.
 */
public final class DaggerPostsCasesComponent {
  public static Builder builder() {
    return new Builder();
  }
  
  public static final class Builder {
    private PostsCasesModule postsCasesModule;
    
    private ApplicationComponent applicationComponent;
    
    private Builder() {}
    
    /**
     * Required dependency: a null argument throws NullPointerException at this call.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
    
    /**
     * Each call returns a new component. The module is created on the first build and kept in the
     * builder, so components built from one builder share a PostsCasesModule but each caches its
     * own use cases and presenters.
     */
    public PostsCasesComponent build() {
      if (postsCasesModule == null) {
        this.postsCasesModule = new PostsCasesModule();
      }
      // Throws IllegalStateException if applicationComponent(...) was never called, so no
      // component can exist without its parent.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new PostsCasesComponentImpl(postsCasesModule, applicationComponent);
    }
  }
  
  /**
   * Forwards every get() to the parent component without caching. Whether repeated calls return
   * the same AppStorage depends on the parent's own binding, and a null from the parent throws
   * NullPointerException here. The four adapters below repeat this pattern for their own types.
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
  
  private static final class AdLoaderManagerChainProvider implements Provider<AdLoaderManagerChain> {
    private final ApplicationComponent applicationComponent;
    
    AdLoaderManagerChainProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }
    
    @Override
    public AdLoaderManagerChain get() {
      return Preconditions.checkNotNullFromComponent(applicationComponent.adLoaderManagerChain());
    }
  }
  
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
   * Holds one provider per use case and presenter. The fields are written once in initialize and
   * afterwards only read by the inject helpers.
   */
  private static final class PostsCasesComponentImpl implements PostsCasesComponent {
    private final PostsCasesComponentImpl postsCasesComponentImpl = this;
    
    private Provider<UseCase<LoadPostsRequest, UseCaseResponse<List<Post>>>> provideLoadPostsUseCaseProvider;
    
    private Provider<NetworkService> networkServiceProvider;
    
    private Provider<AppStorage> appStorageProvider;
    
    private Provider<AdLoaderManagerChain> adLoaderManagerChainProvider;
    
    private Provider<ThreadExecutor> threadExecutorProvider;
    
    private Provider<PostExecutionThread> postExecutionThreadProvider;
    
    private Provider<PostsPresenter> postsPresenterProvider;
    
    private Provider<UseCase<LoadCommentsRequest, UseCaseResponse<List<Post>>>> provideLoadCommentsUseCaseProvider;
    
    private Provider<CommentsPresenter> commentsPresenterProvider;
    
    private Provider<UseCase<LoadPostFromUrlRequest, UseCaseResponse<Post>>> providePostFromUrlUseCaseProvider;
    
    private Provider<UseCase<UseCaseRequest, UseCaseResponse<Post>>> provideLoadAdUseCaseProvider;
    
    private Provider<PostPresenter> postPresenterProvider;
    
    private Provider<UseCase<LoadFavoritesRequest, UseCaseResponse<List<Post>>>> provideLoadFavoritesUseCaseProvider;
    
    private Provider<FavoritesPresenter> favoritesPresenterProvider;
    
    private Provider<GroupPostsPresenter> groupPostsPresenterProvider;
    
    private final ApplicationComponent applicationComponent;
    
    private PostsCasesComponentImpl(PostsCasesModule postsCasesModuleParam,
        ApplicationComponent applicationComponentParam) {
      this.applicationComponent = applicationComponentParam;
      // All linking finishes before build() returns the instance, so inject never reads an
      // unassigned provider field.
      initialize(postsCasesModuleParam, applicationComponentParam);
    }
    
    private void initialize(final PostsCasesModule postsCasesModuleParam,
        final ApplicationComponent applicationComponentParam) {
      // The parent adapters are assigned first because each create call below receives the field
      // values as they are at that moment. Moving a factory line above its dependency would pass
      // it null instead of a provider.
      this.networkServiceProvider = new NetworkServiceProvider(applicationComponentParam);
      this.appStorageProvider = new AppStorageProvider(applicationComponentParam);
      this.adLoaderManagerChainProvider = new AdLoaderManagerChainProvider(applicationComponentParam);
      this.threadExecutorProvider = new ThreadExecutorProvider(applicationComponentParam);
      this.postExecutionThreadProvider = new PostExecutionThreadProvider(applicationComponentParam);
      // The posts use case draws on all five parent dependencies. DoubleCheck keeps it to one
      // instance per component, and this same provider goes to both PostsPresenter and
      // GroupPostsPresenter.
      this.provideLoadPostsUseCaseProvider = DoubleCheck.provider(PostsCasesModule_ProvideLoadPostsUseCaseFactory.create(postsCasesModuleParam, networkServiceProvider, appStorageProvider, adLoaderManagerChainProvider, threadExecutorProvider, postExecutionThreadProvider));
      // Only stores the provider chain; no presenter exists until the first get().
      this.postsPresenterProvider = DoubleCheck.provider(PostsPresenter_Factory.create(provideLoadPostsUseCaseProvider));
      // Comments need only the network service and the two executors, not storage or the ad chain;
      // this scoped provider caches one instance per component.
      this.provideLoadCommentsUseCaseProvider = DoubleCheck.provider(PostsCasesModule_ProvideLoadCommentsUseCaseFactory.create(postsCasesModuleParam, networkServiceProvider, threadExecutorProvider, postExecutionThreadProvider));
      // Thread loads take a use case of their own, built unscoped, beside the paging one.
      this.commentsPresenterProvider = DoubleCheck.provider(CommentsPresenter_Factory.create(provideLoadCommentsUseCaseProvider, PostsCasesModule_ProvideLoadCommentsUseCaseFactory.create(postsCasesModuleParam, networkServiceProvider, threadExecutorProvider, postExecutionThreadProvider)));
      // Loading one post by URL uses only the network service and the two executors.
      this.providePostFromUrlUseCaseProvider = DoubleCheck.provider(PostsCasesModule_ProvidePostFromUrlUseCaseFactory.create(postsCasesModuleParam, networkServiceProvider, threadExecutorProvider, postExecutionThreadProvider));
      // Ad loading adds the ad chain to network and executors but skips storage. It accepts the
      // base UseCaseRequest and yields a single Post.
      this.provideLoadAdUseCaseProvider = DoubleCheck.provider(PostsCasesModule_ProvideLoadAdUseCaseFactory.create(postsCasesModuleParam, networkServiceProvider, adLoaderManagerChainProvider, threadExecutorProvider, postExecutionThreadProvider));
      // PostPresenter is the only consumer of both providers assigned just above.
      this.postPresenterProvider = DoubleCheck.provider(PostPresenter_Factory.create(providePostFromUrlUseCaseProvider, provideLoadAdUseCaseProvider));
      // Favorites use network, storage and the executors, without the ad chain.
      this.provideLoadFavoritesUseCaseProvider = DoubleCheck.provider(PostsCasesModule_ProvideLoadFavoritesUseCaseFactory.create(postsCasesModuleParam, networkServiceProvider, appStorageProvider, threadExecutorProvider, postExecutionThreadProvider));
      this.favoritesPresenterProvider = DoubleCheck.provider(FavoritesPresenter_Factory.create(provideLoadFavoritesUseCaseProvider));
      // Reuses provideLoadPostsUseCaseProvider instead of calling a factory again, so this
      // presenter and PostsPresenter work through one posts use case instance within a component.
      this.groupPostsPresenterProvider = DoubleCheck.provider(GroupPostsPresenter_Factory.create(provideLoadPostsUseCaseProvider));
    }
    
    /**
     * Each inject overload delegates to a private helper; the helper's return value is discarded
     * here.
     */
    @Override
    public void inject(PostsFragment postsFragment) {
      injectPostsFragment(postsFragment);
    }
    
    @Override
    public void inject(CommentsFragment commentsFragment) {
      injectCommentsFragment(commentsFragment);
    }
    
    @Override
    public void inject(PostFragment postFragment) {
      injectPostFragment(postFragment);
    }
    
    @Override
    public void inject(FavoritesFragment favoritesFragment) {
      injectFavoritesFragment(favoritesFragment);
    }
    
    @Override
    public void inject(GroupPostsFragment groupPostsFragment) {
      injectGroupPostsFragment(groupPostsFragment);
    }
    
    /**
     * Sets the fragment's presenter from the memoized provider. Injecting two PostsFragment
     * objects through one component gives both the same PostsPresenter, and only the first call
     * constructs it.
     */
    private PostsFragment injectPostsFragment(PostsFragment instance) {
      PostsFragment_MembersInjector.injectMPostsPresenter(instance, postsPresenterProvider.get());
      return instance;
    }
    
    /**
     * The remaining helpers follow the same rule: one cached presenter per kind, shared by every
     * fragment injected through this component.
     */
    private CommentsFragment injectCommentsFragment(CommentsFragment instance) {
      CommentsFragment_MembersInjector.injectMCommentsPresenter(instance, commentsPresenterProvider.get());
      return instance;
    }
    
    private PostFragment injectPostFragment(PostFragment instance) {
      PostFragment_MembersInjector.injectMPostPresenter(instance, postPresenterProvider.get());
      return instance;
    }
    
    private FavoritesFragment injectFavoritesFragment(FavoritesFragment instance) {
      FavoritesFragment_MembersInjector.injectMFavoritesPresenter(instance, favoritesPresenterProvider.get());
      return instance;
    }
    
    private GroupPostsFragment injectGroupPostsFragment(GroupPostsFragment instance) {
      GroupPostsFragment_MembersInjector.injectMGroupPostsPresenter(instance, groupPostsPresenterProvider.get());
      return instance;
    }
  }
}
