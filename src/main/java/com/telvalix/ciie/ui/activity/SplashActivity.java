/*
 * Runs the launch sequence. After a two-second delay it asks the server for version info and
 * either hands off to the update module or falls back to fetching a list of start-up images. The
 * images are shown in a ViewPager with a ten-second countdown, and MainActivity opens at the end.
 * Control passes along handleMessage, requestNewVersion, goAdvert, loadAdvert and goMain, and each
 * failure or empty result jumps to the next step; a "NEXT_LOGIN_BROADCAST" broadcast also resumes
 * at goAdvert. The static splashViewList is shared between loadAdvert and the nested
 * SplashFragment. onDestroy removes the pending message, the receiver and the timer.
 */
package com.telvalix.ciie.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.ec.module.update.customview.ConfirmDialog;
import cn.com.ec.module.update.feature.Callback;
import cn.com.ec.module.update.util.UpdateAppUtils;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.telvalix.ciie.App;
import com.telvalix.ciie.R;
import com.telvalix.ciie.http.HttpUtil;
import com.telvalix.ciie.ui.base.BaseActivity;
import cn.com.ec.module.base.BasePresenter;
import com.telvalix.ciie.ui.widget.IndicateLineLayout;
import com.telvalix.ciie.util.GlideUtil;
import utils.ScreenUtils;
import prefs.SharedPrefs;
import locale.LocaleUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements Handler.Callback {

    /**
     * Request code checked in onRequestPermissionsResult; a matching result with its first
     * permission granted retries the version check.
     */
    private static final int REQUEST_PERMISSION_CODE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.WRITE_EXTERNAL_STORAGE"
            , Manifest.permission.READ_EXTERNAL_STORAGE
    };
    @BindView(R.id.advertLayout)
    ConstraintLayout advertLayout;

    @BindView(R.id.advertPager)
    ViewPager advertPager;
    @BindView(R.id.indicateOnelayout)
    IndicateLineLayout indicateOnelayout;

    @BindView(R.id.countdownLayout)
    ConstraintLayout countdownLayout;
    @BindView(R.id.countdownView)
    TextView countdownView;
    @BindView(R.id.skipView)
    TextView skipView;

    /**
     * Static so the static nested SplashFragment can reach the page views. loadAdvert fills it and
     * onDestroy sets it back to null, after which a fragment inflates a plain splash_fragment
     * layout instead.
     */
    private static List<View> splashViewList;


    /**
     * Delay in milliseconds between initData and the version check.
     */
    private final long DELAY_TIME = 2000;/* 延时2000 */
    private final int WHAT_OPEN_MAIN = 1;/* 检查版本 */
    private Handler handler;
    /**
     * Overwritten from the server's forcedly value just before the update starts.
     */
    private boolean isforce = true;
    private String permissionName = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Public static download link from the last parsed version response; it outlives this
     * activity.
     */
    public static String appLink;
    private String versionNo, forcedly, versionInfo;
    /**
     * Response code parsed before the success check; the condition below reads the code from the
     * JSON again rather than using this field.
     */
    private int code;

    @Override
    protected int bindLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {

        // 初始化语言
        if ("zh-CN".equals(SharedPrefs.get(this, "language", "zh-CN"))) {
            onChangeAppLanguage("zh-CN");
        } else if ("en-US".equals(SharedPrefs.get(this, "language", "zh-CN"))) {
            onChangeAppLanguage("en-US");
        }
        // Set after the locale change so the skip label uses the language just applied.
        skipView.setText(getString(R.string.Skip));

        // When App reports the app as already shown, the splash closes before any handler,
        // receiver or listener is set up, which is why onDestroy checks handler and mReceiverTag.
        if (App.getInstance().isAppShow()) {
            finish();
            return;
        }
        handler = new Handler(this);
        // handleMessage receives this after DELAY_TIME, 2000 ms, and starts the version check.
        handler.sendEmptyMessageDelayed(WHAT_OPEN_MAIN, DELAY_TIME);

        updateBroadcastReceiver = new UpdateBroadcastReceiver();
        // The flag keeps the receiver from being registered twice and tells onDestroy whether it
        // must unregister it.
        if (!mReceiverTag) {
            mReceiverTag = true;
            IntentFilter filter = new IntentFilter("NEXT_LOGIN_BROADCAST");
            //设置优先级
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
            registerReceiver(updateBroadcastReceiver, filter);
        }

        // Tapping the countdown skips the remaining images. The cancel stops onFinish from calling
        // goMain a second time.
        countdownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                goMain();
            }
        });
    }

    /**
     * Applies the language to this activity and to the application, then stores it under
     * "language" so the lookup in initData finds it on the next launch.
     */
    private void onChangeAppLanguage(String language) {

        // 修改当前activity的语言
        LocaleUtil.setLocale(
                SplashActivity.this, language);

        // 修改全局 Application 的语言
        LocaleUtil.setLocale(App.getInstance(), language);

        // 保存设置的语言
        SharedPrefs.put(App.getInstance(), "language", language);

    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only WHAT_OPEN_MAIN triggers work, and false is returned in every case.
        if (msg.what == WHAT_OPEN_MAIN) {
            // Leaves full-screen mode before the update dialogs or adverts appear.
            ScreenUtils.setFullscreen(this, false);
            requestNewVersion();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // System.exit ends the process after the default handling finishes the activity, so back
        // on the splash screen quits the app.
        System.exit(0);
    }

    //=====================================请求网络情况==========================================

    UpdateBroadcastReceiver updateBroadcastReceiver;
    /**
     * 广播接收者是否已注册
     */
    private boolean mReceiverTag = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(WHAT_OPEN_MAIN);
        }
        if (mReceiverTag) {
            mReceiverTag = false;
            unregisterReceiver(updateBroadcastReceiver);
        }
        // The timer is created together with the activity, so it is not null here; cancelling
        // stops onTick and onFinish from running after destruction.
        timer.cancel();
        // Clearing the static list releases the inflated page views, which would otherwise outlive
        // this activity.
        splashViewList = null;
    }

    private void requestNewVersion() {
        JSONObject jsonParams = new JSONObject();
        // JSONObject.put declares a checked exception, hence the try; the body carries a single
        // "system" field.
        try {
            jsonParams.put("system", "android16");
        } catch (Exception e) {

        }
        // Posts JSON with a 3000 ms connect timeout; onError and parseNetworkFail below both fall
        // back to goAdvert.
        PostRequest postRequest = OkHttpUtils.post(HttpUtil.appUrl() + "/appapi/api/app/versionInfo")//获取版本号
                .headers("Content-Type", "application/json")
                .headers("time", "1111")
                .headers("sign", "1111")
                .headers("token", "")
                .tag(this).connTimeOut(3000);
        postRequest.upJson(jsonParams.toString()).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                {
                    try {
                        JSONObject jsonObject = new JSONObject(s);

                        // getInt and getString throw when a key is missing, so a response without
                        // data.versionInfo and its four fields goes to the catch and on to
                        // goAdvert. For example, code 0 with data "{}" throws at the versionInfo
                        // lookup before the success check is reached.
                        code = jsonObject.getInt("code");
                        JSONObject array = new JSONObject(jsonObject.getString("data"));

                        JSONObject object = new JSONObject(array.getString("versionInfo"));
                        appLink = object.getString("appLink");
                        forcedly = object.getString("forcedly");
                        versionInfo = object.getString("versionInfo");
                        versionNo = object.getString("versionNo");

                        // The update path needs code 0 and a data string longer than one
                        // character; any other code goes to goAdvert.
                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0
                                && jsonObject.has("data") && jsonObject.getString("data").length() > 1) {

                            // Storage and camera permissions are requested first; hasPermission
                            // starts the update with the values parsed above, and noPermission
                            // falls back to goAdvert.
                            XXPermissions.with(SplashActivity.this)
                                    .permission(Permission.Group.STORAGE)
                                    .permission(Permission.CAMERA)
                                    .request(new OnPermission() {
                                        @Override
                                        public void hasPermission(List<String> granted, boolean all) {

                                            // Only the exact string "true" makes the update
                                            // forced; "TRUE" or "1" do not.
                                            isforce = forcedly.equals("true");
                                            // Nothing after update() calls goAdvert or goMain. In
                                            // this class, the way on to the adverts from here is
                                            // the receiver's onReceive calling goAdvert.
                                            UpdateAppUtils.from(SplashActivity.this, App.getInstance())
                                                    .showProgressDialog(SplashActivity.this,true)
                                                    .checkBy(1001)
                                                    .serverVersionName(versionNo,versionInfo)
                                                    .apkPath(appLink)
                                                    .isForce(isforce)
                                                    .update();
                                        }

                                        @Override
                                        public void noPermission(List<String> denied, boolean never) {
                                            goAdvert();
                                        }
                                    });

                        } else {
                            goAdvert();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        goAdvert();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                goAdvert();
            }

            @Override
            public void parseNetworkFail(Call call, IOException e) {
                super.parseNetworkFail(call, e);
                goAdvert();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // grantResults[0] reflects only the first requested permission. If it is granted, the
            // version check is retried; otherwise a dialog offers the app settings screen.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestNewVersion();
            } else {
                new ConfirmDialog(SplashActivity.this, new Callback() {
                    @Override
                    public void callback(int type) {
                        // Type 1 opens this app's details page in system settings; other types do
                        // nothing here.
                        if (type == 1) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        }
                    }
                }).setContent(getString(R.string.readSD)).show();
            }
        }
    }

    //获取广告图片列表-----------------------------------------------------------------------------------------------------------------------------------------------------
    private void goAdvert() {

        // Same body, headers and 3000 ms timeout as the version request, but sent to the start-up
        // image list.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("system", "android16");
        } catch (Exception e) {

        }
        PostRequest postRequest = OkHttpUtils.post(HttpUtil.appUrl() + "/appapi/api/app/startUpImageList")//获取启动图列表
                .headers("Content-Type", "application/json")
                .headers("time", "1111")
                .headers("sign", "1111")
                .headers("token", "")
                .tag(this).connTimeOut(3000);
        postRequest.upJson(jsonParams.toString()).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Collects each element's "img" value in order; for example, data
                // [{"img":"a"},{"img":"b"}] yields two pages. A non-zero code or an empty array
                // leads to goMain, and any parse error, including a missing "img" key, also ends
                // in goMain through the catch.
                List imageList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                        JSONArray array = new JSONArray(jsonObject.getString("data"));
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                imageList.add(array.getJSONObject(i).get("img"));
                            }
                        }
                        if (imageList.size() > 0) {
                            loadAdvert(imageList);
                        } else {
                            goMain();
                        }
                    } else {
                        goMain();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    goMain();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                goMain();
            }

            @Override
            public void parseNetworkFail(Call call, IOException e) {
                super.parseNetworkFail(call, e);
                goMain();
            }
        });
    }

    private void loadAdvert(List<String> imageList) {

        // Sizes the indicator to one mark per image.
        indicateOnelayout.initViews(imageList.size(), 30, 20);

        splashViewList = new ArrayList<>();

        for (int i = 0; i < imageList.size(); i++) {

            String imageStr = imageList.get(i);
            // Inflated up front with no parent and handed out later by SplashFragment.onCreateView
            // by index, so each page fragment shows a view built here rather than one of its own.
            View view = LayoutInflater.from(SplashActivity.this).inflate(R.layout.splash_fragment, null, false);
            ImageView splash = view.findViewById(R.id.splash);
            GlideUtil.loadImageAsBitmap(this,imageStr,splash);
            splashViewList.add(view);
        }

        // The adapter's count is splashViewList.size(), so the list must be filled before
        // setAdapter.
        SectionsPagerAdapter splashAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        advertPager.setAdapter(splashAdapter);
        advertPager.setCurrentItem(0);
        advertPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Keeps the indicator in step with the page shown.
                indicateOnelayout.changePosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts the label at 10 to match the 10000 ms timer; each tick then overwrites it with
        // the remaining milliseconds integer-divided by 1000.
        countdownView.setText("10");
        timer.start();

        // The advert layout becomes visible only once the pages and timer are set up.
        advertLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Ten-second countdown that ticks every second. onTick shows whole seconds left, for example
     * 6400 ms shows 6, and onFinish opens the main screen. The timer is created with the activity
     * and started only by loadAdvert.
     */
    CountDownTimer timer = new CountDownTimer(10000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

            countdownView.setText(millisUntilFinished / 1000 + "");
        }

        @Override
        public void onFinish() {

            goMain();
        }
    };

    /**
     * The skip tap, the finished countdown and each failure in goAdvert end here. finish() drops
     * the splash so back from MainActivity does not return to it.
     */
    private void goMain() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    //启动图页面适配器
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);

        }


        @Override
        public Fragment getItem(int position) {
            // Each page fragment carries only its index; the view itself comes from
            // splashViewList.
            return SplashFragment.newInstance(position);
        }

        @Override
        public int getCount() {

            // Reads the static list directly, so the adapter can only be queried between
            // loadAdvert and onDestroy.
            return splashViewList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "SPLASH " + position;
        }
    }

    public static class SplashFragment extends Fragment {

        ImageView splash = null;
        private String serverPath = null;

        /**
         * 创建显示第pos张启动图的Fragment
         */
        public static SplashFragment newInstance(int pos) {
            SplashFragment fragment = new SplashFragment();
            Bundle args = new Bundle();
            args.putInt("index", pos);
            fragment.setArguments(args);
            return fragment;
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // "index" is the position stored by newInstance.
            int pos = getArguments().getInt("index");
            // Once onDestroy has cleared the list, a recreated fragment falls back to a plain
            // splash_fragment layout.
            if (splashViewList == null) {
                return inflater.inflate(R.layout.splash_fragment, container, false);
            }
            // Returns the view loadAdvert inflated for this position instead of inflating a new
            // one.
            View v = splashViewList.get(pos);

            return v;
        }
    }

    //===========================================更新应用==================================================================

    public class UpdateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // abortBroadcast stops the ordered broadcast from reaching lower-priority receivers;
            // the splash then moves on to the start-up images.
            abortBroadcast();
            goAdvert();
        }
    }

}
