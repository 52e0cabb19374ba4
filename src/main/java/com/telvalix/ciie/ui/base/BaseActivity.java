/*
 * Provides the shared base for the app's activities. onCreate sets up the status bar, inflates the
 * layout from bindLayout, binds views and creates the presenter, then runs initData and bindEvent
 * in that order. A global-layout listener on the content view turns layout passes into
 * showKeyboard and hideKeyboard callbacks. The BaseView methods drive one lazily created loading
 * dialog and the network and error toasts. onDestroy removes the listener and detaches the
 * presenter, and the static isForeground flag tracks whether any subclass instance is between
 * onResume and onPause.
 */
package com.telvalix.ciie.ui.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.ButterKnife;

import cn.com.ec.module.base.BasePresenter;
import cn.com.ec.module.base.BaseView;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.telvalix.ciie.R;
import cn.com.ec.module.exception.ApiException;
import cn.com.ec.module.dialog.LoadingDialog;
import util.ViewUtils;
import log.Logger;
import com.tencent.translator.module.network.NetworkUtil;
import necc.app.core.util.ToastUtils;

import org.cchao.statusbarlib.StatusBarUtil;

/**
 * @describe 所有Activity的父类
 */
public abstract class BaseActivity<T extends BasePresenter> extends RxAppCompatActivity implements BaseView,ViewTreeObserver.OnGlobalLayoutListener {

    private final String TAG=BaseActivity.class.getSimpleName();

    private LoadingDialog loadingDialog;
    /**
     * 绑定Presenter
     */
    protected abstract T bindPresenter();

    /**
     * 绑定布局
     */
    protected abstract int bindLayout();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 绑定事件
     */
    protected abstract void bindEvent();

    private T presenter;

    /**
     * Static, so it is shared by every BaseActivity subclass; moving from one activity to another
     * pauses the first (false) before resuming the second (true).
     */
    public static boolean isForeground;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        /** 状态栏颜色为0时使用透明状态栏 */
        if (getStatusBarColor() == 0) {
            // A getStatusBarColor of 0 selects a transparent bar; the status bar is styled before
            // super.onCreate and before any content is set.
            StatusBarUtil.setTransparentStatusBar(this);
        } else {
            StatusBarUtil.setStatusBarColor(this, getStatusBarColor());
        }

        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind below, since binding looks up views in
        // it.
        setContentView(bindLayout());
        rootView = getWindow().getDecorView().findViewById(android.R.id.content);//获得根视图
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);//监听视图变化

        ButterKnife.bind(this);

        // The presenter is created before initData and bindEvent so both can use getPresenter.
        presenter = bindPresenter();
        initData();
        bindEvent();
    }

    /**
     * 获得状态栏颜色
     * @return
     */
    protected int getStatusBarColor() {
        // Defaults to the white colour resource; subclasses return 0 for a transparent bar or
        // another colour int.
        return this.getResources().getColor(R.color.white);
    }

    /**
     * 获得Presenter
     */
    protected T getPresenter() {
        return presenter;
    }

    //加载
    @Override
    public final void showLoading() {
        showLoading(null);
    }

    @Override
    public final void showLoading(String message) {
        // The dialog is created once per activity and reused; later calls only reshow it if it is
        // hidden and replace its text.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(this);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // A null or empty message falls back to the default loading string.
        if (!TextUtils.isEmpty(message)) {
            loadingDialog.setLoadingText(message);
        } else {
            loadingDialog.setLoadingText(getString(R.string.loading_default));
        }
    }

    //隐藏加载框
    @Override
    public final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //是否已连接到网络
    @Override
    public final boolean isConnectNetwork() {
        if (NetworkUtil.isNetworkConnected(this)) {
            return true;
        }
        // Besides answering, an offline check shows a toast, so callers need not show their own.
        ToastUtils.show(this, getString(R.string.not_network));
        return false;
    }

    //获取错误信息
    @Override
    public void showErrorMessage(Throwable e) {
        hideLoading();
        // ApiException messages are shown as they are; any other error shows the offline toast
        // through isConnectNetwork when there is no network, and is only logged when there is.
        if (e instanceof ApiException) {
            ToastUtils.show(this, e.getMessage());
        } else if (isConnectNetwork()) {
            Logger.debug(TAG, "请求失败");
        }
    }

    //获得FrameLayout根视图
    private View rootView;

    @Override
    public void onGlobalLayout() {
        if(rootView==null) {
            return;
        }

        /* 该视图内容变化时回调 */
        Rect visibleFrame = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        // Height of the root view hidden below the visible frame: a root of 2000 px with a visible
        // bottom of 1200 px gives 800, which is above the 300 px threshold and counts as keyboard
        // shown.
        int rootInvisibleHeight = rootView.getRootView().getHeight() - visibleFrame.bottom;
        //监听键盘状态有效
        boolean keyboardState = ViewUtils.isKeyboardShown(rootView);
        boolean isShow = isAdjustPan() ? keyboardState : (rootInvisibleHeight > 300);
        // These callbacks fire on each layout pass, not only when the keyboard state changes, so
        // overrides must tolerate repeated calls.
        if (isShow) {
            showKeyboard();
        } else {
            if (!keyboardState) {//防止闪屏
                // The hide callback is delayed 50 ms and only posted when ViewUtils also reports
                // no keyboard.
                rootView.postDelayed(() -> hideKeyboard(), 50);
            }
        }
    }

    /**
     * 键盘弹出回调
     */
    protected void showKeyboard() {

    }

    /**
     * 键盘收起回调
     */
    protected void hideKeyboard() {

    }

    /**
     * 是否按adjustPan模式判断软键盘状态
     */
    protected boolean isAdjustPan() {
        // The default of false uses the 300 px height check; true trusts ViewUtils.isKeyboardShown
        // alone.
        return false;
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Any loading dialog is dismissed when the activity leaves the foreground.
        hideLoading();
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rootView != null) {
            // Unregistering stops layout callbacks to a destroyed activity; the presenter is then
            // detached and cleared, so getPresenter returns null afterwards.
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);//移除全局变化监听
        }

        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public Resources getResources() {//解决字体大小不随系统改变而改变
        Resources res = super.getResources();
        Configuration config=new Configuration();
        // setToDefaults resets fontScale to 1, so text keeps its size whatever the system font
        // setting is; this runs on every getResources call.
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics());
        return res;
    }
}
