/*
 * Builds LoadingAndRetryManager instances with a default listener that binds the loading, retry
 * and empty views to the hosting screen. When a fragment is passed, only the fragment is checked
 * for OnRetryInterface or OnEmptyInterface; otherwise the activity is. A view is left unbound when
 * the chosen host lacks the interface. Retry clicks check network connectivity first and show a
 * toast instead of calling onRetry when offline.
 */
package com.telvalix.ciie.ui.widget.loading;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvalix.ciie.R;
import com.telvalix.ciie.impl.OnEmptyInterface;
import com.telvalix.ciie.impl.OnRetryInterface;
import com.tencent.translator.module.network.NetworkUtil;
import necc.app.core.util.ToastUtils;

/**
 * LoadingManager默认的事件辅助器.
 *
 */

public class LoadingAndRetryHelper {

    /**
     * Private constructor, so the class is used only through its static factories.
     */
    private LoadingAndRetryHelper() {

    }

    public static LoadingAndRetryManager getDefaultManager(Object target, Activity activity) {
        return LoadingAndRetryManager.generate(target, getDefaultListener(activity, null));
    }

    public static LoadingAndRetryManager getDefaultManager(Object target, Fragment fragment) {
        // Call this only after the fragment is attached, because its activity is used for network
        // checks, toasts and string lookup.
        return LoadingAndRetryManager.generate(target, getDefaultListener(fragment.getActivity(), fragment));
    }

    private static OnLoadingAndRetryListener getDefaultListener(final Activity activity, final Fragment fragment) {
        return new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                // Example: a fragment without OnRetryInterface leaves both retry views without
                // click handlers, even if its activity implements the interface.
                if (fragment != null && !(fragment instanceof OnRetryInterface)) return;
                if (fragment == null && !(activity instanceof OnRetryInterface)) return;
                // The retry image and the retry text get identical handlers, so either one
                // triggers a retry.
                retryView.findViewById(R.id.img_base_retry).setOnClickListener(v -> {
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        ToastUtils.show(activity, activity.getString(R.string.not_network));
                        return;
                    }

                    if (fragment == null) ((OnRetryInterface) activity).onRetry();
                    else ((OnRetryInterface) fragment).onRetry();
                });
                retryView.findViewById(R.id.text_base_retry).setOnClickListener(v -> {
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        ToastUtils.show(activity, activity.getString(R.string.not_network));
                        return;
                    }

                    if (fragment == null) ((OnRetryInterface) activity).onRetry();
                    else ((OnRetryInterface) fragment).onRetry();

                });
            }

            @Override
            public void setLoadingEvent(View loadingView) {
                ProgressBar pb_loading = loadingView.findViewById(R.id.pb_loading);
                // A black MULTIPLY filter darkens the indeterminate spinner, whatever its
                // drawable's own colors.
                pb_loading.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
            }

            @Override
            public void setEmptyEvent(View emptyView) {
                if (fragment != null && !(fragment instanceof OnEmptyInterface)) return;
                if (fragment == null && !(activity instanceof OnEmptyInterface)) return;
                String emptyContent;
                if (fragment == null) emptyContent = ((OnEmptyInterface) activity).getEmptyContent();
                else emptyContent = ((OnEmptyInterface) fragment).getEmptyContent();
                // Null or empty content leaves the layout's existing empty text in place.
                if (!TextUtils.isEmpty(emptyContent)) {
                    TextView textView = emptyView.findViewById(R.id.text_base_empty);
                    textView.setText(emptyContent);
                }
            }

        };
    }
}
