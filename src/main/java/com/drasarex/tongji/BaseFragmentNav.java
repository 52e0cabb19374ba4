/*
 * Hosts a Unity player inside a fragment and loads the navigation scene into it. initView builds
 * the player and makes this fragment the sole listener of the launcher and navigation managers. It
 * then registers the native launcher and navigation callbacks and asks the launcher for the
 * navigation scene, so the listeners are in place before the scene starts. Lifecycle, memory,
 * configuration and input callbacks are then passed on to the player. onDestroy unregisters the
 * fragment and quits the player, and finish pauses the player before ending the activity.
 */
package com.drasarex.tongji;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.drasarex.tongji.listener.ARNavEngineListener;
import com.drasarex.tongji.listener.ARNavListenerManager;
import com.drasarex.tongji.listener.EnumUnityScene;
import com.drasarex.tongji.listener.UnityLauncherListener;
import com.drasarex.tongji.listener.UnityLauncherListenerManager;
import com.evtevio.necc.view.base.AbstractBaseFragment;
import com.unity3d.player.UnityPlayer;

/**
 * 加载导航场景
 *
 */
public abstract class BaseFragmentNav extends AbstractBaseFragment implements
        UnityLauncherListener, ARNavEngineListener {

    /**
     * Set only by finish(). Once true, onPause skips pausing the player, because finish() has
     * already paused it.
     */
    private boolean isFinish = false;

    @Override
    protected abstract int getLayoutId();

    public UnityPlayer mUnityPlayer;

    public void initView() {
        Log.d("BaseFragmentNav", "HiAR SDK Version:"
                + Constants.SDK_VERSION);
        // The player must exist before the lifecycle and input methods below run, since most of
        // them use it with no null check.
        mUnityPlayer = new UnityPlayer(context);
        // Clearing both managers first drops listeners left by an earlier screen. After the adds,
        // this fragment is the only listener, so ARNavEngineController's first-listener-only
        // callbacks reach it.
        ARNavListenerManager.Instance().clearAllListener();
        UnityLauncherListenerManager.Instance().clearAllListener();
        // 作为各监听事件的观察者添加管理器
        UnityLauncherListenerManager.Instance().addEngineListener(this);
        ARNavListenerManager.Instance().addEngineListener(this);
        //注册引擎各模块接口数据回调
        UnityApiManager.InitUnityLauncher();
        //注册导航模块数据回调
        UnityApiManager.InitNative();

        //设置当前场景类型为ARNav
        UnityLauncherController.LauncherUnityScene(EnumUnityScene.UnityScene_ARNav);
    }

    /**
     * Left empty, so broadcasts of registerCallback and requestJson from ARNavEngineController do
     * nothing here unless a subclass overrides them.
     */
    @Override
    public void registerCallback() {

    }

    @Override
    public void requestJson(int type) {

    }

    @Override
    public void onDestroy() {
        // The fragment is removed from both managers before the player quits, so no later engine
        // callback is routed to it.
        ARNavListenerManager.Instance().removeEngineListener(this);
        UnityLauncherListenerManager.Instance().removeEngineListener(this);
        //保持与unity activity生命周期一致
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (!isFinish) {
            //保持与unity activity生命周期一致
            mUnityPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //保持与unity activity生命周期一致
        mUnityPlayer.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
        //保持与unity activity生命周期一致
        mUnityPlayer.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        //保持与unity activity生命周期一致
        mUnityPlayer.stop();
    }

    // Low Memory Unity
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Trim Memory Unity
    public void onTrimMemory(int level) {
        // Only the critical running level triggers lowMemory; every other level is ignored. The
        // null check covers calls made before initView.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            if (mUnityPlayer != null)
                mUnityPlayer.lowMemory();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (mUnityPlayer != null)
            mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Pass events straight to UnityPlayer
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE key events are injected here. Every other action returns true
        // without reaching the player through this method.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return true;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * 调用该方法销毁当前unity场景
     */
    public void close() {
        //设置当前场景类型为empty，即销毁当前unity场景
        UnityLauncherController.LauncherUnityScene(EnumUnityScene.UnityScene_Empty);
    }

    /**
     * 调用该方法finish直接结束当前的Activity，不判断unity的状态
     */
    public void finish() {
        //保持与unity activity生命周期一致
        mUnityPlayer.pause();
        // Set before the activity finishes, so the onPause that follows does not pause the player
        // a second time.
        isFinish = true;
        getActivity().finish();
    }
}
