/*
 * Hosts a web map page in a bridge-enabled WebView and connects it to native sensors and the host
 * app. Construction reads two flags, builds a SensorManager, configures WebSettings and registers
 * named handlers that the page calls to start or stop beacon, location, Wi-Fi and advertising
 * work. Sensor output comes back through three listener fields and is pushed to the page with
 * callHandler or returned as callback JSON. load builds an appData JSON from stored user info, app
 * data and parameters and puts it in the URL, while most int-returning command methods refuse with
 * -1 until the page sends "mapConfigReady".
 */
package com.lantetro.api.maps;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.lantetro.api.R;
import com.lantetro.api.bean.AdvertiseBean;
import com.lantetro.api.bean.BeaconBean;
import com.lantetro.api.bean.LocationBean;
import com.lantetro.api.bean.MessageBean;
import com.lantetro.api.bean.WifiBean;
import com.lantetro.api.bridge.CallbackResult;
import com.lantetro.api.callback.CommandCallback;
import com.lantetro.api.enums.JSMessageEnum;
import com.lantetro.api.enums.LocationEnum;
import com.lantetro.api.enums.MessageEnum;
import com.lantetro.api.enums.SourceEnum;
import com.lantetro.api.listener.OnBleSensorListener;
import com.lantetro.api.listener.OnLocSensorListener;
import com.lantetro.api.listener.OnLocationListener;
import com.lantetro.api.listener.OnMapViewListener;
import com.lantetro.api.listener.OnNavigationListener;
import com.lantetro.api.listener.OnPowerSaveListener;
import com.lantetro.api.listener.OnSensorRequireListener;
import com.lantetro.api.listener.OnTransmitterListener;
import com.lantetro.api.listener.OnWifiSearchListener;
import com.lantetro.api.sensor.SensorManager;

import com.google.gson.Gson;

import jsbridge.BridgeHandler;
import jsbridge.DefaultBridgeHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import beacon.PowerSaver;

import org.json.JSONException;
import org.json.JSONObject;

import bridge.web.view.base.BridgeWebView;

/**
 * 地图容器
 * <p>
 * 负责管理地图容器内相应功能的操作
 */
public class MapView extends BridgeWebView {

    /**
     * Defaults to true; the XML attribute or the three-argument constructor can override it before
     * init reads it. onReload and onRescan also test it, so a view built with false never forwards
     * those calls, even after setSensorManager installs a real manager.
     */
    public Boolean enableSensor = true;   //是否激活传感器
    /**
     * Read once, when initSensor passes it to the SensorManager constructor; changing it after
     * construction has no effect on the existing manager.
     */
    public Boolean autoCheck = false;     //是否自动申请权限
    /**
     * Appended after the fixed prefix and version pair by replaceAgent each time navigateTo runs;
     * null or empty yields the prefix alone.
     */
    public String userAgent;   //用户代理
    /**
     * Built only by setUserInfo and nested under the "userInfo" key of appData on every
     * navigation; when null the key is omitted.
     */
    public JSONObject userInfo;    //用户信息
    /**
     * Copied key by key into a fresh JSON on each navigation, so keys that navigateTo adds
     * afterwards (source code, params, userInfo, parameters, href) overwrite any with the same
     * name.
     */
    public JSONObject appData; //应用数据
    /**
     * Merged after userInfo, so a parameter named "userInfo" or matching a params key replaces the
     * earlier value; only "href", written last, cannot be overridden.
     */
    public Map<String, Object> locationSearchData = new HashMap<>();   //附加参数
    /**
     * When false, showToast returns at once, silencing every readiness, signal and advertise
     * warning.
     */
    public boolean tipEnable = true;   //提示开关
    /**
     * Its ready flag is set by the "mapConfigReady" handler and read by checkMapReady; restore()
     * on it runs when navigateTo gets a non-empty code and from this class's restore().
     */
    public MapStore mapStore = new MapStore(); //地图容器状态存储
    /**
     * Titles the page may deliver through the "postMessage" handler; bindMessage keeps entries
     * unique and non-empty.
     */
    public List<String> messageList = new ArrayList<>();   //订阅消息列表

    //传感器处理对象
    public SensorManager sensorManager;

    //回调监听器
    public OnMapViewListener mOnMapViewListener;
    /**
     * For the navigation and position handlers, a null listener makes the bridge answer the page
     * with a failure carrying "false".
     */
    public OnNavigationListener mOnNavigationListener;
    public OnLocationListener mOnLocationListener;
    public OnWifiSearchListener mOnWifiSearchListener;
    /**
     * Created lazily by enablePowerSaver and torn down by disablePowerSaver or destroy.
     */
    public PowerSaver powerSaver;    //功耗控制器
    /**
     * Cleared in destroy; afterwards showToast is silent because it checks this for null.
     */
    public Context mContext;

    /**
     * Fixed string placed in the user agent by replaceAgent.
     */
    public static String getVersion() {
        return "3.0.3";
    }

    public static String getAltVersion() {
        return "2.19.5";
    }

