package com.tencent.translator.utils;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One OkHttpClient for all the SDK's HTTP requests.
 */
public class OkHttpUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void enqueue(Request request, Callback callback) {
        CLIENT.newCall(request).enqueue(callback);
    }
}
