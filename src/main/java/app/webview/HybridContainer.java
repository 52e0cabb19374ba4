/*
 * Base FrameLayout for a web container bound to an Activity and version string; subclasses supply
 * release and readiness.
 */
package app.webview;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 抽象父类，继承 FrameLayout
 */
public abstract class HybridContainer extends FrameLayout {
    public Activity activity;
    public final String version;


    public HybridContainer(Activity context, String version) {
        super(context);
        this.activity = context;
        this.version = version;
    }


    public abstract void onRelease();


    /**
     * resumeTimers affects every WebView in the process; null is ignored and any Throwable
     * swallowed.
     */
    public static void resumeWebTimers(WebView webView) {
        if (webView != null) {
            try {
                webView.resumeTimers();
            } catch (Throwable ignore) {
            }
        }
    }


    public abstract boolean isReady();


    /**
     * createInstance must precede getInstance; a null or empty cookie leaves the store untouched.
     */
    public void syncCookie(String url, String cookie) {
        if (!TextUtils.isEmpty(cookie)) {
            CookieSyncManager.createInstance(activity.getApplicationContext()).sync();
            CookieManager.getInstance().setCookie(url, cookie);
            CookieSyncManager.getInstance().sync();
        }
    }

    public boolean isVersionOne(){
        // A null version yields false.
        return "v1".equals(version);
    }
}
