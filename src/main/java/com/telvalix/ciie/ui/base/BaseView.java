/*
 * Contract a screen fulfils to report errors, show or hide loading, and report connectivity.
 */
package com.telvalix.ciie.ui.base;

public interface BaseView {

    void showErrorMessage(Throwable throwable);


    void showLoading();

    void showLoading(String msg);

    void hideLoading();

    boolean isConnectNetwork();
}
