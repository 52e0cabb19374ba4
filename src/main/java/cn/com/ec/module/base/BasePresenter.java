/*
 * Presenter contract with one method, detachView, for implementations to provide.
 */
package cn.com.ec.module.base;

public interface BasePresenter {

    void detachView();

}
