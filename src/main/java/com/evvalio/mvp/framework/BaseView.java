package com.evvalio.mvp.framework;

/**
 * A view that shows one of the page states below.
 */
public interface BaseView {

    enum VIEW_STATE {
        LOADING, LOAD_SUCCESS, LOAD_EMPTY, LOAD_ERROR
    }

    void showRightPage(VIEW_STATE state);

    VIEW_STATE getViewState();
}
