package com.lzy.okhttputils.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the okhttputils library (not served): a POST request, with headers and a JSON body.
 * A reply with a success code reaches onSuccess, another code onError, a failed connection
 * parseNetworkFail.
 */
public class PostRequest {

    private final String url;
    private Object tag;
    private final Headers.Builder headers = new Headers.Builder();
    private long connectTimeout = 10000;
    private RequestBody body = RequestBody.create(null, new byte[0]);

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest headers(String name, String value) {
        headers.set(name, value);
        return this;
    }

    /**
     * @param millis how long connecting may take
     */
    public PostRequest connTimeOut(long millis) {
        connectTimeout = millis;
        return this;
    }

    /**
     * Sends the text as the JSON body.
     */
    public PostRequest upJson(String json) {
        body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
        return this;
    }

    public void execute(StringCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).tag(tag).headers(headers.build()).post(body).build();
        OkHttpUtils.getOkHttpClient().newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed connection reaches only parseNetworkFail in this stub, unlike
                // okhttputils, which then also calls onError.
                main.post(() -> callback.parseNetworkFail(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                main.post(() -> {
                    if (response.isSuccessful()) {
                        callback.onSuccess(body, call, response);
                    } else {
                        callback.onError(call, response, new IOException("HTTP " + response.code()));
                    }
                });
            }
        });
    }
}
