/*
 * Builds the application-wide objects from one PubApplication: a JSON parser, local storage,
 * location and permission services, network, ads, identifier and analytics services, and a
 * token-refresh use case. It also binds thread and deserializer implementations to their
 * interfaces. Dependencies arrive as method parameters, so the graph decides the build order:
 * storage feeds the network service, and network, storage and identifiers together feed analytics.
 * The held application serves as the Context and as the source of the location system service.
 */
package ru.valdatix.social.saransk.di.modules;

import android.content.Context;
import android.location.LocationManager;

import com.google.gson.Gson;

import ru.valdatix.social.saransk.UIThread;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.ads.AdLoaderManagerChainImpl;
import ru.valdatix.social.saransk.data.analytics.AnalyticsServiceImpl;
import ru.valdatix.social.saransk.data.executor.JobExecutor;
import ru.valdatix.social.saransk.data.identifier.IdentifierServiceImpl;
import ru.valdatix.social.saransk.data.location.CompositeLocationService;
import ru.valdatix.social.saransk.data.location.SensorsLocationService;
import ru.valdatix.social.saransk.data.location.YandexLocationService;
import ru.valdatix.social.saransk.data.network.VKNetworkService;
import ru.valdatix.social.saransk.data.network.VkSdkServiceImpl;
import ru.valdatix.social.saransk.data.repository.DeserializerImpl;
import ru.valdatix.social.saransk.data.storage.LocalStorage;
import ru.valdatix.social.saransk.domain.ads.AdLoaderManagerChain;
import ru.valdatix.social.saransk.domain.analytics.AnalyticsService;
import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.identifier.IdentifierService;
import ru.valdatix.social.saransk.domain.interactor.RefreshFcmTokenUseCase;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.location.LocationService;
import ru.valdatix.social.saransk.domain.permissions.PermissionsRequester;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.Deserializer;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.repository.VkSdkService;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.permissions.PermissionsRequesterImpl;

/**
 * Dagger module for Application ApplicationModule
 */
public class ApplicationModule {
    /**
     * Returned as the application Context, and also handed directly to the network and identifier
     * services instead of an injected Context.
     */
    private final PubApplication mPubApplication;

    /**
     * Application module constructor
     *
     * @param pubApplication Android application
     */
    public ApplicationModule(PubApplication pubApplication) {
        mPubApplication = pubApplication;
    }

    Gson provideGson() {
        return new Gson();
    }

    VkSdkService provideVkSdkService(Gson gson, AppStorage appStorage) {
        return new VkSdkServiceImpl(gson, appStorage);
    }

    /**
     * Storage is built on whatever Context the graph supplies for Context.
     */
    AppStorage provideLocalStorage(Context context) {
        return new LocalStorage(context);
    }

    Context providesApplicationContext() {
        return mPubApplication;
    }

    /**
     * Looked up from the held application on each call; the cast relies on the LOCATION_SERVICE
     * lookup returning a LocationManager.
     */
    LocationManager providesLocationManager() {
        return (LocationManager) mPubApplication.getSystemService(Context.LOCATION_SERVICE);
    }

    PermissionsRequester providesRxPermissions(Context context) {
        return new PermissionsRequesterImpl(context);
    }

    /**
     * Takes the held application directly rather than a Context parameter.
     */
    NetworkService provideNetworkService(AppStorage appStorage) {
        return new VKNetworkService(appStorage, mPubApplication);
    }

    AdLoaderManagerChain provideAdLoaderManagerChain(Context context, AppStorage appStorage) {
        return new AdLoaderManagerChainImpl(context, appStorage);
    }

    YandexLocationService provideYandexLocationService() {
        return new YandexLocationService();
    }

    SensorsLocationService provideSensorsLocationService(LocationManager locationManager, PermissionsRequester permissionsRequester) {
        return new SensorsLocationService(locationManager, permissionsRequester);
    }

    /**
     * The composite constructor receives the sensors service first, the reverse of this method's
     * parameter order; keep that order when editing.
     */
    LocationService provideLocationService(YandexLocationService yandexLocationService, SensorsLocationService sensorsLocationService) {
        return new CompositeLocationService(sensorsLocationService, yandexLocationService);
    }

    IdentifierService provideIdentifierLoader(AppStorage appStorage) {
        return new IdentifierServiceImpl(mPubApplication, appStorage);
    }

    AnalyticsService provideAnalyticsService(NetworkService networkService,
                                             AppStorage appStorage,
                                             IdentifierService identifierLoader) {
        return new AnalyticsServiceImpl(networkService, appStorage, identifierLoader);
    }

    /**
     * The identifier service goes last to the constructor, after the two executors, even though it
     * comes before them in the parameter list.
     */
    UseCase<UseCaseRequest, UseCaseResponse<Boolean>> provideRefreshFcmTokenUseCase(
            NetworkService networkService,
            AppStorage appStorage,
            IdentifierService identifierService,
            ThreadExecutor threadExecutor,
            PostExecutionThread postExecutionThread) {

        return new RefreshFcmTokenUseCase(networkService, appStorage, threadExecutor, postExecutionThread, identifierService);
    }

    /**
     * This method and the two that follow bind an implementation to its interface by returning the
     * argument unchanged, so the interface resolves to the same object that was built for the
     * concrete type.
     */
    PostExecutionThread providePostExecutionThread(UIThread uiThread) {
        return uiThread;
    }

    ThreadExecutor provideThreadExecutor(JobExecutor jobExecutor) {
        return jobExecutor;
    }

    Deserializer providesDeserializer(DeserializerImpl deserializer) {
        return deserializer;
    }

}
