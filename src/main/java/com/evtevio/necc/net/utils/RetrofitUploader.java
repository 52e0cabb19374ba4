package com.evtevio.necc.net.utils;

import retrofit2.Retrofit;

/**
 * The Retrofit of uploads: the venue service, with time for a whole file.
 */
public class RetrofitUploader extends com.evtevio.necc.net.RetrofitFactory {

    private static Retrofit retrofit;

    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            retrofit = build(120);
        }
        return retrofit;
    }
}
