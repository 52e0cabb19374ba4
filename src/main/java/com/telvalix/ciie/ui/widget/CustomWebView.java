/*
 * Wraps an X5 web view in a frame with a progress bar and a retry panel, and switches among them
 * as pages start, progress, fail and finish. Callers pass a URL and the hosting activity through
 * loadUrl, and the activity is kept for the permission request, preference reads and the
 * JavaScript bridges. Two bridges, named "Android" and "android", are attached while the target
 * URL is an http or https page on one fixed site host and removed for any other URL; this check
 * runs on load, on link navigation and on back navigation. One exact link opens a recorder screen
 * after a microphone permission request instead of loading in place. Detaching from the window
 * destroys the web view and nulls the field, which the page callbacks test before touching views.
 */
package com.telvalix.ciie.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.telvalix.ciie.App;
import com.telvalix.ciie.R;
import com.telvalix.ciie.ui.activity.MainActivity;
import com.telvalix.ciie.ui.activity.MapActivity;
import com.telvalix.ciie.ui.activity.presenter.SaoMaActivity;
import cn.com.ec.module.translation.TranslateActivity;
import com.telvalix.ciie.ui.base.BaseJsInteraction;
import com.telvalix.ciie.ui.recorder.RecorderActivity;
import log.Logger;
import com.tencent.translator.module.network.NetworkUtil;
import prefs.SharedPrefs;
import necc.app.core.util.ToastUtils;

import java.util.List;

/**
 * 腾讯WebView封装
 */
public class CustomWebView extends FrameLayout {
    private final static String TAG = CustomWebView.class.getSimpleName();
    /**
     * Null once destroyWebView has run; the page callbacks test for that before touching views.
     */
    public X5WebView webView;

    private HorizontalProgressView hpLoading;
    private LinearLayout llRetry;
    /**
     * Page that retry reloads: the URL given to loadUrl, replaced by the failing URL when
     * onReceivedError fires.
     */
    private String nowUrl;
    /**
     * Set only by loadUrl and null before it; the permission flow, the preference reads and both
     * bridges use it.
     */
    private Activity activity;
    /**
     * Optional; once set through setTitleView it shows each page title reported by the chrome
     * client.
     */
    private TextView titleView;
    String result = "";

