package com.telvalix.ciie.ui.base;

/**
 * @describe 所有的Presenter父类
 */
public interface BasePresenter {
    /**
     * 解除与View的绑定
     */
    void detachView();
}
