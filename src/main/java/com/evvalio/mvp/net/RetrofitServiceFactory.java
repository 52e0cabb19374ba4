/*
 * Builds Retrofit implementations of service interfaces, one new Retrofit per call. The base URL
 * is read by reflection from a public BASE_URL field on the interface. Every service shares the
 * injected OkHttpClient and Gson, and uses RxJava2 call adapters.
 */
package com.evvalio.mvp.net;

import android.text.TextUtils;

import com.google.gson.Gson;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Singleton
public class RetrofitServiceFactory {


    private Gson mGsonDateFormat;
    private OkHttpClient httpClient;

    @Inject
    public RetrofitServiceFactory(Gson mGsonDateFormat, OkHttpClient httpClient) {
        this.mGsonDateFormat = mGsonDateFormat;
        this.httpClient = httpClient;
    }

    public <S> S createService(Class<S> serviceClass) {
        String baseUrl = "";
        try {
            // The field must be public and hold a String; the argument to get is ignored for a
            // static field. Any failure is printed and leaves baseUrl empty.
            baseUrl = (String) serviceClass.getField("BASE_URL").get(serviceClass);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A non-empty value becomes the base URL; an empty one leaves the builder without one.
        Retrofit.Builder builder = TextUtils.isEmpty(baseUrl) ? new Retrofit.Builder() : new Retrofit.Builder().baseUrl(baseUrl);

        Retrofit retrofit = builder.client(httpClient)

                .addConverterFactory(GsonConverterFactory.create(mGsonDateFormat))

                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())


                .build();

        return retrofit.create(serviceClass);
    }
}
