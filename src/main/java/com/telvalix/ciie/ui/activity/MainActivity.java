/*
 * Runs the app's five-tab main screen. The bottom-bar views are filed in SparseArrays keyed by tab
 * index 0 to 4. Menu data from the presenter, first cached and then from the network, sets each
 * tab's icon, label and TabFragment URL. Clicks, an Otto bus event, a "CHANGE_TAB" broadcast and
 * onNewIntent extras all lead to changeBottomTab, which hides the previous tab's fragment and
 * shows or builds the selected one in a single transaction. The screen also passes uploaded photo
 * URLs back to the current tab's page as a JavaScript call, exits on a double back press, and
 * restarts itself when the language changes.
 */
package com.telvalix.ciie.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.squareup.otto.Subscribe;
import com.tencent.translator.SDKContext;
import com.telvalix.ciie.App;
import com.telvalix.ciie.R;
import com.telvalix.ciie.event.ChangeMainTabEvent;
import com.telvalix.ciie.http.HttpUtil;
import com.telvalix.ciie.impl.OnRetryInterface;
import com.telvalix.ciie.model.FootMenuModel;
import com.telvalix.ciie.model.MobileInfoModel;
import com.telvalix.ciie.model.UploadFileModel;
import com.telvalix.ciie.model.UploadFileUrlModel;
import com.telvalix.ciie.ui.activity.contract.MainContract;
import com.telvalix.ciie.ui.activity.presenter.MainPresenter;
import com.telvalix.ciie.ui.base.BasePhotoActivity;
import com.telvalix.ciie.ui.dialog.PromptDialog;
import com.telvalix.ciie.ui.dialog.WifiNotBindDialog;
import com.telvalix.ciie.ui.dialog.WifiNotLoginDialog;
import com.telvalix.ciie.ui.fragment.TabFragment;
import com.telvalix.ciie.ui.widget.X5WebView;
import com.telvalix.ciie.ui.widget.loading.LoadingAndRetryHelper;
import com.telvalix.ciie.ui.widget.loading.LoadingAndRetryManager;
import com.telvalix.ciie.ui.wifi.WifiWaitingActivity;
import com.telvalix.ciie.util.BadgeUtil;
import com.telvalix.ciie.util.BusUtil;
import com.telvalix.ciie.util.CiieImageUtil;
import log.Logger;
import prefs.SharedPrefs;
import locale.LocaleUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 主界面
 */
public class MainActivity extends BasePhotoActivity<MainContract.Presenter> implements MainContract.View, OnRetryInterface {

    //创建监听权限的标识符
    private static final int REQUEST_PERMISSION_CODE = 1;

    private static List<String> menus = new ArrayList<>();
    private static String[] PERMISSIONS_STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    @BindView(R.id.img_home)
    ImageView imgHome;
    @BindView(R.id.text_home)
    TextView textHome;

    @BindView(R.id.img_news)
    ImageView imgNews;
    @BindView(R.id.text_news)
    TextView textNews;

    @BindView(R.id.img_discovery)
    ImageView imgDiscovery;
    @BindView(R.id.text_discovery)
    TextView textDiscovery;

    @BindView(R.id.ll_home)
    LinearLayout llHome;

    @BindView(R.id.ll_news)
    LinearLayout llNews;

    @BindView(R.id.ll_discovery)
    LinearLayout llDiscovery;

    @BindView(R.id.img_me)
    ImageView imgMe;
    @BindView(R.id.text_me)
    TextView textMe;

    @BindView(R.id.ll_me)
    LinearLayout llMe;
    @BindView(R.id.img_exhibition_goods)
    ImageView imgExhibitionGoods;
    @BindView(R.id.text_exhibition_goods)
    TextView textExhibitionGoods;
    @BindView(R.id.ll_exhibition_goods)
    LinearLayout llExhibitionGoods;
    @BindView(R.id.fl_fragment)
    FrameLayout flFragment;

