/*
 * Fragment counterpart of BaseActivity: onCreateView inflates bindLayout, binds views, caches the
 * host activity and creates the presenter, then calls initData and bindEvent. The loading, network
 * and error methods forward to the host BaseActivity, so a fragment shares its host's single
 * loading dialog and toasts. onDestroyView unbinds the views and detaches the presenter.
 */
package com.telvalix.ciie.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.ec.module.base.BasePresenter;
import cn.com.ec.module.base.BaseView;

import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * @describe 所有Fragment的父类
 */
public abstract class BaseFragment<T extends BasePresenter> extends RxFragment implements BaseView {

    private final String TAG=BaseFragment.class.getSimpleName();
    protected BaseActivity baseActivity;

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
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(bindLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // The cast requires the host to be a BaseActivity; any other host throws
        // ClassCastException here.
        baseActivity = (BaseActivity) getActivity();
        // Created before initData and bindEvent so they can use getPresenter; a new presenter is
        // made each time the view is recreated.
        presenter = bindPresenter();
        initData();
        bindEvent();

        return view;
    }

    protected T getPresenter() {
        return presenter;
    }

    @Override
    public void showLoading() {
        baseActivity.showLoading();
    }

    @Override
    public void showLoading(String message) {
        baseActivity.showLoading(message);
    }

    @Override
    public void hideLoading() {
        baseActivity.hideLoading();
    }

    @Override
    public boolean isConnectNetwork() {
        return baseActivity.isConnectNetwork();
    }

    @Override
    public void showErrorMessage(Throwable e) {
        baseActivity.showErrorMessage(e);
    }

    /**
     * 返回键监听回调
     *
     * @return
     */
    public boolean onBackPressed() {
        // The default of false means the fragment does not consume the back press.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbinder is null if onCreateView never ran, hence the check.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
