/*
 * View contract: network check, loading indicator with optional text, error display.
 */
package cn.com.ec.module.base;

public interface BaseView {

    boolean isConnectNetwork();

    void showLoading();

    void showLoading(String message);

    void hideLoading();

    void showErrorMessage(Throwable e);

}
