/*
 * Retrofit interface that posts a YandexRequest as the multipart part "json" to the geolocation
 * endpoint and emits the decoded YandexLocation.
 */
package ru.valdatix.social.saransk.data.network;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import ru.valdatix.social.saransk.data.entities.YandexLocation;
import ru.valdatix.social.saransk.data.location.request.YandexRequest;

public interface YandexLocatorService {

    @Multipart
    @POST("geolocation")
    Observable<YandexLocation> getLocation(@Part("json") YandexRequest request);
}
