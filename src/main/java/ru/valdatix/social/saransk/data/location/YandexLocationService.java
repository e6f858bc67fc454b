/*
 * Gets a network-based position from the Yandex locator web service through Retrofit and RxJava
 * and converts it to LocationEntity. The constructor registers YandexLocationDeserializer, so the
 * reply's "position" object becomes a YandexLocation. It also builds an OkHttp client that sets a
 * user agent, asks for JSON and logs requests. getCurrentLocation adds a 30 second timeout and
 * drops results whose precision is too coarse.
 */
package ru.valdatix.social.saransk.data.location;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.valdatix.social.saransk.data.adapters.YandexLocationDeserializer;
import ru.valdatix.social.saransk.data.entities.LocationTransformer;
import ru.valdatix.social.saransk.data.entities.YandexLocation;
import ru.valdatix.social.saransk.data.location.request.Common;
import ru.valdatix.social.saransk.data.location.request.YandexRequest;
import ru.valdatix.social.saransk.data.network.UserAgentInterceptor;
import ru.valdatix.social.saransk.data.network.YandexLocatorService;
import ru.valdatix.social.saransk.domain.entities.LocationEntity;
import ru.valdatix.social.saransk.domain.location.LocationService;

public class YandexLocationService implements LocationService {

    private final YandexLocatorService mYandexLocatorService;

    public YandexLocationService() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(YandexLocation.class, new YandexLocationDeserializer());
        Gson gson = builder.create();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Interceptors run in the order added, so the user agent is set before the Accept header
        // and logging sees the final request.
        clientBuilder.addInterceptor(new UserAgentInterceptor("Peepcity", "X"));
        clientBuilder.addInterceptor(chain -> {
            Request request = chain.request();
            // Rebuilds the request with its original method and body, changing only the Accept
            // header.
            return chain.proceed(request.newBuilder()
                    .header("Accept", "application/json")
                    .method(request.method(), request.body())
                    .build());
        });
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // request bodies carry the API key, so they are not logged
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        clientBuilder.addInterceptor(loggingInterceptor);
        OkHttpClient client = clientBuilder.build();
        mYandexLocatorService = new Retrofit.Builder()
                .baseUrl(System.getProperty("yandex.lbs.url", "https://api.lbs.yandex.net/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .client(client)
                .build()
                .create(YandexLocatorService.class);
    }

    @Override
    public Observable<LocationEntity> getCurrentLocation() {
        // With no fallback, the timeout ends in a TimeoutException error after 30 seconds without
        // a reply.
        return getCurrentLocationByIp()
                .timeout(30, TimeUnit.SECONDS)
                .filter(location -> location.getPrecision() < 1000000.0)
                .map(LocationTransformer::transformToLocationEntity);
    }

    public Observable<YandexLocation> getCurrentLocationByIp() {
        return mYandexLocatorService.getLocation(getLocatorRequestObject());
    }

    public YandexRequest getLocatorRequestObject() {
        // A new request body is built for each call; Common holds the version string "1.0" and the
        // key.
        return new YandexRequest(
                new Common("1.0", "YOUR_YANDEX_LOCATOR_API_KEY")
        );
    }
}
