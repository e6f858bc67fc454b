/*
 * Sends the device's push registration data to the server: the saved city, the device hash, the
 * push flag, a whole-hour time zone offset and the saved exclusion lists, plus the profile id when
 * a profile is saved. Storage values are read while the observable is built, and the hash lookup
 * and network call run after the base class subscribes on the thread executor. The server's
 * Boolean answer is wrapped as a success response, whether it is true or false.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.identifier.IdentifierService;
import ru.valdatix.social.saransk.domain.logger.Log;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.domain.utils.TextUtils;

public class RefreshFcmTokenUseCase extends UseCase<UseCaseRequest, UseCaseResponse<Boolean>> {

    private final NetworkService mNetworkService;
    private final AppStorage mAppStorage;
    private final IdentifierService mIdentifierService;


    public RefreshFcmTokenUseCase(NetworkService networkService,
                                  AppStorage appStorage,
                                  ThreadExecutor threadExecutor,
                                  PostExecutionThread postExecutionThread,
                                  IdentifierService identifierService) {
        super(threadExecutor, postExecutionThread);
        mNetworkService = networkService;
        mAppStorage = appStorage;
        mIdentifierService = identifierService;
    }

    @Override
    protected Observable<UseCaseResponse<Boolean>> buildUseCaseObservable(UseCaseRequest request) {
        final City city = mAppStorage.restoreCity();
        // Without a saved city nothing is sent, and the error reaches the observer through onError
        // rather than as an error response.
        if (city == null) {
            return Observable.error(new Exception("There no city"));
        }
        final List<Integer> oldExcludeSources = mAppStorage.restoreExcludeSources("best");
        final Collection<Integer> oldExcludeCategories = mAppStorage.restoreExcludeCategories();
        // Empty or missing lists are sent as "0"; for example, excluded sources [4, 7] become
        // "4,7".
        final String oldExcludeSourcesString = oldExcludeSources != null && oldExcludeSources.size() > 0 ? TextUtils.join(",", oldExcludeSources) : "0";
        final String oldExcludeCategoriesString = oldExcludeCategories != null && oldExcludeCategories.size() > 0 ? TextUtils.join(",", oldExcludeCategories) : "0";
        final Profile currentProfile = mAppStorage.restoreCurrentProfile();
        final int cityId = city.getId();
        final int pushEnabled = mAppStorage.isPushEnabled() ? 1 : 0;
        final int timeZone = getTimezoneOffset();

        // Everything above runs on the thread calling execute; the work from here on waits for
        // subscription, so the hash lookup runs on the thread executor.
        return loadDeviceHash()
                .flatMap(deviceHash -> {
                    Log.d(RefreshFcmTokenUseCase.class.getName(), "Retrofit-> buildUseCaseObservable -> has=" + deviceHash);
                    return refreshFcmToken(oldExcludeSourcesString, oldExcludeCategoriesString, cityId, deviceHash, pushEnabled, timeZone, currentProfile);
                })
                .map(UseCaseResponse::buildSuccessResponse);
    }

    /**
     * Reads the hash again on each subscription. If getUserHash throws, create turns it into
     * onError, and a null hash also ends in onError because RxJava 3 rejects null items.
     */
    private Observable<String> loadDeviceHash() {
        return Observable.create(emitter -> {
            emitter.onNext(mIdentifierService.getUserHash());

            emitter.onComplete();
        });
    }

    private Observable<Boolean> refreshFcmToken(String oldExcludeSourcesString, String oldExcludeCategoriesString, int cityId, String deviceHash, int pushEnabled, int timeZone, Profile p) {
        // Picks the overload that also carries the profile id when a profile is saved; otherwise
        // the request is sent without it.
        return p != null ? mNetworkService.refreshFcmToken(cityId,
                deviceHash,
                pushEnabled,
                timeZone,
                oldExcludeSourcesString,
                oldExcludeCategoriesString,
                p.getId()) :
                mNetworkService.refreshFcmToken(cityId,
                        deviceHash,
                        pushEnabled,
                        timeZone,
                        oldExcludeSourcesString,
                        oldExcludeCategoriesString);

    }

    private int getTimezoneOffset() {
        // Converts milliseconds to whole hours by integer division, which truncates toward zero:
        // +3:00 gives 10800000 / 3600000 = 3, while +5:30 gives 19800000 / 3600000 = 5, losing the
        // half hour.
        return TimeZone.getDefault().getOffset(new Date().getTime()) / (1000 * 60 * 60);
    }
}
