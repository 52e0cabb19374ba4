/*
 * Wraps a content view in place in a FrameLayout that also holds loading, retry and empty views
 * inflated from layouts, and shows one of the four at a time. The constructor puts the container
 * into the content view's old slot in its parent with its old layout parameters, passes the three
 * overlay views to the listener for setup, and starts on the content.
 */
package com.telvalix.ciie.ui.widget.loading;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telvalix.ciie.R;

/**
 * 在内容视图的位置上切换内容、加载、重试和空页面：内容视图被放进一个同样大小的容器里，其余三个视图盖在它上面。
 */
public class LoadingAndRetryManager {

    private final View contentView;
    private final View loadingView;
    private final View retryView;
    private final View emptyView;

    private LoadingAndRetryManager(View contentView, OnLoadingAndRetryListener listener) {
        this.contentView = contentView;
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // The index and params are read before removal so that the container takes the exact slot
        // and size the content view had.
        int index = parent.indexOfChild(contentView);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        parent.removeView(contentView);
        FrameLayout container = new FrameLayout(contentView.getContext());
        // Inside the container the content fills it, because its original params now belong to the
        // container.
        container.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = LayoutInflater.from(contentView.getContext());
        loadingView = inflater.inflate(R.layout.base_loading, container, false);
        retryView = inflater.inflate(R.layout.base_retry, container, false);
        emptyView = inflater.inflate(R.layout.base_empty, container, false);
        container.addView(loadingView);
        container.addView(retryView);
        container.addView(emptyView);
        parent.addView(container, index, params);
        listener.setLoadingEvent(loadingView);
        listener.setRetryEvent(retryView);
        listener.setEmptyEvent(emptyView);
        // The overlays are added visible, so starting on the content is what hides them.
        showContent();
    }

    /**
     * @param target the content view, which must have a parent
     */
    public static LoadingAndRetryManager generate(Object target, OnLoadingAndRetryListener listener) {
        // A target that is not a View throws ClassCastException, and one without a parent fails
        // with a NullPointerException in the constructor.
        return new LoadingAndRetryManager((View) target, listener);
    }

    public void showContent() {
        show(contentView);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showRetry() {
        show(retryView);
    }

    private void show(View shown) {
        // All four views are set on each call, so any switch leaves exactly one VISIBLE and three
        // GONE.
        for (View view : new View[]{contentView, loadingView, retryView, emptyView}) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }
}
