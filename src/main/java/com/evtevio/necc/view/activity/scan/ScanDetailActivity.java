/*
 * Screen that shows one AR introduction entry across three tabs: an HTML introduction, a video
 * with a poster and a caption, and a web page loaded from a URL. open passes the entry as a
 * Serializable extra. initView binds the views and reads the device language into isZh, and
 * initData then picks the Chinese or English fields and fills each tab. The tab buttons drive a
 * ViewFlipper through select, which keeps the button highlight and the shown child in step. Video
 * playback is paused, resumed and released with the activity lifecycle, and is also paused on tab
 * changes.
 */
package com.evtevio.necc.view.activity.scan;

import necc.app.core.util.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.naviguy.necc.R;
import com.evtevio.necc.net.res.ResARIntroductionInfoEntity;
import com.evtevio.necc.view.base.SdkBaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScanDetailActivity extends SdkBaseActivity implements View.OnClickListener {

    /**
     * Extra key written by open and read back by initData.
     */
    static String KEY = "key";
    LibVideoPlayer idVideoViewFromScanDetailActivity;
    Button idJJFromScanDetailActivity;
    Button idVideoFromScanDetailActivity;
    TextView idVideoViewMsgFromScanDetailActivity;
    WebView idJJLayoutFromScanDetailActivity;
    WebView idQKLLayoutFromScanDetailActivity;
    Button idQKLFromScanDetailActivity;
    ViewFlipper idViewFlipperFromScanDetailActivity;
    /**
     * Ids of the three tab buttons, added in the same order as the positions onClick passes to
     * select (0, 1, 2).
     */
    List<Integer> integers = new ArrayList<>();
    LinearLayout idVideoLayoutFromScanDetailActivity;
    /**
     * Defaults to true. initView overwrites it from AppUtils.isChinese and initData reads it, so
     * initView has to run first; initData also needs the WebView fields that initView assigns.
     */
    private boolean isZh = true;
    ResARIntroductionInfoEntity entity;

    /**
     * Page prefix: a fixed viewport with page zooming disabled, long words wrapped, and images
     * scaled to full width with height keeping the ratio.
     */
    private String html5head =
            "<!DOCTYPE HTML>" + "<html><head>" + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\"/>" + "<style type=\"text/css\">" + "body{word-wrap:break-word;" + "}" + "img{" + "width:100%;" + "height:auto;" + "}" + "</style></head>" + "<body>";

    private String html5foot = "</body></html>";

    /**
     * Placeholder for the intro tab when the entity has no introduction text; a non-empty text
     * replaces it.
     */
    private String detailHtml = "<p align=\"center\">There is no content at this time.</p>";

    @Override
    public int getMainLayout() {
        return R.layout.activity_scan_detail;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The cast throws ClassCastException if open was given some other Serializable type; a
            // missing bundle or entry leaves every tab unfilled.
            entity = (ResARIntroductionInfoEntity) bundle.getSerializable(KEY);
            if (entity != null) {
                // Only the poster URL is shared between languages; the video, caption,
                // introduction and web page come from the language-specific fields.
                if (isZh) {

                    setVideo(entity.getVideoZh(), entity.getVideoPicUrl(), entity.getVideoDescriptionZh());
                    setWebViewHtmlString(idJJLayoutFromScanDetailActivity, entity.getIntroductionZh());
                    setWebViewHtmlURL(idQKLLayoutFromScanDetailActivity, entity.getBlockChainUrlZh());
                }else {
                    setVideo(entity.getVideoEn(), entity.getVideoPicUrl(), entity.getVideoDescriptionEn());
                    setWebViewHtmlString(idJJLayoutFromScanDetailActivity, entity.getIntroductionEn());
                    setWebViewHtmlURL(idQKLLayoutFromScanDetailActivity, entity.getBlockChainUrlEn());
                }
            }
        }
    }

    @Override
    public void initView() {
        super.initView();

        // The toolbar back arrow finishes directly and bypasses onBackPressed, including the
        // player's own back handling.
        findViewById(R.id.idBaseBarBackFromBaseSdkF).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        isZh = AppUtils.isChinese(this);
        idVideoViewFromScanDetailActivity = findViewById(R.id.idVideoViewFromScanDetailActivity);
        idJJFromScanDetailActivity = findViewById(R.id.idJJFromScanDetailActivity);
        idVideoFromScanDetailActivity = findViewById(R.id.idVideoFromScanDetailActivity);
        idVideoViewMsgFromScanDetailActivity = findViewById(R.id.idVideoViewMsgFromScanDetailActivity);
        idQKLFromScanDetailActivity = findViewById(R.id.idQKLFromScanDetailActivity);
        idJJFromScanDetailActivity.setOnClickListener(this);
        idVideoFromScanDetailActivity.setOnClickListener(this);
        idQKLFromScanDetailActivity.setOnClickListener(this);
        integers.add(R.id.idJJFromScanDetailActivity);
        integers.add(R.id.idVideoFromScanDetailActivity);
        integers.add(R.id.idQKLFromScanDetailActivity);
        // The intro tab starts highlighted, matching positionCurrent 0.
        idJJFromScanDetailActivity.setSelected(true);
        idViewFlipperFromScanDetailActivity = findViewById(R.id.idViewFlipperFromScanDetailActivity);
        idJJLayoutFromScanDetailActivity = findViewById(R.id.idJJLayoutFromScanDetailActivity);
        idVideoLayoutFromScanDetailActivity = findViewById(R.id.idVideoLayoutFromScanDetailActivity);
        idQKLLayoutFromScanDetailActivity = findViewById(R.id.idQKLLayoutFromScanDetailActivity);
    }

    @Override
    public void onBackPressed() {
        // When the player library consumes the back press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    public static void open(Context context, Serializable serializable) {
        // The object must be a ResARIntroductionInfoEntity, because initData casts the extra to
        // that type.
        context.startActivity(new Intent(context, ScanDetailActivity.class).putExtra(KEY, serializable));
    }

    @Override
    public void onClick(View v) {
        // Maps each tab button to its flipper position: intro 0, video 1, the remaining web tab 2.
        if (v.getId() == R.id.idJJFromScanDetailActivity) {
            select(R.id.idJJFromScanDetailActivity, 0);
        } else if (v.getId() == R.id.idVideoFromScanDetailActivity) {
            select(R.id.idVideoFromScanDetailActivity, 1);
        } else if (v.getId() == R.id.idQKLFromScanDetailActivity) {
            select(R.id.idQKLFromScanDetailActivity, 2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the players the library holds once the screen is destroyed.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Together with onResume, this lets the video continue from where it stopped when the
        // screen returns.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    private void setButtonSelected(int idSelected, Integer i) {
        // i is unboxed for both the lookup and the comparison, so ids are compared by value, not
        // by Integer identity.
        findViewById(i).setSelected(idSelected == i);
    }

    /**
     * Index of the shown flipper child; it starts at 0 to match the preselected intro tab.
     */
    int positionCurrent = 0;

    public void select(int id, int position) {
        // Tapping the current tab again does nothing. Example: from 0, tapping the video button
        // highlights only that button among the three, shows child 1, sets positionCurrent to 1
        // and pauses playback.
        if (positionCurrent != position) {
            integers.forEach(integer -> setButtonSelected(id, integer));
            idViewFlipperFromScanDetailActivity.setDisplayedChild(position);
            positionCurrent = position;
            Jzvd.goOnPlayOnPause();
        }
    }

    private void setVideo(String videoUrl, String videoImageUrl, String videoDescription) {

        // Each part is applied only when its string is non-empty, so a missing field leaves the
        // player without a source, the poster blank or the caption at its layout text.
        if (!TextUtils.isEmpty(videoUrl)) {
            // The player is given an empty title.
            idVideoViewFromScanDetailActivity.setUp(videoUrl, "");
        }
        if (!TextUtils.isEmpty(videoImageUrl)) {
            Glide.with(this).load(videoImageUrl).into(idVideoViewFromScanDetailActivity.posterImageView);
        }

        if (!TextUtils.isEmpty(videoDescription)) {
            idVideoViewMsgFromScanDetailActivity.setText(videoDescription);
        }
    }

    private void setWebViewHtmlString(WebView webView, String detailHtmlString) {
        // Empty or null text keeps the current detailHtml, which is the placeholder on first use.
        if (!TextUtils.isEmpty(detailHtmlString)) {
            this.detailHtml = detailHtmlString;
        }
        WebSettings webSettings = webView.getSettings();
        setWebViewSetting(webSettings);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the load instead of proceeding.
                handler.cancel();
            }
        });
        // The fragment is wrapped in html5head and html5foot; with a null base URL, relative links
        // in it have no base to resolve against.
        webView.loadDataWithBaseURL(null, html5head + detailHtml + html5foot, "text/html", "utf-8", null);
    }

    private void setWebViewHtmlURL(WebView webView, String urlString) {
        WebSettings webSettings = webView.getSettings();
        setWebViewSetting(webSettings);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        // The URL is loaded as given, with no empty check, unlike the HTML setter.
        webView.loadUrl(urlString);
    }


    /**
     * Shared by both web tabs: JavaScript is on but cannot open windows by itself, file access is
     * off, pinch zoom is on without on-screen zoom buttons, and caching uses the default mode.
     */
    public void setWebViewSetting(WebSettings s) {
        s.setDefaultTextEncodingName("utf-8");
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
