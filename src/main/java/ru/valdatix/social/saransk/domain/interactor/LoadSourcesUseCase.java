/*
 * Loads the sources of the requested type for the stored city and wraps them in a success
 * response. Each source is marked active unless its id is in the excluded list stored for that
 * type. Without a stored city it emits NoCityException instead. The city is read when the
 * observable is built.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.domain.entities.Source;
import ru.valdatix.social.saransk.domain.exceptions.NoCityException;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LoadSourcesRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class LoadSourcesUseCase extends UseCase<LoadSourcesRequest, UseCaseResponse<List<Source>>> {

    private final AppStorage mAppStorage;
    private final NetworkService mNetworkService;

    public LoadSourcesUseCase(AppStorage appStorage,
                              NetworkService networkService,
                              ThreadExecutor threadExecutor,
                              PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        mAppStorage = appStorage;
        mNetworkService = networkService;
    }

    @Override
    protected Observable<UseCaseResponse<List<Source>>> buildUseCaseObservable(LoadSourcesRequest params) {
        final City city = mAppStorage.restoreCity();
        if (city != null) {
            return mNetworkService.fetchSources(city.getId(), params.getType())
                    .map(sources -> {
                        // The excluded list is read when the sources arrive, so it reflects
                        // storage at that moment. For example, excluded [4] with sources 4 and 5
                        // leaves 4 inactive and 5 active.
                        List<Integer> excludeSourcesIds = mAppStorage.restoreExcludeSources(params.getType());

                        for (Source source : sources) {
                            source.setActive(!excludeSourcesIds.contains(source.getId()));
                        }

                        return UseCaseResponse.buildSuccessResponse(sources);
                    });
        }

        // Emitted as an error, so subscribers get onError rather than an error response.
        return Observable.error(new NoCityException());
    }
}
