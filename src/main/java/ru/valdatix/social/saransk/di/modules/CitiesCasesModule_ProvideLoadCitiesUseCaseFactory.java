/*
 * Supplies the load-cities use case typed UseCase<LoadCitiesRequest,
 * UseCaseResponse<CitiesWithLocation>> by delegating to
 * CitiesCasesModule.provideLoadCitiesUseCase. It holds one provider for each of the four
 * dependencies: network service, location service, thread executor and post-execution thread. Each
 * get() resolves all four in that order and passes them, with the module, to the static
 * provideLoadCitiesUseCase, which rejects a null result. The constructor and create() are
 * interchangeable ways to wire it up.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.location.LocationService;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LoadCitiesRequest;
import ru.valdatix.social.saransk.domain.responces.CitiesWithLocation;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public final class CitiesCasesModule_ProvideLoadCitiesUseCaseFactory implements Provider<UseCase<LoadCitiesRequest, UseCaseResponse<CitiesWithLocation>>> {
  /**
   * The module instance whose provideLoadCitiesUseCase builds the use case; since that method
   * creates a new object per call, each get() returns a distinct use case.
   */
  private final CitiesCasesModule module;

  private final Provider<NetworkService> networkServiceProvider;

  /**
   * Resolved on each get(); any scoping of the location service comes from its own binding, not
   * from this factory.
   */
  private final Provider<LocationService> locationServiceProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  /**
   * Only providers are stored, so wiring does not resolve any dependency; resolution waits until
   * get().
   */
  public CitiesCasesModule_ProvideLoadCitiesUseCaseFactory(CitiesCasesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.locationServiceProvider = locationServiceProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public UseCase<LoadCitiesRequest, UseCaseResponse<CitiesWithLocation>> get() {
    // The four providers are called left to right before the module is invoked, so a failure in an
    // earlier provider stops the later ones from being resolved.
    return provideLoadCitiesUseCase(module, networkServiceProvider.get(), locationServiceProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  public static CitiesCasesModule_ProvideLoadCitiesUseCaseFactory create(CitiesCasesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    // Static shortcut equivalent to calling the constructor with the same arguments.
    return new CitiesCasesModule_ProvideLoadCitiesUseCaseFactory(module, networkServiceProvider, locationServiceProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  public static UseCase<LoadCitiesRequest, UseCaseResponse<CitiesWithLocation>> provideLoadCitiesUseCase(
      CitiesCasesModule instance, NetworkService networkService,
      LocationService locationService, ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null; the four
    // arguments are passed through without checks.
    return Preconditions.checkNotNullFromProvides(instance.provideLoadCitiesUseCase(networkService, locationService, threadExecutor, postExecutionThread));
  }
}