    private List<FootMenuModel> data;
    private LoadingAndRetryManager loadingAndRetryManager;

    private String forcedly;

    private String menu1;
    private String menu2;
    private String menu3;
    private String menu4;
    private String menu5;

    private int code;

    private SparseArray<LinearLayout> sparseLayout;
    private SparseArray<ImageView> sparseImage;
    private SparseArray<TextView> sparseText;
    private SparseArray<Fragment> sparseFragment;

    private Fragment mapFragment;

    /**
     * Static handle assigned in initData, so it holds whichever MainActivity ran initData most
     * recently.
     */
    public static MainActivity instance;

    //底部导航栏下标
    private final int HOME = 0;
    /**
     * These indices are the SparseArray keys and also positions in the menu list, so menu entries
     * must arrive in the order home, news, exhibition goods, discovery, me.
     */
    private final int NEWS = 1;
    private final int EXHIBITION_GOODS = 2;
    private final int DISCOVERY = 3;
    private final int ME = 4;
    /**
     * Stays true for two seconds after the first back press; a second press inside that window
     * ends the process.
     */
    private boolean canFinished = false;
    //字体颜色
    private final int COLOR_NORMAL = 0xff86a9b1;
    private final int COLOR_SELECTED = 0xffffce1e;

    private DisplayMetrics dm;
    private Resources resources;
    private Configuration config;

    private String appLink;

