/*
 * Full-screen web page host that loads the URL from the launching intent into a custom web view,
 * with an optional title bar. Back handling either steps back through web history or, when the app
 * is not in the foreground state, returns to the splash screen. A global layout listener on the
 * content view compares the window height with the visible frame to detect the on-screen keyboard
 * and calls overridable show/hide hooks.
 */
package com.telvalix.ciie.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvalix.ciie.App;
import com.telvalix.ciie.R;
import com.telvalix.ciie.ui.widget.CustomWebView;
import com.telvalix.ciie.ui.widget.X5WebView;
import util.ViewUtils;

import org.cchao.statusbarlib.StatusBarUtil;

public class CustomWebActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    @BindView(R.id.cw_webview)
    CustomWebView customWebView;
    Intent intent;
    private String url;
    private String title;
    public static final String KEY_EXTRA_URL = "URL";
    public static final String KEY_EXTRA_HIDE_TITLE = "HIDE_TITLE";
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy; it is null
     * whenever no instance exists.
     */
    public static CustomWebActivity instance;
    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.titleView)
    TextView titleView;

    @Override
    public void onBackPressed() {

        // When isAppShow is false, back starts the splash screen and closes this page instead of
        // walking the web history.
        if (!App.getInstance().isAppShow()) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        } else {
            if (customWebView.canGoBack()) {
                customWebView.goBack();
            } else {
                super.onBackPressed();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The status bar is set before super.onCreate; a status_bar_color resource equal to 0
        // selects a transparent bar.
        if (getResources().getColor(R.color.status_bar_color) == 0) {
            //透明状态栏
            StatusBarUtil.setTransparentStatusBar(this);
        } else {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.status_bar_color));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_web);
        instance = this;
        // rootView is set before the listener is registered, because onGlobalLayout returns early
        // while it is null.
        rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Binding has to follow setContentView so the ids can be found.
        ButterKnife.bind(this);
        intent = getIntent();

        // The title bar keeps its layout visibility unless the extra is present.
        if (intent.hasExtra(KEY_EXTRA_HIDE_TITLE)) {
            boolean hideTitle = intent.getBooleanExtra(KEY_EXTRA_HIDE_TITLE, false);
            titleLayout.setVisibility(hideTitle ? View.GONE : View.VISIBLE);
        }
        if (intent.hasExtra(KEY_EXTRA_URL)) {
            url = intent.getStringExtra(KEY_EXTRA_URL);
        } else {
            finish();
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the system back key, this button starts the splash screen and then still
                // falls through to finish.
                if (!App.getInstance().isAppShow()) {
                    Intent intent = new Intent(CustomWebActivity.this, SplashActivity.class);
                    startActivity(intent);
                } else {
                    if (customWebView.canGoBack()) {
                        customWebView.goBack();
                        return;
                    }
                }
                finish();
            }
        });

        // The web view writes page titles into this text view.
        customWebView.setTitleView(titleView);
        //加载URL
        customWebView.loadUrl(url, this);
    }

    /**
     * Null when the custom web view or its inner web view is not yet available.
     */
    public X5WebView currentWebView() {
        if (customWebView == null || customWebView.webView == null) {
            return null;
        } else {
            return customWebView.webView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }


    /**
     * Subclass hooks: returning true makes keyboard detection rely only on ViewUtils, and the two
     * keyboard methods do nothing here.
     */
    protected boolean isAdjustPan() {
        return false;
    }

    protected void showKeyboard() {

    }

    protected void hideKeyboard() {

    }

    private View rootView;

    @Override
    public void onGlobalLayout() {
        if (rootView == null) return;

        // heightDiff is the window height below the visible frame. Without pan adjustment,
        // more than 300 px counts as the keyboard being shown.
        Rect visibleFrame = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        int heightDiff = rootView.getRootView().getHeight() - visibleFrame.bottom;
        boolean shown = ViewUtils.isKeyboardShown(rootView);

        // Example: a root height of 2340 and a visible bottom of 1500 give a difference of 840 >
        // 300, so showKeyboard runs. A difference of 300 or less while ViewUtils still reports the
        // keyboard triggers neither hook.
        if (isAdjustPan() ? shown : (heightDiff > 300)) {
            showKeyboard();
        } else if (!shown) {
            // Hiding is posted 50 ms later, not called directly.
            rootView.postDelayed(this::hideKeyboard, 50);
        }

    }
}
