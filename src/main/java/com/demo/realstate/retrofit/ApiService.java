/*
 * Declares the property upload: a multipart body posted to the add script, with the answer typed
 * as a JSONObject.
 */
package com.demo.realstate.retrofit;

import org.json.JSONObject;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Retrofit calls of the API server. */
public interface ApiService {

    @POST("addproperty.php")
    Call<JSONObject> addProperty(@Body MultipartBody body);
}