    public String getNowUrl() {
        return nowUrl;
    }

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this frame as parent attaches the layout, so the three children are
        // looked up in that inflated tree.
        View inflate = LayoutInflater.from(context).inflate(R.layout.widget_custom_webview, this);
        webView = inflate.findViewById(R.id.wb_custom_webview);
        hpLoading = inflate.findViewById(R.id.hp_custom_loading);
        llRetry = inflate.findViewById(R.id.ll_custom_retry);

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        // The extension's own scrollbars are hidden as well, only when the extension object is
        // present.
        if (webView.getX5WebViewExtension() != null) {
            webView.getX5WebViewExtension().setHorizontalScrollBarEnabled(false);//水平不显示
            webView.getX5WebViewExtension().setVerticalScrollBarEnabled(false); //垂直不显示
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Progress can still arrive after destroyWebView has nulled the field, so the
                // update is skipped then.
                if (hpLoading == null || CustomWebView.this.webView == null) return;
                hpLoading.setProgress(i);
                // The web view, hidden by onPageStarted when offline, by onReceivedError or by
                // retry, is shown again only when progress reaches 100.
                if (i == 100) {
                    hpLoading.setVisibility(GONE);
                    CustomWebView.this.webView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                if (titleView != null) {
                    titleView.setText(s);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                if (hpLoading == null || llRetry == null || CustomWebView.this.webView == null) return;
                // Offline at page start hides the web view and shows the retry panel; online hides
                // any earlier retry panel. Either way the bar restarts from 0 and is shown.
                if (NetworkUtil.isNetworkConnected(getContext())) {
                    llRetry.setVisibility(GONE);
                } else {
                    CustomWebView.this.webView.setVisibility(GONE);
                    llRetry.setVisibility(VISIBLE);
                }
                hpLoading.setProgress(0);
                hpLoading.setVisibility(VISIBLE);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public boolean shouldOverrideKeyEvent(com.tencent.smtt.sdk.WebView webView, KeyEvent keyEvent) {
                return super.shouldOverrideKeyEvent(webView, keyEvent);
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                if (CustomWebView.this.webView == null) return;
                // Keeping the failing URL means retry reloads that page rather than the one first
                // passed to loadUrl.
                nowUrl = s1;
                CustomWebView.this.webView.setVisibility(GONE);
                llRetry.setVisibility(VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, final String s) {
                // One exact URL is not loaded in place: after a microphone permission request it
                // opens RecorderActivity with request code 11, and true is returned. Example: all
                // granted and a language preference of "en" give that URL followed by
                // &allowShake=1&allowRec=1&language=en; a partial grant gives allowRec=0. activity
                // must already be set by loadUrl.
                if (s.equals("https://ai.expo-assistant.example/?from=app")){
                    XXPermissions.with(activity)
                            .permission("android.permission.RECORD_AUDIO")
                            .request(new OnPermission() {

                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    Logger.debug("permission:", Boolean.toString(isAll));
                                    // Falls back to zh-CN when the language preference has never
                                    // been written, for example by synCookies.
                                    String language = (String) SharedPrefs.get(activity, "language", "zh-CN");

                                    String newUrl = s + "&allowShake=1&allowRec=" + (isAll ? "1" : "0") + "&language=" + language;

                                    Intent intent = new Intent(activity, RecorderActivity.class);
                                    intent.putExtra("URL", newUrl);
                                    activity.startActivityForResult(intent, 11);
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    // A refusal still opens the recorder, only with recording
                                    // flagged off.
                                    Logger.debug("nopermission:", Boolean.toString(quick));

                                    String language = (String) SharedPrefs.get(activity, "language", "zh-CN");
                                    String newUrl = s + "&allowShake=1&allowRec=0&language=" + language;

                                    Intent intent = new Intent(activity, RecorderActivity.class);
                                    intent.putExtra("URL", newUrl);
                                    activity.startActivityForResult(intent, 11);
                                }
                            });
                        return true;
                }

                // Other links keep loading in the web view; bridges are synced first so the new
                // page gets only the interfaces its URL allows.
                syncBridges(s);
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest) {
                // Request-based variant: bridges follow the request URL when there is one, and
                // loading is left to the default handling.
                if (webResourceRequest != null && webResourceRequest.getUrl() != null) {
                    syncBridges(webResourceRequest.getUrl().toString());
                }
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (CustomWebView.this.webView == null) return;
                // Each finished page is asked to refresh its message count.
                refreshPuchase();
            }
        });

        llRetry.setOnClickListener(view -> retry());

    }

    public void refreshPuchase() {
        // The JavaScript call runs only while the refreshInfoFlag preference is false or unset,
        // since the default passed here is false; the page must define getNewMsgNum.
        if (!(Boolean) SharedPrefs.get(App.getInstance(), "refreshInfoFlag", false)) {
            webView.loadUrl("javascript:getNewMsgNum()");//刷新页面上的消息数
        }
    }

