/*
 * Builds a new Retrofit instance on every call, with the server URL as base and Gson as the body
 * converter, and returns an implementation of the given interface.
 */
package com.demo.realstate.retrofit;

import com.demo.realstate.extra.URLConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds Retrofit services on the API server. */
public class ApiClient {

    public static <S> S createService(Class<S> serviceClass) {
        return new Retrofit.Builder().baseUrl(URLConstants.serverUrl)
                .addConverterFactory(GsonConverterFactory.create()).build().create(serviceClass);
    }
}
