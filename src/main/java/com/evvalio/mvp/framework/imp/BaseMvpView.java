package com.evvalio.mvp.framework.imp;

import com.evvalio.mvp.framework.BaseView;

/**
 * A view that keeps its presenters by name in an MvpDelegate.
 */
public interface BaseMvpView<P extends BasePresenter> extends BaseView {

    void addPresenter(String presenterKey, P presenter);

    P getPresenter(String presenterKey);

    MvpDelegate getmVpDelegate();

    void destory();
}
