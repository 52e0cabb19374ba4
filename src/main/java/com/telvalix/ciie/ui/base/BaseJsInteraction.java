/*
 * Object exposed to a WebView page. Each @JavascriptInterface method lets page script trigger a
 * native action: switching main tabs over the event bus, opening the map, translation, dialer,
 * browser or an in-app web view, launching a mini program, selecting photos or storing user info.
 * Most methods act through the static MainActivity.instance, which must be set. The activity
 * passed to the constructor is used only for closing, wifi navigation and reading preferences, and
 * isFastClick keeps a static timestamp shared by every caller.
 */
package com.telvalix.ciie.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telvalix.ciie.App;
import com.telvalix.ciie.R;
import com.telvalix.ciie.event.ChangeMainTabEvent;
import com.telvalix.ciie.model.MobileInfoModel;
import com.telvalix.ciie.ui.activity.MainActivity;
import com.telvalix.ciie.ui.activity.MapActivity;
import cn.com.ec.module.translation.TranslateActivity;
import com.telvalix.ciie.ui.wifi.InternetProtocolActivity;
import com.tencent.translator.module.network.ClientVersionUtil;
import com.telvalix.ciie.util.BusUtil;
import com.telvalix.ciie.util.DeviceUtil;
import log.Logger;
import prefs.SharedPrefs;
import util.StringUtils;
import necc.app.core.util.ToastUtils;

import org.json.JSONObject;

/**
 * 本地与H5交互
 */