    private void retry() {
        // Offline, only a toast is shown and nothing is reloaded.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            ToastUtils.show(getContext(), getContext().getString(R.string.not_network));
        } else {
            // MainActivity is notified through its static instance, which must already be set. The
            // web view is hidden before nowUrl reloads and reappears when progress reaches 100.
            MainActivity.instance.onRetry();
            webView.setVisibility(GONE);
            loadUrl(nowUrl, activity);
        }

    }

    public void loadUrl(String url, Activity activity) {

        // Both fields are stored before loading so that retry and the bridges reuse them.
        nowUrl = url;

        this.activity = activity;

        webView.getSettings();

        // 仅对本站页面开放 JS 接口
        syncBridges(url);
        webView.loadUrl(url);

    }

    private void syncBridges(String url) {
        if (webView == null) return;
        // Each sync on a site URL registers fresh bridge objects bound to the current activity:
        // BaseJsInteraction as "Android" and MainJsInteraction as "android", names that differ
        // only in case.
        if (isSiteUrl(url)) {
            webView.addJavascriptInterface(new BaseJsInteraction(activity), "Android");
            webView.addJavascriptInterface(new MainJsInteraction(activity), "android");
        } else {
            webView.removeJavascriptInterface("Android");
            webView.removeJavascriptInterface("android");
        }
    }

    private static boolean isSiteUrl(String url) {
        // Null or empty gives false. The scheme must be http or https and the host must equal the
        // site host exactly, ignoring case, so a subdomain gives false; a port has no effect
        // because only the host is compared.
        if (url == null || url.isEmpty()) return false;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && "www.expo-site.example".equalsIgnoreCase(uri.getHost());
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        // History navigation does not pass shouldOverrideUrlLoading, so the bridges follow the
        // entry gone back to.
        int back = webView.copyBackForwardList().getCurrentIndex() - 1;
        // Example: current index 3 gives 2, whose URL decides the bridges; at index 0 the result
        // is -1 and no sync happens.
        if (back >= 0) {
            syncBridges(webView.copyBackForwardList().getItemAtIndex(back).getUrl());
        }
        webView.goBack();
    }

    public void setTitleView(TextView titleView){
        this.titleView = titleView;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The web view is torn down before the frame's own detach handling runs.
        destroyWebView();
        super.onDetachedFromWindow();
    }

    private void destroyWebView() {
        // Teardown order: blank page, clear history, detach from this frame, drop child views,
        // destroy, then null the field that the callbacks check.
        if (webView != null) {
            //加载空内容
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            //清除历史记录
            webView.clearHistory();
            this.removeView(webView);
            //销毁Webview
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * @return boolean 是否为需要拦截的活动接口地址
     */
    public boolean parseScheme(String url) {
        // True when the fixed activities API address appears anywhere in url, not only as its
        // prefix.
        int activitysIndex = url.indexOf("http://203.0.113.10:7046/appapi/api/exhibits-show/getActivities");
        if (activitysIndex != -1) {
            return true;
        }
        return false;
    }

    public void synCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();

        // Cookies are read before removeAllCookie clears the store, so the lang value can still be
        // saved afterwards.
        String cookiesString = cookieManager.getCookie(url);
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();

        if (cookiesString != null && cookiesString.length() > 0) {

            // Pairs are split on "; " and each at its first "=", so a value may contain "=".
            // Example: "a=1; lang=en" stores language "en"; pairs without "=" are skipped and only
            // lang is kept.
            String[] cookies = cookiesString.split("; ");
            for (int i = 0; i < cookies.length; i++) {
                String cookie = cookies[i];
                int index = cookie.indexOf("=");
                if (index < 0) continue;
                String key = cookie.substring(0, index);
                String value = "";
                if ("lang".equals(key.toString())) {
                    value = cookie.substring(index + 1);
                    SharedPrefs.put(getContext(), "language", value);
                }
            }
        } else {
            // No cookies at all resets the language to zh-CN; cookies without lang leave the
            // stored language unchanged.
            SharedPrefs.put(getContext(), "language", "zh-CN");
        }
    }

    /**
     * Reachable from pages only while registered as "android" by syncBridges, i.e. while a site
     * page is loaded or navigated to. Its methods start
     * activities from the outer view's context, not from the activity field.
     */
    class MainJsInteraction{
        public Activity activity;
        public MainJsInteraction (Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void doScanExtras(String extras) {
            // The page's string goes to the scanner unchanged as the "extras" extra; doScan opens
            // the same screen with no extra.
            Intent intent = new Intent(getContext(), SaoMaActivity.class);
            intent.putExtra("extras", extras);
            getContext().startActivity(intent);
        }

        @JavascriptInterface
        public void doScan() {
            Intent intent = new Intent(getContext(), SaoMaActivity.class);
            getContext().startActivity(intent);
        }

        @JavascriptInterface
        public void translate() {
            Intent intent = new Intent(getContext(), TranslateActivity.class);
            getContext().startActivity(intent);
        }

        @JavascriptInterface
        public void navigation() {
            Intent intent = new Intent(getContext(), MapActivity.class);
            // The "local" extra is always sent as an empty string.
            intent.putExtra("local", "");
            getContext().startActivity(intent);
        }

        @JavascriptInterface
        public void getMacAddress(){
        }
    }

    class MacAddressJsInteraction {

    }
}
