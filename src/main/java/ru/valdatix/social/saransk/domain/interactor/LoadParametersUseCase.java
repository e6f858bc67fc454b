/*
 * Refreshes the stored categories, properties and groups for the saved city and returns the city
 * with its visible categories. Without a stored city it fails at once with MustRestartException.
 * Otherwise it starts four sources and zips their first values, saves the results to storage, and
 * only then reads the visible filtered categories back, so the response reflects storage after the
 * saves. The properties placed in the response are the freshly fetched ones, not a stored copy.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.valdatix.social.saransk.domain.analytics.AnalyticsService;
import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.domain.entities.CityAndCategories;
import ru.valdatix.social.saransk.domain.entities.SettingValue;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.exceptions.MustRestartException;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.identifier.IdentifierService;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.LoadParametersRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

public class LoadParametersUseCase extends UseCase<LoadParametersRequest, UseCaseResponse<CityAndCategories>> {

    private final NetworkService mNetworkService;
    private final AppStorage mAppStorage;
    private final IdentifierService mIdentifierService;
    private final AnalyticsService mAnalyticsService;

    public LoadParametersUseCase(NetworkService networkService,
                                 AppStorage appStorage,
                                 IdentifierService identifierService,
                                 AnalyticsService analyticsService,
                                 ThreadExecutor threadExecutor,
                                 PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        mNetworkService = networkService;
        mAppStorage = appStorage;
        mIdentifierService = identifierService;
        mAnalyticsService = analyticsService;
    }

    @Override
    protected Observable<UseCaseResponse<CityAndCategories>> buildUseCaseObservable(LoadParametersRequest params) {
        // City and profile are read when the observable is built, not when it is subscribed.
        final City city = mAppStorage.restoreCity();

        if (city == null) {
            final MustRestartException exception = new MustRestartException("No Have City Exception");
            return Observable.error(exception);
        }

        final Profile profile = mAppStorage.restoreCurrentProfile();
        // Without a stored profile, the user id 0 is sent with the properties request.
        int userId = (profile == null) ? 0 : profile.getId();

        // Zip waits for one value from each source. An error in any of them fails the whole
        // result, including a TimeoutException after 10 seconds of silence from categories or
        // properties. Groups and settings have no timeout.
        return Observable.zip(
                        mNetworkService.getCategories(city.getId()).timeout(10, TimeUnit.SECONDS),
                        mNetworkService.fetchProperties(mIdentifierService.getUserHash(), userId)
                                .timeout(10, TimeUnit.SECONDS),
                        mNetworkService.loadGroups(),
                        loadSettings(),
                        (categories, properties, groups, settings) -> {
                            mAppStorage.saveCategories(categories);
                            mAppStorage.saveProperties(properties);
                            // Null groups leave the stored groups as they are.
                            if (groups != null) {
                                mAppStorage.saveGroups(groups);
                            }

                            CityAndCategories cityAndCategories = new CityAndCategories(city,
                                    mAppStorage.restoreVisibleFilteredCategories(), properties);

                            return UseCaseResponse.buildSuccessResponse(cityAndCategories);
                        }
                );
    }

    /**
     * Emits a single empty list and completes, so the zip yields at most one response. The
     * combiner does not use the settings value.
     */
    private Observable<List<SettingValue>> loadSettings() {
        return Observable.just(Collections.emptyList());
    }
}
