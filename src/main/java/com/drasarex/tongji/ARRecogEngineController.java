/*
 * Relays each recognized target string to every listener registered with the
 * ARRecogListenerManager singleton, in list order; with no listeners the call does nothing.
 */
package com.drasarex.tongji;

import com.drasarex.tongji.listener.ARRecogEngineListener;
import com.drasarex.tongji.listener.ARRecogListenerManager;

/**
 * 识别引擎各模块M层数据交互代理类
 *
 */
public class ARRecogEngineController implements ARRecogEngineListener {

    private static final String TAG = ARRecogEngineController.class
            .getSimpleName();

    public void OnRecognizedTarget(String target) {
        for (ARRecogEngineListener listener : ARRecogListenerManager
                .Instance().getEngineListenerList()) {
            listener.OnRecognizedTarget(target);
        }
    }
}
