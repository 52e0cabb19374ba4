/*
 * Fragment that shows a fixed introduction page from workUrl in a WebView as soon as its view is
 * set up. The WebView gets the same kind of settings as the detail screen's web tabs, and any SSL
 * certificate error cancels the load. newInstance stores a Serializable under the inherited
 * ARGUMENTS key.
 */
package com.evtevio.necc.view.activity.scan;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.naviguy.necc.R;
import com.evtevio.necc.view.base.SdkBaseFragment;

import java.io.Serializable;

public class ScanHomeFragment extends SdkBaseFragment {

    WebView idWebViewFromScanHomeFragment;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_scan_home;
    }

    @Override
    public void initView() {
        super.initView();
        // The field is looked up before loadWebView, which configures and loads it.
        idWebViewFromScanHomeFragment = rootView.findViewById(R.id.idWebViewFromScanHomeFragment);
        loadWebView();

        rootView.findViewById(R.id.idOpenArScanHomeFragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Public constant, so other code can refer to the same page address.
     */
    public static final String workUrl = "https://app.example/resources/html/swissarintro.html";

    private void loadWebView() {
        WebSettings webSettings = idWebViewFromScanHomeFragment.getSettings();
        setWebViewSetting(webSettings);
        idWebViewFromScanHomeFragment.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling leaves the page unloaded whenever the certificate is rejected.
                handler.cancel();
            }
        });
        idWebViewFromScanHomeFragment.loadUrl(workUrl);
    }

    public static ScanHomeFragment newInstance(Serializable o) {

        ScanHomeFragment fragment = new ScanHomeFragment();

        Bundle args = new Bundle();
        // The arguments are attached before the fragment is returned, so they are in place before
        // it is added anywhere.
        args.putSerializable(ARGUMENTS, o);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Matches the detail screen's settings, except that the default text encoding is not set here.
     */
    public void setWebViewSetting(WebSettings s) {
        s.setJavaScriptEnabled(true);
        s.setUseWideViewPort(true);

        s.setLoadWithOverviewMode(true);
        //是否使用内置的缩放机制
        s.setBuiltInZoomControls(true);
        //是否使用屏幕上的放大缩小控件
        s.setDisplayZoomControls(false);

        //设置缓存模式
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置是否允许访问文件数据
        s.setAllowFileAccess(false);
        //支持缩放
        s.setSupportZoom(true);
        s.setLoadWithOverviewMode(false);
        s.setJavaScriptCanOpenWindowsAutomatically(false);

    }
}
