/*
 * Shows one message's article in a WebView, in Chinese or English by the device language. initView
 * reads the MsgEntity argument and, when its nmuuid is not empty, requests the article. onSuccess
 * replaces detailHtml with a centered title plus the body in the chosen language. onFinish then
 * calls loadWebView, which wraps detailHtml in a fixed HTML page and loads it. When the chosen
 * body is empty, the default no-content paragraph stays.
 */
package com.evtevio.necc.view.activity.msg;

import necc.app.core.util.AppUtils;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.naviguy.necc.R;
import com.evtevio.necc.net.AbsObserver;
import com.evtevio.necc.net.model.MainViewModel;
import com.evtevio.necc.net.req.ReqMsgDetailArticleEntity;
import com.evtevio.necc.net.res.BaseResponse;
import com.evtevio.necc.net.res.ResMsgDetailArticleEntity;
import com.evtevio.necc.view.base.SdkBaseFragment;

import java.io.Serializable;

/**
 * 文件描述 ：消息详情web
 */
public class MsgWebFragment extends SdkBaseFragment {

    private boolean isZh = true;
    WebView webView;
    /**
     * Page head: the viewport pins the scale at 1.0 and blocks user scaling, and the style wraps
     * long words and sizes images to the full width.
     */
    private String html5head = "<!DOCTYPE HTML><html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\"/><style type=\"text/css\">body{word-wrap:break-word;}img{width:100%;height:auto;}</style></head><body>";
    private String html5foot = "</body></html>";

    private String titleHead = "<h2 align=\"center\">";
    private String titleFoot = "</h2>";

    /**
     * Default body, shown when the response gives no article in the chosen language.
     */
    private String detailHtml = "<p align=\"center\">There is no content at this time.</p>";

    public static MsgWebFragment newInstance(Serializable obj) {
        MsgWebFragment fragment = new MsgWebFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGUMENTS, obj);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getMainLayout() {
        return R.layout.fragment_msg_web;
    }

    @Override
    public void initView() {
       super.initView();
        webView = (WebView) rootView.findViewById(R.id.idWebViewFromMsgWebFragment);

        // Read once here; onSuccess uses it to choose between the Chinese and English title and
        // body.
        isZh = AppUtils.isChinese(getContext());

        Object object = getArguments().get(ARGUMENTS);
        if (object != null) {
            MsgEntity entity = (MsgEntity) object;
            // With no nmuuid, no request is sent and loadWebView is not called from this method.
            if (entity != null && !TextUtils.isEmpty(entity.getNmuuid())) {

                ReqMsgDetailArticleEntity reqMsgCategoryEntity = new ReqMsgDetailArticleEntity();
                reqMsgCategoryEntity.setNmuuid(entity.getNmuuid());

                MainViewModel
                        .getInstence(activity)
                        .clientGetNoticeMessageDetailArticle(reqMsgCategoryEntity)
                        .observe(this, new AbsObserver<BaseResponse<ResMsgDetailArticleEntity>>() {

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // The page is loaded from this callback, with whatever detailHtml
                                // holds at that moment.
                                loadWebView();
                            }

                            @Override
                            public void onSuccess(BaseResponse<ResMsgDetailArticleEntity> response) {
                                ResMsgDetailArticleEntity res = response.getData();
                                if (isZh) {
                                    if (TextUtils.isEmpty(res.getDetailArticleZh()))
                                        return;
                                    // For example, title T and body <p>x</p> give <h2
                                    // align="center">T</h2><p>x</p>.
                                    detailHtml = titleHead+res.getTitle()+titleFoot + res.getDetailArticleZh();
                                } else {
                                    if (TextUtils.isEmpty(res.getDetailArticleEn()))
                                        return;
                                    detailHtml = titleHead+res.getEntitle()+titleFoot + res.getDetailArticleEn();
                                }
                            }
                        });
            }
        }
    }

    private void loadWebView() {

        setWebViewSetting(webView.getSettings());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of letting it proceed.
                handler.cancel();
            }
        });

        // Adds an inline style to every img tag, e.g. <img src=a> becomes <img
        // style="width:100%;height:auto" src=a>, then loads the page as UTF-8 HTML with a null
        // base URL.
        webView.loadDataWithBaseURL(null, html5head + detailHtml.replace("<img", "<img style=\"width:100%;height:auto\"") + html5foot,
                "text/html", "UTF-8", null);
    }

    /**
     * WebView属性设置
     */
    public void setWebViewSetting(WebSettings settings) {
        //设置字符编码
        settings.setDefaultTextEncodingName("utf-8");
        //启用支持javascript
        settings.setJavaScriptEnabled(true);
        //设置适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(false);
        settings.setSupportZoom(true);
        // Overrides the true set above; this last call is the one in effect.
        settings.setLoadWithOverviewMode(false);
        // 禁止JavaScript自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
    }
}
