/*
 * Setup hooks for the three overlay views; only the retry hook must be implemented, and the other
 * two do nothing by default.
 */
package com.telvalix.ciie.ui.widget.loading;

import android.view.View;

/**
 * 加载、重试和空页面视图创建后的设置
 */
public abstract class OnLoadingAndRetryListener {

    public abstract void setRetryEvent(View retryView);

    public void setLoadingEvent(View loadingView) {
    }

    public void setEmptyEvent(View emptyView) {
    }
}
