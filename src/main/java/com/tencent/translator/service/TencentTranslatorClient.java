/*
 * Keeps a single client instance that, when initialized, stores the given Context and asks the
 * shared WebSocketManager to open its connection with it.
 */
package com.tencent.translator.service;

import android.content.Context;

import com.tencent.translator.module.network.WebSocketManager;

public class TencentTranslatorClient {
    /**
     * Tag for printing log.
     */
    private static final String TAG = "TXTranslatorClient";
    private Context mContext = null;

    /**
     * 单例实现。
     */
    private static class SingletonHolder {
        /**
         * Created when getInstance first loads this holder class; class initialization runs once,
         * so every caller gets the same object.
         */
        private static TencentTranslatorClient instance = new TencentTranslatorClient();
    }

    private TencentTranslatorClient() {
    }

    /**
     * 获取单例。
     */
    public static TencentTranslatorClient getInstance() {
        return TencentTranslatorClient.SingletonHolder.instance;
    }

    private void initImpl(Context context) {
        mContext = context;
        WebSocketManager.getInstance().connect(mContext);
    }

    public void init(Context context) {
        initImpl(context);
    }
}
