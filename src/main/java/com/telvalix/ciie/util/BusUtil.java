/*
 * Hands every caller one shared Otto bus. A post made on the main thread is delivered straight
 * away, and a post from any other thread is first queued to the main looper.
 */
package com.telvalix.ciie.util;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * 事件总线：页面的 JS 接口在自己的线程上发事件，订阅者都在主线程上收到。
 */
public class BusUtil {

    private static final Bus BUS = new Bus() {
        private final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public void post(Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                // Queued behind whatever already waits on the main looper, so delivery comes later
                // than the post call and keeps queue order.
                main.post(() -> super.post(event));
            }
        }
    };

    public static Bus getInstance() {
        return BUS;
    }
}
