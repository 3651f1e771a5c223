/*
 * Retrofit service that posts a recording as multipart: the text fields from the part map plus one
 * file part, sent to a full URL given per call, with the answer read as raw JSON.
 */
package com.zaldenix.mse;

import com.google.gson.JsonObject;

import java.util.Map;

import io.reactivex.Single;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

interface UploadService {
    @Multipart
    @POST
    Single<JsonObject> upload(@Url String url, @PartMap Map<String, RequestBody> params,
                              @Part MultipartBody.Part file);
}