public class BaseJsInteraction extends AppCompatActivity {
    /**
     * The page's own activity; nativeClose and navigateWifi finish it.
     */
    public Activity activity;
    /**
     * 最新一次点击的时间
     */
    private static long lastClickTime;
    /**
     * 两次点击按钮之间的点击间隔不能少于3000毫秒
     */
    private static final int MIN_CLICK_DELAY_TIME = 3000;
    //是否需要重新加载
    public static boolean needload = false;
    //定位
    public static String loc;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    public BaseJsInteraction(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void changeBottomTab(int num) {
        // The tab index from the page is posted unchanged in a ChangeMainTabEvent; the receiver
        // decides what it means.
        BusUtil.getInstance().post(new ChangeMainTabEvent(num));
    }

    /**
     * 测试
     */
    @JavascriptInterface
    public void translate() {
        MainActivity.instance.startActivity(new Intent(MainActivity.instance, TranslateActivity.class));

    }

    /**
     * 获取定位信息
     *
     * @param name
     */
    @JavascriptInterface
    public void getLocateInfo(String name) {
        Intent it = new Intent(MainActivity.instance, MapActivity.class);
        // A null or blank name is passed as an empty string under the "local" extra.
        name = StringUtils.isBlank(name) ? "" : name;
        it.putExtra("local", name);
        MainActivity.instance.startActivity(it);
    }

    /**
     * 跳转导航页面
     */
    @JavascriptInterface
    public void navigation() {
        // Opens the map only when at least 3000 ms have passed since the last isFastClick call.
        if (isFastClick()) {
            Intent it = new Intent(MainActivity.instance, MapActivity.class);
            it.putExtra("local", "");
            MainActivity.instance.startActivity(it);
        }
    }

    @JavascriptInterface
    public void nativeClose() {
        // RESULT_OK is set before finishing so that a caller that started this activity for a
        // result sees success.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @JavascriptInterface
    public void languageSwitch(String type) {
        Log.d("jiekouchakan", type);
        MainActivity.instance.selectCn(type);
    }

    @JavascriptInterface
    public void languageHome(String type) {
        MainActivity.instance.languageHome(type);
    }

    /**
     * 获取手机当前版本号
     *
     * @return
     */
    @JavascriptInterface
    public String getVersionName() {
        return ClientVersionUtil.getClientVersion(App.getInstance());
    }

    @JavascriptInterface
    public void OpenInternet(String url) {
        // 跳转到浏览器打开
        if (url == null) {
            return;
        }
        // The URL is trimmed, and anything whose scheme is not http or https (case-insensitive) is
        // ignored, such as tel: or a relative path with no scheme.
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Clearing the component and selector leaves the target to be resolved from the view
        // action, the browsable category and the URI alone.
        intent.setComponent(null);
        intent.setSelector(null);
        MainActivity.instance.startActivity(intent);
    }

    @JavascriptInterface
    public void locateInformation(String noticeLocateCallbackInfo) {
        Log.d("jiekouchakan", noticeLocateCallbackInfo);

    }


    @JavascriptInterface
    public void chosePhoto(String type) {
        MainActivity.instance.setPhotoToken("");
        // JavaScript bridge calls arrive on a WebView background thread, so the picker is posted
        // to the web view to run on the UI thread; the photo token is cleared first.
        MainActivity.instance.currentWebView().post(new Runnable() {
            @Override
            public void run() {
                MainActivity.instance.openPhotoSelect(MainActivity.instance.currentWebView());
            }
        });
    }

    /**
     * 媒资图片插入富文本框
     *
     * @param dataUrl  数据流
     * @param protype
     */
    @JavascriptInterface
    public void mediaPhoto(String dataUrl, String protype) {
        MainActivity.instance.currentWebView().post(new Runnable() {
            @Override
            public void run() {
                // dataUrl goes in as openPhotoSelectToUrl's type argument, which becomes the
                // upload URL later handed to onSelectImage; protype is the crop type string.
                MainActivity.instance.openPhotoSelectToUrl(MainActivity.instance.currentWebView(), dataUrl, protype);
            }
        });

    }

    @JavascriptInterface
    public void setBadgeNumber(String token) {
        // token must parse as a decimal integer; otherwise Integer.valueOf throws
        // NumberFormatException and the refresh flag below is not written.
        MainActivity.instance.setBadgeNumber(Integer.valueOf(token));
        //变量修改
        SharedPrefs.put(App.getInstance(), "refreshInfoFlag", true);
    }

    ///打电话
    @JavascriptInterface
    public void callPhone(String phone) {
        Intent phoneIntent = new Intent();

        // ACTION_DIAL only opens the dialer with the number filled in, so no call-phone permission
        // is needed.
        phoneIntent.setAction(Intent.ACTION_DIAL);//跳转到拨号页面，并填充电话号码

        phoneIntent.setData(Uri.parse("tel:" + phone));

        MainActivity.instance.startActivity(phoneIntent);
    }


    @JavascriptInterface
    public void openView(String title, String url) {
        Intent it = new Intent(MainActivity.instance, InternetProtocolActivity.class);
        it.putExtra("url", url);
        it.putExtra("title", title);
        MainActivity.instance.startActivity(it);
    }

    @JavascriptInterface
    public void launchMiniProgram(String uuid, String path) {
        // When the com.tencent.mm package is missing, a toast is shown instead.
        if (DeviceUtil.checkAppInstalled(MainActivity.instance, "com.tencent.mm")) {
            String appID = "YOUR_WECHAT_APP_ID";
            IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.instance.getBaseContext(), appID);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // 填小程序原始id
            req.userName = uuid.trim();
            // A null or empty path, or the literal "undefined" that script may pass for an unset
            // value, leaves req.path unset.
            if (path != null && !"".equals(path) && !"undefined".equals(path)) {
                // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.path = path;
            }
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } else {
            ToastUtils.show(MainActivity.instance, MainActivity.instance.getString(R.string.not_wixin_app));
        }
    }

    /**
     * 推送用户信息
     *
     * @param UserState 用户状态
     * @param UserName  用户名
     * @param IdCard    证件号
     * @param Mobile    手机号
     */
    @JavascriptInterface
    public void pushUserInfo(String UserState, String UserName, String IdCard, String Mobile) {
        Logger.debug("pushUserInfo", UserState);
        // The four values are stored on the MobileInfoModel singleton as received, nulls included.
        MobileInfoModel.getInstance().setUserState(UserState);
        MobileInfoModel.getInstance().setUserName(UserName);
        MobileInfoModel.getInstance().setIdCard(IdCard);
        MobileInfoModel.getInstance().setMobile(Mobile);
        try {
            JSONObject o = new JSONObject();
            o.put("UserState", UserState);
            o.put("WifiState", MobileInfoModel.getInstance().isCiieWifiConnect());
            o.put("Mobile", Mobile);
            o.put("IdCard", IdCard);
            o.put("lang", SharedPrefs.get(activity, "language", "zh-CN"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换到第4个底部标签并关闭当前页面
     */
    @JavascriptInterface
    public void navigateWifi() {
        Logger.debug("navigateWifi", "");
        // Tab index 3 is the fourth tab, matching the doc comment.
        BusUtil.getInstance().post(new ChangeMainTabEvent(3));
        activity.finish();
    }

    /**
     * 距上次点击是否已超过最小间隔
     *
     * @return
     */
    public static boolean isFastClick() {
        // Returns true when at least 3000 ms have passed since the previous call, and every call
        // resets the timestamp: calls at t, t+2000 and t+4000 give true (the first call ever),
        // false, false, since each later call comes under 3000 ms after the one before.
        long currentTime = System.currentTimeMillis();
        //两次点击按钮之间的点击间隔不能少于3000毫秒
        boolean flag = (currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME;
        lastClickTime = currentTime;
        return flag;
    }
}
