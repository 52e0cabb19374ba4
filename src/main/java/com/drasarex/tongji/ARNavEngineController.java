/*
 * Forwards navigation-engine callbacks to the listeners held by the ARNavListenerManager
 * singleton. The three void callbacks go to every registered listener in list order. Each
 * int-returning callback goes only to the first listener and hands back its result, or 0 when no
 * listener is registered. The controller keeps no state of its own, so whom it reaches depends on
 * what was added to or cleared from the manager beforehand, as BaseFragmentNav.initView does.
 */
package com.drasarex.tongji;

import com.drasarex.tongji.listener.ARNavEngineListener;
import com.drasarex.tongji.listener.ARNavListenerManager;

/**
 * 导航引擎各模块M层数据交互代理类
 *
 */
public class ARNavEngineController implements ARNavEngineListener {

    private static final String TAG = ARNavEngineController.class
            .getSimpleName();

    public void registerCallback() {
        for (ARNavEngineListener listener : ARNavListenerManager.Instance()
                .getEngineListenerList()) {
            listener.registerCallback();
        }
    }

    /**
     * The type code is passed unchanged to each listener; with an empty list nothing happens.
     */
    public void requestJson(int type) {
        for (ARNavEngineListener listener : ARNavListenerManager.Instance()
                .getEngineListenerList()) {
            listener.requestJson(type);
        }
    }

    public void OnStartup() {
        for (ARNavEngineListener listener : ARNavListenerManager.Instance()
                .getEngineListenerList()) {
            listener.OnStartup();
        }
    }

    // 以下回调只转发给第一个监听者
    public int OnFrameUpdate(boolean viewvalid) {
        // The result stays 0 when the list is empty. The break stops the loop after one call, so
        // only the first listener in the manager's list sees this callback and the others never
        // run.
        int result = 0;
        for (ARNavEngineListener listener : ARNavListenerManager.Instance()
                .getEngineListenerList()) {
            result = listener.OnFrameUpdate(viewvalid);
            break;
        }
        return result;
    }

    public int OnLabelClick(String id) {
        int result = 0;
        for (ARNavEngineListener listener : ARNavListenerManager.Instance()
                .getEngineListenerList()) {
            result = listener.OnLabelClick(id);
            break;
        }
        return result;
    }

    public int OnLabelClose() {
        int result = 0;
        for (ARNavEngineListener listener : ARNavListenerManager.Instance()
                .getEngineListenerList()) {
            result = listener.OnLabelClose();
            break;
        }
        return result;
    }

    public int OnNaviEnter(String scenename) {
        int result = 0;
        for (ARNavEngineListener listener : ARNavListenerManager.Instance()
                .getEngineListenerList()) {
            result = listener.OnNaviEnter(scenename);
            break;
        }
        return result;
    }

    public int OnNaviExit() {
        int result = 0;
        for (ARNavEngineListener listener : ARNavListenerManager.Instance()
                .getEngineListenerList()) {
            result = listener.OnNaviExit();
            break;
        }
        return result;
    }

    public int OnSubmitComment(String msg) {
        int result = 0;
        for (ARNavEngineListener listener : ARNavListenerManager.Instance()
                .getEngineListenerList()) {
            result = listener.OnSubmitComment(msg);
            break;
        }
        return result;
    }

    public int OnPoolBecomeEmpty() {
        int result = 0;
        for (ARNavEngineListener listener : ARNavListenerManager.Instance()
                .getEngineListenerList()) {
            result = listener.OnPoolBecomeEmpty();
            break;
        }
        return result;
    }

    public int OnUpdateLoop() {
        int result = 0;
        for (ARNavEngineListener listener : ARNavListenerManager.Instance()
                .getEngineListenerList()) {
            result = listener.OnUpdateLoop();
            break;
        }
        return result;
    }
}
