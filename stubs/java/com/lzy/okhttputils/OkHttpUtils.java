package com.lzy.okhttputils;

import com.lzy.okhttputils.request.PostRequest;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the okhttputils library (not served), on okhttp3: requests built by chained calls
 * whose answer reaches a callback on the main thread.
 */
public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