    /**
     * Attributes are read before init so enableSensor and autoCheck hold their XML values when
     * initSensor uses them; mContext must also be set first because initWebSettings reads the
     * cache directory from it.
     */
    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        mContext = context;
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        mContext = context;
        init(context);
    }

    /**
     * 获取属性信息
     *
     * @param context
     * @param attrs
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        // Only attributes actually present in the XML are visited through getIndexCount, so absent
        // ones keep the field defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MapView);
        final int attrCount = typedArray.getIndexCount();
        for (int i = 0; i < attrCount; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.MapView_enableSensor) {
                enableSensor = typedArray.getBoolean(attr, true);
            } else if (attr == R.styleable.MapView_autoCheck) {
                autoCheck = typedArray.getBoolean(attr, false);
            }
        }
        // Returns the TypedArray for reuse; it must come after all reads.
        typedArray.recycle();
    }

    /**
     * Sensors on and no automatic permission request.
     */
    public MapView(Context context) {
        this(context, true, false);
    }

    /**
     * 构造方法
     *
     * @param context
     * @param enableSensor 是否启动传感器
     */
    public MapView(Context context, boolean enableSensor, boolean autoCheck) {
        // This path skips XML attributes, so the two arguments are the only source of the flags.
        super(context);
        this.enableSensor = enableSensor;
        this.autoCheck = autoCheck;
        mContext = context;
        init(context);
    }

    /**
     * 地图容器初始化
     *
     * @param context
     */
    private void init(Context context) {
        initSensor(context, enableSensor, autoCheck);       //传感器注册
        initWebSettings();      //Web设置
        setDefaultHandler(new DefaultBridgeHandler());  //默认回调接口
        registerWebViewHandler();   //关键接口注册
    }

    /**
     * 传感器初始化
     *
     * @param context
     * @param enableSensor 是否激活传感器
     * @param autoCheck    是否自动申请权限
     */
    private void initSensor(Context context, boolean enableSensor, boolean autoCheck) {
        // With sensors disabled a no-argument manager is still installed, so listener wiring below
        // and later null checks behave the same either way.
        if (enableSensor) {
            sensorManager = new SensorManager(context, autoCheck);
        } else {
            sensorManager = new SensorManager();
        }
        // The listener fields are already assigned here because Java runs field initializers
        // before the constructor body that calls init.
        sensorManager.setOnBleSensorListener(mOnBleSensorListener);
        sensorManager.setOnLocSensorListener(mOnLocSensorListener);
    }

    /**
     * Web设置
     */
    private void initWebSettings() {
        WebSettings settings = getSettings();
        // Compatibility mode lets an https page load some http subresources instead of blocking
        // all of them.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(mContext.getCacheDir().getAbsolutePath());
        settings.setSupportZoom(true);
        // Local file loading stays allowed, but scripts in file URLs may not read other files or
        // other origins.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setGeolocationEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation to whatever origin asks, for this request only, since the
                // retain argument is false.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Every other web permission request, such as camera or microphone, is refused.
                request.deny();
            }
        });
    }

    /**
     * 关键key注册
     */
    private void registerWebViewHandler() {
        // Each name is a contract with the page's script, so renaming one breaks the matching call
        // there. The beacon, location and advertise handlers go through mOnSensorRequireListener,
        // which by default forwards to sensorManager; if it was set to null the page's callback is
        // never answered.
        registerHandler("startBeaconSearch", new BridgeHandler() {
            @Override
            public void handler(String data, CommandCallback callback) {
                if (mOnSensorRequireListener != null)
                    mOnSensorRequireListener.onBeacon(callback);
            }
        });
        registerHandler("stopBeaconSearch", new BridgeHandler() {
            @Override
            public void handler(String data, CommandCallback callback) {
                if (mOnSensorRequireListener != null)
                    mOnSensorRequireListener.onStopBeacon(callback);
            }
        });
        registerHandler("startGeoLocation", new BridgeHandler() {
            @Override
            public void handler(String data, CommandCallback callback) {
                if (mOnSensorRequireListener != null)
                    mOnSensorRequireListener.onLocation(callback);
            }
        });
        registerHandler("stopGeoLocation", new BridgeHandler() {
            @Override
            public void handler(String data, CommandCallback callback) {
                if (mOnSensorRequireListener != null)
                    mOnSensorRequireListener.onStopLocation(callback);
            }
        });
        // The Wi-Fi handlers ignore the callback, so the page never gets a reply here; results
        // arrive later only if the app calls postWifiDatas.
        registerHandler("startWifiSearch", new BridgeHandler() {
            @Override
            public void handler(String data, CommandCallback callback) {
                if (mOnWifiSearchListener != null)
                    mOnWifiSearchListener.onSearch();
            }
        });
        registerHandler("stopWifiSearch", new BridgeHandler() {
            @Override
            public void handler(String data, CommandCallback callback) {
                if (mOnWifiSearchListener != null)
                    mOnWifiSearchListener.onStop();
            }
        });
        registerHandler("startAdvertise", new BridgeHandler() {
            @Override
            public void handler(String data, CommandCallback callback) {
                if (mOnSensorRequireListener != null) {
                    // When the page data cannot be turned into a bean the request is dropped and
                    // the callback left unanswered.
                    AdvertiseBean bean = AdvertiseBean.toObject(data);
                    if (bean != null) {
                        mOnSensorRequireListener.onStartAdvertise(bean, callback);
                    }
                }
            }
        });
        registerHandler("stopAdvertise", new BridgeHandler() {
            @Override
            public void handler(String data, CommandCallback callback) {
                if (mOnSensorRequireListener != null)
                    mOnSensorRequireListener.onStopAdvertise(callback);
            }
        });
        registerHandler("mapConfigReady", new BridgeHandler() {
            @Override
            public void handler(String data, CommandCallback callback) {
                // Setting the flag here is what lets the int-returning command methods stop
                // returning -1. History is cleared so back navigation cannot return to a page from
                // before this load, and the app is told last, when the view is already usable.
                mapStore.setMapReady(true);
                clearHistory(); //清除历史
                if (mOnMapViewListener != null)
                    mOnMapViewListener.onMapReady();
            }
        });
        registerHandler("navigationDistanceCallBack", new BridgeHandler() {
            @Override
            public void handler(String data, CommandCallback callback) {
                // The reply is success "true" whenever a listener exists, even if data was null
                // and nothing was forwarded; with no listener it is a failure "false".
                if (mOnNavigationListener != null) {
                    if (data != null) {
                        mOnNavigationListener.onDistanceChange(data);
                    }
                    callBackToWebView(callback, "true", null);
                } else {
                    callBackToWebView(callback, null, "false");
                }
            }
        });
        registerHandler("positionStatusCallBack", new BridgeHandler() {
            @Override
            public void handler(String data, CommandCallback callback) {
                if (mOnLocationListener != null) {
                    if (data != null) {
                        mOnLocationListener.onPositionChange(data);
                    }
                    callBackToWebView(callback, "true", null);
                } else {
                    callBackToWebView(callback, null, "false");
                }
            }
        });
        registerHandler("hasNativeMethod", new BridgeHandler() {
            @Override
            public void handler(String data, CommandCallback callback) {
                // Data is a handler name, e.g. "startWifiSearch" replies success "true" because it
                // is registered above; an unknown or empty name replies failure "false".
                if (!TextUtils.isEmpty(data)) {
                    if (isRegisterMethod(data)) {
                        callBackToWebView(callback, "true", null);
                    } else {
                        callBackToWebView(callback, null, "false");
                    }
                } else {
                    callBackToWebView(callback, null, "false");
                }
            }
        });
        registerHandler("postMessage", new BridgeHandler() {
            @Override
            public void handler(String data, CommandCallback callback) {
                if (data != null) {
                    // Parsed with Gson; the callback is handed to the app, which then owns the
                    // reply, while messages whose title is not subscribed get no reply at all.
                    MessageBean messageBean = new Gson().fromJson(data, MessageBean.class);
                    if (messageList.contains(messageBean.getTitle())) { //过滤未订阅的消息
                        if (mOnMapViewListener != null) {
                            mOnMapViewListener.onMessage(messageBean, callback);
                        }
                    }
                }
            }
        });
    }

    /**
     * 注销WebView
     */
    private void unRegisterWebViewHandler() {
        unregisterAllHandler();
    }

    /**
     * 获得加载url
     *
     * @return
     */
    private String getLoadUrl(String url) {
        // Null or empty selects the built-in default map page; anything else is used unchanged.
        return url == null || url.isEmpty() ? "https://maps.example/mb/prod/index.html" : url;
    }

    /**
     * 检查当前地图容器状态是否就绪
     *
     * @return
     */
    private boolean checkMapReady() {
        // Warns through showToast, which may be silent, and reports false so callers can return
        // -1.
        if (!isMapReady()) {
            showToast("map is not ready");
            return false;
        }
        return true;
    }

    /**
     * 页面跳转
     *
     * @param sourceEnum 默认副来源
     * @param nextUrl    待跳转url
     * @param code       主来源Code
     * @param params     应用参数
     */
    private void navigateTo(SourceEnum sourceEnum, String nextUrl, String code, Map<String, String> params) {
        try {
            // A fresh object each call, so nothing from the previous navigation's JSON leaks into
            // this one except what the stored fields still hold.
            JSONObject appData = new JSONObject();
            margeJson(this.appData, appData);    //用户传递数据
            // Only a non-empty code stops the current load and resets the store; without it the
            // store keeps its state, including the previous code.
            if (code != null && !code.isEmpty()) {
                stopLoading();
                mapStore.restore();
                mapStore.setCode(code);  //主来源渠道标识码
                appData.put(sourceEnum.getCode(), code);
            }

            if (params != null) { //参数拼装
                Iterator iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    // Raw iterator and cast: the entries are assumed to hold String keys and
                    // values, as the parameter type declares.
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                    appData.put(entry.getKey(), entry.getValue());
                }
            }
            if (userInfo != null) { //用户信息
                appData.put("userInfo", userInfo);
            }
            if (locationSearchData != null) {   //特殊参数
                Iterator iterator = locationSearchData.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
                    appData.put(entry.getKey(), entry.getValue());
                }
            }
            appData.put("href", nextUrl);
            //设置自定义UserAgent
            getSettings().setUserAgentString(replaceAgent(userAgent));
            // For "index.html" the result is "index.html?appData=" followed by the encoded JSON,
            // where "{" becomes "%7B" and spaces become "+"; a URL that already has "?" gets
            // "&appData=" instead.
            loadUrl(nextUrl + (nextUrl.contains("?") ? "&" : "?") + "appData=" + URLEncoder.encode(appData.toString(), "UTF-8"));    //UTF-8 编码
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加UserAgent
     *
     * @param userAgent
     * @return
     */
    private String replaceAgent(String userAgent) {
        // setUserAgentString replaces the WebView's whole default string. With userAgent "myapp"
        // the result is "<prefix>/3.0.3/2.19.5-myapp"; with none, "<prefix>/3.0.3/2.19.5".
        String replaceString = "";
        if (TextUtils.isEmpty(userAgent)) {
            replaceString = String.format("%s/%s/%s", "IndoorMap", getVersion(), getAltVersion());
        } else {
            replaceString = String.format("%s/%s/%s-%s", "IndoorMap", getVersion(), getAltVersion(), userAgent);
        }
        return replaceString;
    }

    /**
     * 回调到前端
     *
     * @param commandCallback
     * @param result
     * @param error
     */
    private void callBackToWebView(CommandCallback commandCallback, String result, String error) {
        // A null callback is ignored. A non-null result wins even if error is also set; otherwise
        // a failure JSON is built from error, which may be null.
        if (commandCallback != null) {
            commandCallback.onResult(result != null ? CallbackResult.successJson(result) : CallbackResult.failJson(error));
        }
    }

    /**
     * JSON合并
     *
     * @param jsonA
     * @param jsonB
     * @throws JSONException
     */
    private void margeJson(JSONObject jsonA, JSONObject jsonB) throws JSONException {
        // Copies every key of jsonA into jsonB, overwriting keys jsonB already has; nested objects
        // are put by reference, not copied. A null source does nothing.
        if (jsonA != null) {
            Iterator iterator = jsonA.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                jsonB.put(key, jsonA.get(key));
            }
        }
    }

    /**
     * 停止广播
     */
    private void stopAdvertise() {
        // Passes no callback, so nobody is told the result; load calls this before each
        // navigation.
        if (sensorManager != null) {
            sensorManager.stopAdvertise(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the sensor manager resume its work after the WebView itself resumes.
        if (sensorManager != null) {
            sensorManager.onResume();
        }
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinished() {
    }

    /**
     * 蓝牙开启/关闭状态通知
     *
     * @param state
     */
    private void sendBeaconServiceChangToWebView(boolean state) {
        // Produces {"available":true} or {"available":false}; the put cannot realistically fail
        // for a boolean.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("available", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The page's reply is received and ignored.
        callHandler("onBeaconServiceChange", jsonObject.toString(), new CommandCallback() {
            @Override
            public void onResult(String data) {

            }
        });
    }

    @Override
    public void destroy() {
        // Sensors go first so no further sensor results arrive while the view is being dismantled.
        if (sensorManager != null) {
            sensorManager.destroy();
            sensorManager = null;
        }
        disablePowerSaver();
        //解除传感器的监听
        setOnSensorRequireListener(null);
        //解除返回监听
        setOnMapViewListener(null);
        //解除位置监听
        setOnLocationListener(null);
        //解除导航监听
        setOnNavigationListener(null);
        //解除WiFi监听
        setOnWifiSearchListener(null);
        //移除WebView的监听
        unRegisterWebViewHandler();
        //移除Activity的引用
        mContext = null;
        //WebView销毁
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The blank page replaces the map page and its scripts before JavaScript is turned off
        // below.
        loadUrl("about:blank");
        stopLoading();
        onPause();
        getSettings().setJavaScriptEnabled(false);
        setTag(null);
        clearHistory();
        destroyDrawingCache();
        removeAllViews();
        // Must stay last, because the WebView cannot be used after the base destroy.
        super.destroy();
    }

    private void showToast(String msg) {
        // Silent when tips are off or the view has been destroyed.
        if (mContext == null || !tipEnable) {
            return;
        }
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 权限申请结果回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The view cannot receive Activity permission results itself, so the host must forward
        // them here for the sensor manager to act on.
        if (sensorManager != null) {
            sensorManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Sensor 重新加载
     */
    public void onReload() {
        // Skipped when sensors were disabled at construction, even if a manager is present.
        if (sensorManager != null && enableSensor) {
            sensorManager.onReload();
        }
    }

    /**
     * Sensor 重扫描
     */
    public void onRescan() {
        if (sensorManager != null && enableSensor) {
            sensorManager.onRescan();
        }
    }

    /**
     * 清除应用数据
     */
    public void clearAppData() {
        // Affects only the next navigation; a page already loaded keeps the data it received.
        appData = null;
    }

    /**
     * 清除位置搜索数据
     */
    public void clearParameter() {
        locationSearchData.clear();
    }

    /**
     * 清除用户UA
     */
    public void clearUserAgent() {
        userAgent = null;
    }

    /**
     * 清除用户信息
     */
    public void clearUserInfo() {
        userInfo = null;
    }

    /**
     * 禁用低功耗模式
     */
    public void disablePowerSaver() {
        // Unregisters the saver from application lifecycle callbacks only while it still holds a
        // context, and clears its listener so pause and resume stop reaching advertising; a second
        // call finds the field null and does nothing.
        if (powerSaver != null) {
            if (powerSaver.context != null) {
                powerSaver.listener = null;
                ((Application) powerSaver.context.getApplicationContext()).unregisterActivityLifecycleCallbacks(powerSaver);
                powerSaver.context = null;
            }
            powerSaver = null;
        }
    }

    /**
     * 启用低功耗模式
     */
    public void enablePowerSaver() {
        // Does nothing while a saver exists. Its listener pauses advertising on the saver's pause
        // event and resumes it on its resume event.
        if (powerSaver == null) {
            powerSaver = new PowerSaver(mContext);
            powerSaver.setListener(new OnPowerSaveListener() {
                @Override
                public void onPause() {
                    pauseAdvertise();
                }

                @Override
                public void onResume() {
                    resumeAdvertise();
                }
            });
        }
    }

    /**
     * 获取MapStore
     *
     * @return
     */
    public MapStore getMapStore() {
        return mapStore;
    }

    /**
     * 获取状态(地图容器可进行其他操作的前提)
     *
     * @return true:刷新完成
     */
    public boolean isMapReady() {
        return mapStore.isMapReady();
    }

    /**
     * 加载地图
     *
     * @param url    : 加载目标URL(可使用空)
     * @param code   : 主渠道code(可使用空)
     * @param params : 前端请求数据(可使用空)
     */
    public void load(String url, String code, Map<String, String> params) {
        // Null or empty url selects the default page, and the source defaults to APP.
        load(SourceEnum.APP, getLoadUrl(url), code, params);
    }

    public void load(SourceEnum sourceEnum, String url, String code, Map<String, String> params) {
        // Any advertising started for the previous page stops before the new page loads.
        stopAdvertise();
        navigateTo(sourceEnum, getLoadUrl(url), code, params);
    }

    /**
     * 停车场导航
     *
     * @param floor
     * @param parkingNumber
     * @param callback
     * @return 0：成功，-1：失败或地图未加载就绪
     */
    public int findParking(String floor, String parkingNumber, CommandCallback callback) {
        if (!checkMapReady()) {
            return -1;
        }
        // E.g. floor "B1" and number "A12" give "type=3&floor=B1&parkingNumber=A12"; values are
        // concatenated without URL encoding.
        String data = "type=" + 3 + "&floor=" + floor + "&parkingNumber=" + parkingNumber;
        return postMessage(JSMessageEnum.Park, data, callback);
    }

    /**
     * 停车场预定
     *
     * @param floor
     * @param parkingNumber
     * @param callback
     * @return 0：成功，-1：失败或地图未加载就绪
     */
    public int bookParking(String floor, String parkingNumber, CommandCallback callback) {
        if (!checkMapReady()) {
            return -1;
        }
        // Same format as findParking, but type 1.
        String data = "type=" + 1 + "&floor=" + floor + "&parkingNumber=" + parkingNumber;
        return postMessage(JSMessageEnum.Park, data, callback);
    }

    /**
     * 找车
     *
     * @param parkingCode
     * @param callback
     * @return 0：成功，-1：失败或地图未加载就绪
     */
    public int findCar(String parkingCode, CommandCallback callback) {
        if (!checkMapReady()) {
            return -1;
        }
        return postMessage(JSMessageEnum.FindCar, parkingCode, callback);
    }

    /**
     * 请求当前位置坐标
     *
     * @param callback
     * @return 0：成功，-1：失败或地图未加载就绪
     */
    public int getCurrentPosition(CommandCallback callback) {
        if (!checkMapReady()) {
            return -1;
        }
        return postMessage(JSMessageEnum.GetPos, null, callback);
    }

    /**
     * 键值对消息处理
     *
     * @param data
     * @param callback
     * @return 0：成功，-1：失败或地图未加载就绪
     */
    @Deprecated
    public int postEtcpMessage(Map<String, String> data, CommandCallback callback) {
        if (!checkMapReady()) {
            return -1;
        }
        StringBuilder message = new StringBuilder();
        // E.g. {a=1, b=2} becomes "a=1&b=2" after the trailing "&" is removed, in the map's
        // iteration order; an empty map sends "".
        for (Map.Entry<String, String> entry : data.entrySet()) {
            message.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        if (message.length() > 0) {
            message.deleteCharAt(message.length() - 1);
        }
        String data1 = message.toString();
        return postMessage(JSMessageEnum.Etcp, data1, callback);
    }

    /**
     * 定位服务的开启
     *
     * @return 0:成功，-1：失败或地图未加载就绪
     */
    public int startLocation() {
        if (!checkMapReady()) {
            return -1;
        }
        // The desired state is recorded in the store before the message goes out, and no callback
        // is passed, so no reply reaches the caller.
        mapStore.setEnableLocation(true);
        return postMessage(JSMessageEnum.StartLocation, null, null);
    }

    /**
     * 定位服务的关闭
     *
     * @return 0:成功，-1：失败或地图未加载就绪
     */
    public int stopLocation() {
        if (!checkMapReady()) {
            return -1;
        }
        mapStore.setEnableLocation(false);
        return postMessage(JSMessageEnum.StopLocation, null, null);
    }

    /**
     * 定位模式切换
     *
     * @return 0:成功，-1：失败或地图未加载就绪
     */
    public int setLocationMode(LocationEnum locationEnum) {
        if (!checkMapReady()) {
            return -1;
        }
        mapStore.setLocationMode(locationEnum);
        // Sends the enum's numeric value as a string, e.g. a value of 2 is sent as "2".
        return postMessage(JSMessageEnum.LocationMode, String.valueOf(locationEnum.getValue()), null);
    }

    /**
     * 导航到某点
     *
     * @param x
     * @param y
     * @param z
     * @param buildingId
     * @param tag
     * @param callback
     * @return 0:成功，-1：失败或地图未加载就绪
     */
    public int navigateToPosition(float x, float y, int z, String buildingId, String tag, CommandCallback callback) {
        if (!checkMapReady()) {
            return -1;
        }
        try {
            // E.g. x 1.5, y 2, z 3, tag "Gate" yield
            // {"x":1.5,"y":2,"z":3,"buildingId":...,"name":"Gate"}; the tag is sent under "name".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("x", x);
            jsonObject.put("y", y);
            jsonObject.put("z", z);
            jsonObject.put("buildingId", buildingId);
            jsonObject.put("name", tag);
            String data = jsonObject.toString();
            return postMessage(JSMessageEnum.NaviToPos, data, callback);
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 导航到某点
     *
     * @param locationId
     * @param callback
     * @return 0:成功，-1：失败或地图未加载就绪
     */
    public int navigateToPosition(String locationId, CommandCallback callback) {
        if (!checkMapReady()) {
            return -1;
        }
        // The id string is sent as is, under the same message type as the coordinate variant.
        return postMessage(JSMessageEnum.NaviToPos, locationId, callback);
    }

    /**
     * 推送Beacon数据
     *
     * @param beaconBeans
     */
    public void postBeaconDatas(List<BeaconBean> beaconBeans) {
        // Serialized by Gson as a JSON array; there is no readiness check, so data can reach the
        // page before the map is ready, and the page's reply is ignored.
        callHandler("onBeaconUpdate", new Gson().toJson(beaconBeans), new CommandCallback() {
            @Override
            public void onResult(String data) {

            }
        });
    }

    /**
     * 推送定位数据
     *
     * @param locationBean
     */
    public void postLocationData(LocationBean locationBean) {
        callHandler("onGeoLocationUpdate", new Gson().toJson(locationBean), new CommandCallback() {
            @Override
            public void onResult(String data) {

            }
        });
    }

    /**
     * 推送WiFi数据
     *
     * @param wifiBeans
     */
    public void postWifiDatas(List<WifiBean> wifiBeans) {
        // An empty list is not pushed, so the page receives only non-empty scans.
        if (wifiBeans.size() > 0)
            callHandler("onWifiUpdate", new Gson().toJson(wifiBeans), new CommandCallback() {
                @Override
                public void onResult(String data) {

                }
            });
    }

    /**
     * 录入应用数据
     *
     * @param appData
     */
    public void setAppData(JSONObject appData) {
        // Null is ignored, so this cannot clear stored data; clearAppData does that.
        if (appData != null) {
            this.appData = appData;
        }
    }

    /**
     * 录入应用数据
     *
     * @param appData
     */
    public void setAppData(String appData) {
        JSONObject jsonObject = null;
        try {
            // URL-decodes first ("+" becomes a space), then parses; on any failure jsonObject
            // stays null and the call below leaves the existing appData unchanged.
            jsonObject = new JSONObject(URLDecoder.decode(appData, "utf-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        setAppData(jsonObject);
    }

    /**
     * 设置用户代理
     *
     * @param userAgent
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * 设置用户信息
     *
     * @param uid      用户标识
     * @param source   来源编码
     * @param cid
     * @param cip      密钥
     * @param nickname 昵称
     * @param avatar   头像
     */
    public void setUserInfo(String uid, String source, String cid, String cip, String nickname, String avatar) {
        // All four identifiers must be non-empty; otherwise a toast is shown and the previous
        // userInfo is kept. The source is stored as "sourceCode" and the nickname as "nick", and
        // the optional fields are added only when non-empty.
        if (!TextUtils.isEmpty(uid) &&
                !TextUtils.isEmpty(source) &&
                !TextUtils.isEmpty(cid) &&
                !TextUtils.isEmpty(cip)) {
            JSONObject userInfo = new JSONObject();
            try {
                userInfo.put("uid", uid);
                userInfo.put("sourceCode", source);
                userInfo.put("cid", cid);
                userInfo.put("secret", cip);
                if (!TextUtils.isEmpty(nickname)) {
                    userInfo.put("nick", nickname);
                }
                if (!TextUtils.isEmpty(avatar)) {
                    userInfo.put("avatar", avatar);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.userInfo = userInfo;
        } else {
            showToast("setUserInfo的参数不能为空");
        }
    }

    /**
     * 设置用户信息
     *
     * @param uid
     * @param source
     * @param cid
     * @param cip
     */
    public void setUserInfo(String uid, String source, String cid, String cip) {
        setUserInfo(uid, source, cid, cip, null, null);
    }

    /**
     * 设置参数（任意地址跳转时使用）
     *
     * @param key
     * @param value
     */
    public void setParameter(String key, Object value) {
        // A repeated key overwrites; values persist across loads until clearParameter or restore.
        locationSearchData.put(key, value);
    }

    /**
     * 传感器调试开关
     *
     * @param debug
     */
    public void setSensorDebug(boolean debug) {
        if (sensorManager != null)
            sensorManager.setBleDebug(debug);
    }

    public SensorManager getSensorManager() {
        return sensorManager;
    }

    public void setSensorManager(SensorManager sensorManager) {
        // The previous manager is destroyed before replacement; passing null leaves the view with
        // no sensors.
        if (this.sensorManager != null) {
            this.sensorManager.destroy();
            this.sensorManager = null;
        }
        if (sensorManager != null) {
            // The new manager gets the same listeners as the one built in initSensor, so its
            // results reach the page the same way.
            sensorManager.setOnBleSensorListener(mOnBleSensorListener);
            sensorManager.setOnLocSensorListener(mOnLocSensorListener);
        }
        this.sensorManager = sensorManager;
    }

    /**
     * 暂停广播
     */
    public void pauseAdvertise() {
        // Called by the power saver's listener when it reports a pause.
        if (sensorManager != null) {
            sensorManager.pauseAdvertise();
        }
    }

    public void resumeAdvertise() {
        if (sensorManager != null) {
            sensorManager.resumeAdvertise();
        }
    }

    /**
     * 是否启用提示
     *
     * @param tipEnable
     */
    public void setEnableTip(boolean tipEnable) {
        this.tipEnable = tipEnable;
    }

    /**
     * 订阅消息
     *
     * @param messageEnum
     */
    public void subscribe(MessageEnum messageEnum) {
        // Subscribes by the enum's code, which the page's message titles must match for delivery.
        bindMessage(messageEnum.getCode());
    }

    /**
     * 取消订阅消息
     *
     * @param messageEnum
     */
    public void unsubscribe(MessageEnum messageEnum) {
        unbindMessage(messageEnum.getCode());
    }

    /**
     * 订阅消息
     *
     * @param uniqueId
     */
    public void subscribe(String uniqueId) {
        bindMessage(uniqueId);
    }

    /**
     * 取消订阅
     *
     * @param uniqueId
     */
    public void unsubscribe(String uniqueId) {
        unbindMessage(uniqueId);
    }

    /**
     * 绑定指定消息
     *
     * @param message
     */
    private void bindMessage(String message) {
        // Duplicates and empty strings are ignored, so the list never holds either.
        if (messageList != null && !messageList.contains(message)) {
            if (!TextUtils.isEmpty(message)) {
                messageList.add(message);
            }
        }
    }

    /**
     * 取消指定消息
     *
     * @param message
     */
    private void unbindMessage(String message) {
        // Removes the first matching entry; an absent or empty name does nothing.
        if (messageList != null && !TextUtils.isEmpty(message)) {
            messageList.remove(message);
        }
    }

    /**
     * 消息发送实现
     *
     * @param jsMessageEnum
     * @param data
     * @param callback
     */
    private int postMessage(JSMessageEnum jsMessageEnum, Object data, CommandCallback callback) {
        // Builds {"type": code, arg: data}. When the enum has no arg the data is dropped, and with
        // a null data value org.json omits the key. The return is 0 even if the page later fails;
        // -1 only on a JSON error, and the message is still sent then.
        JSONObject params = new JSONObject();
        int callbackStatus = 0;
        try {
            params.put("type", jsMessageEnum.getCode());
            if (jsMessageEnum.getArg() != null) {
                params.put(jsMessageEnum.getArg(), data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callbackStatus = -1;
        }
        postMessage(params.toString(), callback);
        return callbackStatus;
    }

    /**
     * 向前端发送消息
     *
     * @param data
     */
    public void postMessage(String data, CommandCallback callback) {
        // Every command goes through the page's single "bindMessage" handler, told apart by the
        // "type" field.
        callHandler("bindMessage", data, callback);
    }

    /**
     * 清除所有数据
     */
    public void restore() {
        // Clears stored navigation inputs and the store; subscriptions, listeners and the sensor
        // manager are left as they are.
        clearUserAgent();
        clearUserInfo();
        clearAppData();
        clearParameter();
        mapStore.restore();
    }

    /**
     * 蓝牙设置变动回调
     *
     * @param state
     */
    public void postBleChange(boolean state) {
        // The change is sent twice: as a BleChange command through bindMessage and as an
        // "onBeaconServiceChange" push.
        postMessage(JSMessageEnum.BleChange, state, null);
        sendBeaconServiceChangToWebView(state);
    }

    /**
     * 传感器请求监听
     */
    public OnSensorRequireListener mOnSensorRequireListener = new OnSensorRequireListener() {

        // Default routing from bridge handlers to the sensor manager; each method does nothing
        // once the manager is null.
        @Override
        public void onBeacon(CommandCallback callback) {
            if (sensorManager != null)
                sensorManager.startBle(callback);
        }

        @Override
        public void onStopBeacon(CommandCallback callback) {
            if (sensorManager != null)
                sensorManager.stopBle(callback);
        }

        @Override
        public void onStartAdvertise(AdvertiseBean bean, CommandCallback callback) {
            if (sensorManager != null)
                sensorManager.startAdvertise(bean, callback, mOnTransmitterListener);
        }

        @Override
        public void onStopAdvertise(CommandCallback callback) {
            if (sensorManager != null)
                sensorManager.stopAdvertise(callback);
        }

        @Override
        public void onLocation(CommandCallback callback) {
            if (sensorManager != null) {
                sensorManager.startLoc(callback);
            }
        }

        @Override
        public void onStopLocation(CommandCallback callback) {
            if (sensorManager != null) {
                sensorManager.stopLoc(callback);
            }
        }
    };

    /**
     * 蓝牙传感器监听
     */
    public OnBleSensorListener mOnBleSensorListener = new OnBleSensorListener() {
        // Sensor results for a page request are sent back through the page's own callback.
        @Override
        public void onCallBack(CommandCallback callback, String result, String error) {
            callBackToWebView(callback, result, error);
        }

        @Override
        public void onStatusChange(boolean state, boolean available) {
            // Only availability is forwarded; the state argument is not used.
            postBleChange(available);
        }

        @Override
        public void onData(List<BeaconBean> data) {
            postBeaconDatas(data);
        }

        @Override
        public void onSignalChange(boolean state, boolean available) {    //信号变化
            // state false warns of a lost signal; state true but unavailable warns that the valid
            // signal is lost; both true is silent.
            if (!state) {
                showToast("beacon signal interruption!");
            } else if (!available) {
                showToast("valid beacon signal interruption!");
            }
        }
    };

    /**
     * 定位传感器监听
     */
    public OnLocSensorListener mOnLocSensorListener = new OnLocSensorListener() {
        @Override
        public void onCallBack(CommandCallback callback, String result, String error) {
            callBackToWebView(callback, result, error);
        }

        @Override
        public void onStatusChange(String operator, boolean available) {
            // Warns only on loss, naming the operator that reported it.
            if (!available) {
                showToast(String.format("the location(%s) is closed!", operator));
            }
        }

        @Override
        public void onData(String operator, LocationBean location) {
            // The operator is dropped; only the location is pushed to the page.
            postLocationData(location);
        }

        @Override
        public void onSignalChange(String operator, boolean available) {    //信号变化
            if (!available) {
                showToast(String.format("the location(%s) signal is invalid!", operator));
            }
        }
    };

    /**
     * Passed to startAdvertise; results go to the page callback, and start or stop failures only
     * produce a toast.
     */
    public OnTransmitterListener mOnTransmitterListener = new OnTransmitterListener() {
        @Override
        public void onCallBack(CommandCallback callback, String result, String error) {
            callBackToWebView(callback, result, error);
        }

        @Override
        public void onStart(boolean success, String error) {
            if(!success){
                showToast(String.format("start advertise:%s!",error));
            }
        }

        @Override
        public void onStop(boolean success, String error) {
            if(!success){
                showToast(String.format("stop advertise:%s!",error));
            }
        }
    };

    /**
     * Null disables ready and message callbacks; destroy does this.
     */
    public void setOnMapViewListener(OnMapViewListener mOnMapViewListener) {
        this.mOnMapViewListener = mOnMapViewListener;
    }

    public void setOnNavigationListener(OnNavigationListener mOnNavigationListener) {
        this.mOnNavigationListener = mOnNavigationListener;
    }

    public void setOnLocationListener(OnLocationListener mOnLocationListener) {
        this.mOnLocationListener = mOnLocationListener;
    }

    public void setOnWifiSearchListener(OnWifiSearchListener mOnWifiSearchListener) {
        this.mOnWifiSearchListener = mOnWifiSearchListener;
    }

    /**
     * Replacing this bypasses the default routing to sensorManager; null makes the start and stop
     * bridge handlers do nothing.
     */
    public void setOnSensorRequireListener(OnSensorRequireListener mOnSensorRequireListener) {
        this.mOnSensorRequireListener = mOnSensorRequireListener;
    }
}
