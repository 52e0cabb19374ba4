/*
 * Builds the Retrofit for the venue service's REST calls. getInstance lazily makes one shared
 * instance with 15 s timeouts. build, which RetrofitUploader also uses for its 120 s instance,
 * gives OkHttp one timeout for connecting, reading and writing, and adds a Gson converter for
 * request and response bodies.
 */
package com.evtevio.necc.net;

import com.evtevio.necc.net.config.APIConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit of the venue service's REST calls, at APIConfig.BASE_PATH.
 */
public class RetrofitFactory {

    private static Retrofit retrofit;

    /**
     * Synchronized so that two first calls on different threads cannot both build.
     */
    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            retrofit = build(15);
        }
        return retrofit;
    }

    protected static Retrofit build(int timeoutSeconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder().baseUrl(APIConfig.BASE_PATH).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }
}
