package com.lzy.okhttputils.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for the okhttputils library (not served): the answer to a request, as text.
 */
public abstract class StringCallback {

    public abstract void onSuccess(String s, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    public void parseNetworkFail(Call call, IOException e) {
    }
}
