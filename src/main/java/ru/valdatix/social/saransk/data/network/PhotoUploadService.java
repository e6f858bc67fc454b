/*
 * Retrofit interface whose uploadPhoto sends one multipart file part by POST to a full URL given
 * for each call, adds the token as an access_token query parameter, and delivers the parsed
 * PhotoUploadResponse through an RxJava Observable.
 */
package ru.valdatix.social.saransk.data.network;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

import ru.valdatix.social.saransk.domain.responces.PhotoUploadResponse;

public interface PhotoUploadService {
    @GET
    Observable<String> simpleRequest();

    @Multipart
    @POST
    Observable<PhotoUploadResponse> uploadPhoto(@Url() String url,
                                                @Part MultipartBody.Part file,
                                                @Query("access_token") String token);



}