    private String versionNo;
    private String versionInfo;
    private final String TAG = "MainActivity";
    private boolean isforce = true;//默认强制更新
    public static final int REQUEST_PHONE_STATE = 1;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Super writes into a new Bundle that is thrown away, so no framework state, fragment
        // state included, reaches outState; on re-creation the tabs are built again from the menu
        // data instead of being restored.
        super.onSaveInstanceState(new Bundle());
    }

    /**
     * 跳转进入主界面
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected MainContract.Presenter bindPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void initData() {
        // Set before anything else so the static handle is ready while the rest of setup runs.
        instance = this;
        //SDK初始化
        SDKContext.init(this);
        requestPermissions();

        // Priority 999 puts this receiver early in an ordered "CHANGE_TAB" broadcast, and its
        // onReceive aborts the broadcast; onDestroy unregisters it.
        changeBroadcastReceiver = new ChangeBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("CHANGE_TAB");
        intentFilter.setPriority(999);
        registerReceiver(changeBroadcastReceiver, intentFilter);

        // Registration lets the @Subscribe changeBottomTab(ChangeMainTabEvent) receive bus posts;
        // onDestroy undoes this and clears the app-show flag set on the next line.
        BusUtil.getInstance().register(this);
        App.getInstance().setAppShow(true);

        // The manager wraps flFragment: showTabContent switches it to content, onFailure and
        // resetSystemTime switch it to the retry view, and a retry tap calls onRetry.
        loadingAndRetryManager = LoadingAndRetryHelper.getDefaultManager(flFragment, this);

        data = new ArrayList<>();
        sparseFragment = new SparseArray<>();
        sparseLayout = new SparseArray<>();
        sparseText = new SparseArray<>();
        sparseImage = new SparseArray<>();

        // Each tab index maps to its container, icon and label, so later code can update any tab
        // by index alone.
        sparseLayout.put(HOME, llHome);
        sparseImage.put(HOME, imgHome);
        sparseText.put(HOME, textHome);

        sparseLayout.put(NEWS, llNews);
        sparseImage.put(NEWS, imgNews);
        sparseText.put(NEWS, textNews);

        sparseLayout.put(EXHIBITION_GOODS, llExhibitionGoods);
        sparseImage.put(EXHIBITION_GOODS, imgExhibitionGoods);
        sparseText.put(EXHIBITION_GOODS, textExhibitionGoods);

        sparseLayout.put(DISCOVERY, llDiscovery);
        sparseImage.put(DISCOVERY, imgDiscovery);
        sparseText.put(DISCOVERY, textDiscovery);

        sparseLayout.put(ME, llMe);
        sparseImage.put(ME, imgMe);
        sparseText.put(ME, textMe);
        // Loading stays visible until the presenter answers through showTabContent or onFailure.
        loadingAndRetryManager.showLoading();

        // The cached menu is requested before the network one; each result that arrives replaces
        // data.
        getPresenter().getFootMenuUrlCache();
        getPresenter().getFootMenuUrl();
        SharedPrefs.put(App.getInstance(), "refreshInfoFlag", false);
        // A zero count hides infoView and clears the launcher badge at start.
        setBadgeNumber(0);
    }

    @Override
    protected void bindEvent() {
        // Every click goes through changeBottomTab(int), which records the previous tab before
        // switching.
        llHome.setOnClickListener(view -> changeBottomTab(HOME));
        llNews.setOnClickListener(view -> changeBottomTab(NEWS));
        llExhibitionGoods.setOnClickListener(view -> changeBottomTab(EXHIBITION_GOODS));
        llDiscovery.setOnClickListener(view -> changeBottomTab(DISCOVERY));
        llMe.setOnClickListener(view -> changeBottomTab(ME));
    }

    /**
     * @return 状态栏颜色
     */
    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.status_bar_color);
    }


    /**
     * 点击重新请求网络取数据，重新获取主界面数据
     */
    @Override
    public void onRetry() {

        // With no connection nothing happens and the retry view stays on screen.
        if (isConnectNetwork()) {
            loadingAndRetryManager.showLoading();
            getPresenter().checkTimestamp();
            Logger.debug("select:", String.valueOf(nowSelect));
        }
    }

    @Override
    public void resetSystemTime() {
        // The retry view is shown under the dialog, so closing the dialog leaves a way to try
        // again; OK opens the system date settings.
        loadingAndRetryManager.showRetry();

        PromptDialog dialog = PromptDialog.show(this, getString(R.string.reset_time));
        dialog.setTextOk(getString(R.string.go_setting));
        dialog.setCancelListener(view -> {
            dialog.dismiss();
        });
        dialog.setOkListener(view -> {
            startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
            dialog.dismiss();
        });
    }

    /**
     * 点击两次退出APP
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A repeat count of 0 ignores the auto-repeat from a held key. If the current tab's web
        // view has history, the key goes to normal handling, which reaches onBackPressed and so
        // the fragment.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            Fragment tab = sparseFragment.get(nowSelect);
            //针对有数据加载的fragment处理
            if (tab instanceof TabFragment) {
                if (((TabFragment) tab).cwWebView.canGoBack()) {
                    return super.onKeyDown(keyCode, event);
                }
            }
            // First press: toast, set the flag and clear it after 2000 ms. For example, presses at
            // 0 s and 1.5 s exit; presses at 0 s and 2.5 s each show the toast.
            if (!canFinished) {
                Toast.makeText(this, getString(R.string.click_again), Toast.LENGTH_SHORT).show();
                canFinished = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canFinished = false;
                    }
                }, 2000);
                return false;
            }
            try {
                // System.exit ends the whole process directly and does not finish the activity
                // first.
                System.exit(0);
            } catch (Exception e) {
                System.exit(1);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示底部菜单页面的WebView
     *
     * @param data 底部菜单数据
     */
    @Override
    public void showTabContent(List<FootMenuModel> data) {
        // Entries are replaced, so tab indices 0 to 4 refer to the latest list received.
        this.data.clear();
        // The call without arguments keeps the current index, so a tab built with an empty URL
        // before data arrived is rebuilt here with the real URL.
        this.data.addAll(data);
        changeBottomTab();
        loadingAndRetryManager.showContent();

    }

    @Override
    public void showBottomTab(List<FootMenuModel> data) {

        // All labels go grey first; with fewer than five entries the method stops there and leaves
        // icons and texts as they were.
        for (int i = 0; i < sparseText.size(); i++) {
            sparseText.get(i).setTextColor(Color.parseColor("#999999"));
        }
        if (data.size() < 5) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            FootMenuModel footMenuModel = data.get(i);
            // The icon is loaded from the portal file endpoint by the entry's image id, in the
            // same list order as the tab indices.
            CiieImageUtil.getImgByImageLoader(HttpUtil.portalUrl() + "/appapi/api/merchant/upload/file?id=" + footMenuModel.getImage(), sparseImage.get(i));
            // The language comes from prefs with "zh-CN" as the default; any other stored value
            // leaves the label text unchanged.
            if ("zh-CN".equals(SharedPrefs.get(this, "language", "zh-CN"))) {
                sparseText.get(i).setText(footMenuModel.getName());
            } else if ("en-US".equals(SharedPrefs.get(this, "language", "zh-CN"))) {
                sparseText.get(i).setText(footMenuModel.getNameEn());
            }

        }
    }

    /**
     * Checks only the language code of the current configuration locale: "zh" gives true, "en"
     * gives false.
     */
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setWifiable(Boolean wifiable) {
        // The flag is stored under "wifiable" in shared prefs.
        SharedPrefs.put(this, "wifiable", wifiable);
    }

    @Override
    public void onFailure(Throwable throwable) {
        // The error is reported and the retry view replaces loading or content.
        showErrorMessage(throwable);
        loadingAndRetryManager.showRetry();
    }


    @Subscribe
    public void changeBottomTab(ChangeMainTabEvent event) {
        int tab = event.getPosition();
        // Positions outside 0 to 4 are ignored, because no tab views exist for them.
        if (tab >= 0 && tab <= 4) {
            changeBottomTab(tab);
        }
    }

    public int nowSelect = HOME;
    /**
     * Starting at -1 means the first switch finds no previous fragment, since sparseFragment has
     * nothing under -1.
     */
    private int preSelect = -1;
    private boolean needLoad = true;

    private void changeBottomTab(int nowSelect) {
        // Choosing the tab that is already selected makes preSelect equal nowSelect, so the
        // previous-tab step below calls reLoad on that same fragment.
        preSelect = this.nowSelect;
        this.nowSelect = nowSelect;
        changeBottomTab();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "result" extra values "1" to "5" map to tabs 0 to 4; any other value, or none,
        // leaves the selection as it is.
        String result = intent.getStringExtra("result");

        if ("1".equals(result)) {
            changeBottomTab(HOME);
        } else if ("2".equals(result)) {
            changeBottomTab(NEWS);
        } else if ("3".equals(result)) {
            changeBottomTab(EXHIBITION_GOODS);
        } else if ("4".equals(result)) {
            changeBottomTab(DISCOVERY);
        } else if ("5".equals(result)) {
            changeBottomTab(ME);
        }
    }

    private void changeBottomTab() {
        // All hide, show, add and remove steps share this one transaction, which is committed at
        // the end.
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // The previous tab gets its normal icon back and a grey label, and is hidden. A
        // TabFragment is reloaded when it was ME or is being selected again; otherwise loadPre is
        // called.
        Fragment fragmentpre = sparseFragment.get(preSelect);
        if (fragmentpre != null) {
            if (data != null && data.size() > preSelect) {
                CiieImageUtil.getImgByImageLoader(HttpUtil.portalUrl() + "/appapi/api/merchant/upload/file?id=" + data.get(preSelect).getImage(), sparseImage.get(preSelect));
            }

            sparseText.get(preSelect).setTextColor(Color.parseColor("#999999"));

            beginTransaction.hide(fragmentpre);
            if (fragmentpre instanceof TabFragment) {
                Fragment fragment = sparseFragment.get(preSelect);
                if (fragment instanceof TabFragment) {
                    TabFragment tabFragment = (TabFragment) fragment;
                    if (preSelect == ME || preSelect == this.nowSelect) {
                        tabFragment.reLoad();
                    } else {
                        tabFragment.loadPre();
                    }
                }
            }
        }
        //1.设置按钮及文字颜色，显示内容
        if (nowSelect == DISCOVERY) {
            sparseText.get(nowSelect).setTextColor(Color.parseColor("#999999"));
        } else {
            sparseText.get(nowSelect).setTextColor(Color.parseColor("#3C86F1"));
            if (data != null && data.size() > nowSelect) {
                CiieImageUtil.getImgByImageLoader(HttpUtil.portalUrl() + "/appapi/api/merchant/upload/file?id=" + data.get(nowSelect).getImageSelected(), sparseImage.get(nowSelect));
            }
        }
        // An existing tab is reused only when its load URL is non-empty. A tab built before menu
        // data arrived has an empty URL, so it is removed and built again here.
        if (sparseFragment.get(nowSelect) != null && sparseFragment.get(nowSelect) instanceof TabFragment && !((TabFragment) sparseFragment.get(nowSelect)).getLoadUrl().isEmpty()) {
            // The fragment is reused as it is, so its web page keeps its state between switches.
            Fragment fragment = sparseFragment.get(nowSelect);
            if (fragment instanceof TabFragment) {
                beginTransaction.show((TabFragment) fragment);
            } else {
                beginTransaction.show(fragment);
            }
        } else {
            // The old fragment is removed before a new one is added for the same tab, so two
            // fragments never stack in fl_fragment for one index.
            Fragment staleFragment = sparseFragment.get(nowSelect);
            if (staleFragment != null) {
                beginTransaction.remove(staleFragment);
            }
            switch (nowSelect) {
                case HOME:
                    // With no menu data yet the URL is "", and the fragment is replaced on a later
                    // switch or when showTabContent runs.
                    TabFragment homeFragment = TabFragment.newInstance((data != null && data.size() > HOME) ? data.get(HOME).getUrl() : "");
                    sparseFragment.put(HOME, homeFragment);
                    beginTransaction.add(R.id.fl_fragment, homeFragment);
                    break;
                case NEWS:
                    TabFragment newsFragment = TabFragment.newInstance((data != null && data.size() > NEWS) ? data.get(NEWS).getUrl() : "");
                    sparseFragment.put(NEWS, newsFragment);
                    beginTransaction.add(R.id.fl_fragment, newsFragment);
                    break;
                case EXHIBITION_GOODS:
                    TabFragment checkFragment = TabFragment.newInstance((data != null && data.size() > EXHIBITION_GOODS) ? data.get(EXHIBITION_GOODS).getUrl() : "");
                    sparseFragment.put(EXHIBITION_GOODS, checkFragment);
                    beginTransaction.add(R.id.fl_fragment, checkFragment);
                    break;
                case DISCOVERY:
                    //菜单地址为OFF时进入等待页，否则按登录和绑定状态处理
                    sparseText.get(preSelect).setTextColor(Color.parseColor("#4A4A4A"));
                    // True only when the discovery entry's URL is exactly "OFF"; when the entry is
                    // missing the fallback "ON" gives false. For example, "OFF" opens
                    // WifiWaitingActivity, and any other URL goes on to the login check. No
                    // fragment is created for this tab.
                    boolean isOnWifi = "OFF".equals(data != null && data.size() > DISCOVERY ? data.get(DISCOVERY).getUrl() : "ON");
                    if (isOnWifi) {
                        startActivity(new Intent(this, WifiWaitingActivity.class));
                    } else if (!"login".equals(MobileInfoModel.getInstance().getUserState())) {
                        WifiNotLoginDialog dialog = WifiNotLoginDialog.show(this);
                        dialog.setConfirmListener(v -> {
                            Intent intent = new Intent(this, CustomWebActivity.class);
                            intent.putExtra("URL", "https://www.portal.example/webapp/#/loginNew?from=wifi");
                            intent.putExtra("HIDE_TITLE", true);
                            startActivityForResult(intent, 11);
                            dialog.dismiss();
                        });
                        dialog.setCloseListener(v -> {
                            dialog.dismiss();
                            changeBottomTab(this.preSelect);
                        });
                    } else if (("undefined".equals(MobileInfoModel.getInstance().getIdCard()) || MobileInfoModel.getInstance().getIdCard() == null)
                            && ("undefined".equals(MobileInfoModel.getInstance().getMobile()) || MobileInfoModel.getInstance().getMobile() == null)) {
                        WifiNotBindDialog dialog = WifiNotBindDialog.show(this);
                        dialog.setConfirmListener(v -> {
                            Intent intent = new Intent(this, CustomWebActivity.class);
                            intent.putExtra("URL", "https://www.portal.example/webapp/#/myInfo?from=wifi");
                            intent.putExtra("HIDE_TITLE", true);
                            startActivityForResult(intent, 11);
                            dialog.dismiss();
                        });
                        dialog.setCloseListener(v -> {
                            goWifi();
                            dialog.dismiss();
                        });
                    } else {
                        goWifi();
                    }
                    break;
                case ME:
                    TabFragment meFragment = TabFragment.newInstance((data != null && data.size() > ME) ? data.get(ME).getUrl() : "");
                    sparseFragment.put(ME, meFragment);
                    beginTransaction.add(R.id.fl_fragment, meFragment);
                    break;
            }
        }
        // This commit does not throw after state has been saved, so switches that come from
        // broadcasts or bus posts while the screen is in the background still apply.
        beginTransaction.commitAllowingStateLoss();
    }

    private void goWifi() {
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the TabFragment, which handles its own web history; super runs only
        // when the current tab has no TabFragment, such as discovery.
        Fragment fragment = sparseFragment.get(nowSelect);
        if (fragment != null && fragment instanceof TabFragment) {
            (((TabFragment) fragment)).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        // Passing zero for both animations turns off the transition when leaving or returning to
        // this screen.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    /**
     * Created with the activity on the main thread; it only runs the two-second reset of
     * canFinished.
     */
    Handler handler = new Handler();

    private boolean loadFirst = true;

    @Override
    public void onResume() {
        overridePendingTransition(0, 0);
        // The first resume is skipped because initData already started loading. Later resumes
        // refresh the current tab's web view, or, when discovery is selected and has no fragment,
        // post a switch to home.
        if (loadFirst) {
            loadFirst = false;
        } else {
            SharedPrefs.put(App.getInstance(), "refreshInfoFlag", false);
            if (nowSelect != DISCOVERY) {
                if (sparseFragment.get(nowSelect) instanceof TabFragment) {
                    ((TabFragment) sparseFragment.get(nowSelect)).cwWebView.refreshPuchase();
                }
            } else {
                BusUtil.getInstance().post(new ChangeMainTabEvent(0));
            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Undoes everything initData registered, so this screen gets no more events after it is
        // destroyed.
        super.onDestroy();
        BusUtil.getInstance().unregister(this);
        App.getInstance().setAppShow(false);
        unregisterReceiver(changeBroadcastReceiver);
    }

    public void selectCn(final String language) {
        // The work runs on the UI thread, so callers on other threads can use this method. The
        // language is saved before the locale is applied and the screen is restarted with
        // CLEAR_TOP.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPrefs.put(MainActivity.this, "language", language);
                onChangeAppLanguage(language);
            }
        });
    }

    private void onChangeAppLanguage(String language) {
        // The locale is set on both the activity and the application context, so newly created
        // screens pick it up too.
        LocaleUtil.setLocale(this, language);
        LocaleUtil.setLocale(App.getInstance(), language);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void languageHome(final String language) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The old value is read before it is overwritten, so the comparison below can tell
                // whether it changed. For example, stored "zh-CN" and new "en-US" restart the
                // screen, while the same value only applies the locale again.
                String mylanguage = SharedPrefs.get(App.getInstance(), "language", "zh-CN").toString();
                SharedPrefs.put(App.getInstance(), "language", language);
                LocaleUtil.setLocale(MainActivity.this, language);
                LocaleUtil.setLocale(App.getInstance(), language);
                if (!mylanguage.equals(language)) {
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
    }

    private void changeBottomTitle(String language) {
        // Uses the language passed in rather than the stored one; null or empty data leaves the
        // labels unchanged.
        if (data == null || data.size() <= 0) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            FootMenuModel footMenuModel = data.get(i);
            if ("zh-CN".equals(language)) {
                sparseText.get(i).setText(footMenuModel.getName());
            } else if ("en-US".equals(language)) {
                sparseText.get(i).setText(footMenuModel.getNameEn());
            }
        }
    }

    /**
     * 动态申请存储和相机权限
     */
    private void requestPermissions() {

        // Asks for the storage group and the camera. Granting needs no action, and only a
        // permanent denial opens the app's permission settings page.
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)
                .permission(Permission.CAMERA)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        if (never) {
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.gotoPermissionSettings(MainActivity.this);
                        }
                    }
                });
    }

    private int reSetBottomIndex = -1;
    /**
     * Created and registered in initData and unregistered in onDestroy.
     */
    ChangeBroadcastReceiver changeBroadcastReceiver;

    @Override
    protected void onSelectImage(String imgPath) {
        // Shows loading and uploads with the current photoToken. The presenter then calls
        // uploadPhotoSuccess, uploadUrlPhotoSuccess or failLoading, and each of these hides the
        // loading.
        showLoading();
        getPresenter().uploadPhoto(photoToken, imgPath);
    }

    @Override
    protected void onSelectImage(String imgPath, String fileType) {
        showLoading();
        // Same as the one-argument version, but also passes the file type to the presenter.
        getPresenter().uploadPhoto(photoToken, imgPath, fileType);
    }

    @Override
    public void uploadPhotoSuccess(UploadFileModel data) {
        hideLoading();
        // Requires the selected tab to hold a TabFragment. The returned URL is placed inside
        // single quotes as the argument of the page's uploadCallBack function.
        TabFragment fragment = (TabFragment) sparseFragment.get(nowSelect);
        fragment.cwWebView.webView.loadUrl("javascript:uploadCallBack('" + data.getUrl() + "')");
    }

    @Override
    public void uploadUrlPhotoSuccess(UploadFileUrlModel data) {
        hideLoading();
        TabFragment fragment = (TabFragment) sparseFragment.get(nowSelect);
        // Same callback path as uploadPhotoSuccess, for the URL-style upload result.
        fragment.cwWebView.webView.loadUrl("javascript:uploadCallBack('" + data.getUrl() + "')");
    }

    @Override
    public void failLoading() {
        hideLoading();
    }

    /**
     * Sent with every upload request; it stays "" until setPhotoToken is called.
     */
    public String photoToken = "";

    public String getPhotoToken() {
        return photoToken;
    }

    public void setPhotoToken(String photoToken) {
        this.photoToken = photoToken;
    }

    public String lau = "zh-CN";

    public X5WebView currentWebView() {
        // Requires the selected tab to hold a TabFragment; the cast and the field access rely on
        // it.
        TabFragment fragment = (TabFragment) sparseFragment.get(nowSelect);
        return fragment.cwWebView.webView;
    }

    public class ChangeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Aborting stops an ordered broadcast from reaching lower-priority receivers. The
            // intent's contents are not read, and the tab is always switched to 1, which is NEWS.
            abortBroadcast();
            changeBottomTab(1);
        }
    }

    public void setBadgeNumber(int number) {
        // The code runs on the UI thread because infoView can only be changed there. A count of 0
        // hides infoView and any other count shows it; the count also goes to the launcher badge.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (number == 0) {
                    infoView.setVisibility(View.GONE);
                } else {
                    infoView.setVisibility(View.VISIBLE);
                }
                BadgeUtil.setBadgeCount(MainActivity.this, number, 0);
            }
        });
    }

    private void setCostomMsg(String number) {
    }

    @BindView(R.id.infoView)
    TextView infoView;
}
