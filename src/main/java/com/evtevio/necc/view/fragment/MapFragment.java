/*
 * Drives the indoor map screen: it binds the map view to a MapPresenter, reacts to a
 * LocationPresenter's position, message and permission callbacks, and switches panels, AR mode and
 * navigation in response to taps and map events. Most UI state lives in fields shared by the
 * listeners. show_type records the last panel chosen by showRightSearchView, ibt_type cycles the
 * locate button, and sceneType with arType track the AR overlay that controllerArType applies. The
 * chosen destination is stored as two view tags on tv_nav_sure_begin and read back by the
 * begin-navigation, share and route-detail paths. initView(View) uses the presenters injected in
 * initView() and runs only on API 26 and above; older devices get an unsupported-device overlay.
 */
package com.evtevio.necc.view.fragment;

import app.base.lib.presenter.LocationPresenter;
import app.base.lib.presenter.MapPresenter;
import necc.app.core.util.AppUtils;
import necc.app.core.util.GsonUtils;
import necc.app.core.util.LocationCodeEncoder;
import necc.app.core.util.LocationUtils;
import necc.app.core.util.PermissionUtils;
import necc.app.core.util.ToastUtils;
import necc.app.core.util.TrajectoryUtils;
import necc.app.core.ui.dialog.LocationDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetor.android.analysis.navi.FMNavigationInfo;
import com.norbetor.android.map.FMGroupInfo;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.FMMapInfo;
import com.norbetor.android.map.FMMapView;
import com.norbetor.android.map.event.OnFMMapUpdateEvent;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.marker.FMModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.ht.location.data.LocationBean;
import com.ht.map_display.MapService;
import com.ht.map_display.data.HtMapLocationBean;
import com.ht.map_display.data.HtMapModelBean;
import com.ht.map_display.data.MapRoadItem;
import com.ht.map_display.data.NavInfo;
import com.ht.map_display.imp.fenmap.util.FMapUtil;
import com.ht.map_display.maputils.AnalysisUtils;
import com.evvalio.mvp.framework.BaseView;
import com.evvalio.mvp.utils.LogUtils;
import com.naviguy.necc.R;
import com.evtevio.necc.adapter.FloorGroupAdapter;
import com.evtevio.necc.adapter.RoadLineAdapter;
import com.evtevio.necc.adapter.SearchResultBottomAdapter;
import com.evtevio.necc.bdasr.uidialog.MainASRDialog;
import com.evtevio.necc.data.CollectionBean;
import com.evtevio.necc.data.HbMessageInfoBean;
import com.evtevio.necc.data.NeccGlobalKt;
import com.evtevio.necc.net.AbsObserver;
import com.evtevio.necc.net.DataManager;
import com.evtevio.necc.net.model.MainViewModel;
import com.evtevio.necc.net.req.ReqExitRoomEntity;
import com.evtevio.necc.net.res.BaseResponse;
import com.evtevio.necc.net.res.ResUserLoginEntity;
import com.evtevio.necc.net.socket.OnWebSocketListener;
import com.evtevio.necc.net.socket.WebSocketClient;
import com.evtevio.necc.net.socket.req.OperationParams;
import com.evtevio.necc.net.socket.res.WebSocketResUploadEntity;
import com.evtevio.necc.proxy.TrackProxy;
import com.evtevio.necc.view.activity.CommonManagerActivity;
import com.evtevio.necc.view.activity.WxShareActivity;
import com.evtevio.necc.view.activity.msg.MsgEntity;
import com.evtevio.necc.view.activity.msg.MsgWebFragment;
import com.evtevio.necc.view.activity.room.DialogShowRoomDialog;
import com.evtevio.necc.view.base.SdkMapArFragment;
import com.evtevio.necc.view.common.AppViewUtils;
import com.evtevio.necc.view.common.view.UpRollView;
import com.evtevio.necc.view.fragment.bean.ShareBean;
import com.evtevio.necc.weight.GPSOpenDialog;
import com.evtevio.necc.weight.LoadingDialog;
import com.evtevio.necc.weight.scrolllayout.ScrollLayout;
import com.evtevio.necc.weight.scrolllayout.content.ContentRecyclerView;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * Builds on SdkMapArFragment, whose inherited helpers such as findViewById, showRightPage,
 * getViewState and the context field are used throughout; this class adds the map, search,
 * navigation and AR panel logic on top.
 */
public class MapFragment extends SdkMapArFragment {
    /**
     * Scene values held in sceneType. In this class only AR_NAVI_SCENE, AR_Label_NAVI_SCENE and
     * EMPTY_SCENE are compared, and EMPTY_SCENE is the start value.
     */
    public static final int SIGN_SCENE = 0;
    public static final int AR_NAVI_SCENE = 1;
    public static final int AR_Label_NAVI_SCENE = 2;
    public static final int EMPTY_SCENE = 3;

    /**
     * Values for arType. AR_CLOSE is the start value, and controllerArType acts on whichever of
     * the two is set.
     */
    public static int AR_OPEN = 1;
    public static int AR_CLOSE = 2;

    /**
     * Map view that initView(View) binds to mapPresenter. Its layout params switch between full
     * height and a 350-dp bottom strip while AR is shown.
     */
    FMMapView fny_map;
    LinearLayout infoMsgRelativiLayout;
    UpRollView infoMsgUpRollView;
    CardView route_top, rv_compass, nav_sure, nav_header_msg;
    TextView route_open, route_begin_nav, tv_nav_sure_begin, tv_floor, tv_route_name, tv_route_floor, tv_nav_topic_msg, tv_nav_distance, tv_nav_ss, tv_error_text, tv_nav_exit, tv_nav_sure_floor, tv_nav_sure_name;
    LinearLayout nav_foot;
    RecyclerView rv_floor;
    RelativeLayout rl_normal, rl_road_more;
    ViewStub vs_no_sucess;
    RelativeLayout vs_error;
    /**
     * Its text switches between the add-favorite and cancel-favorite strings in
     * showRightSearchView(3) and clickItem.
     */
    public TextView id_nav_map_collection; //定位信息收藏
    ScrollLayout scroll_road;
    SoftKeyBoardListener listener;
    ImageButton ibt_location;
    ContentRecyclerView road_line_result;
    MainASRDialog mainASRDialog;
    /**
     * Created in initBehavior; owns the bottom sheet, search box and search result list that most
     * panel changes touch, so it must exist before showRightSearchView or showRightPage run.
     */
    public MapHelpBehavior mapHelpBehavior;
    /**
     * Set once by showNeedOpenGps; while it is non-null, further calls return without building
     * another dialog.
     */
    GPSOpenDialog popOWG;

    public String poiFID;
    /**
     * Place to open, taken from the topic_fid argument or from a location code. checkNav consumes
     * it and sets it back to null, so it is used once.
     */
    String topicFid = null;
    /**
     * Language flag read in onCreate; it picks the title or the entitle when message entities are
     * built.
     */
    boolean isZh = true;
    /**
     * Set only on devices below API 26, where it makes onBackPressed return true at once.
     */
    private boolean isShowSupportPhone = false;
    /**
     * Locate-button state, read modulo 3. With 0 the next click starts locating, 1 means
     * setMode(0) was applied last, and 2 means setMode(1) or follow mode; clicks move between 1
     * and 2, and map drags reset it to 0.
     */
    int ibt_type = 0;
    /**
     * Last type passed to showRightSearchView. onBackPressed picks its step from it, and the
     * locate button treats values above 3 as navigation panels.
     */
    public int show_type = 0;
    /**
     * Last compass angle in degrees, stored as the negated map rotation; the next compass
     * animation starts from it.
     */
    public float nowR = 0;
    /**
     * showVersionTime marks the first tap of a compass-tap burst, and compassClickNum counts the
     * taps in it; see the cv_compass listener.
     */
    public Long showVersionTime = 0L;
    public int compassClickNum = 0;
    ImageView idNavButtonBg, idArFullAndHalf;
    FrameLayout unityLayout;
    /**
     * Important messages in the order their roll views were built, so a roll-view position indexes
     * straight into this list.
     */
    ArrayList<HbMessageInfoBean.MsgInfo> importantMsgInfoList = new ArrayList<>();
    /**
     * Set when the user closes the message bar. Once true, showRightSearchView(0) and
     * openArAndCloseView leave the bar hidden.
     */
    boolean isInfoMsgRelativiLayoutClose = false;

    /**
     * Filled by injectMapFragment in initView() and released in destory.
     */
    @Inject
    LocationPresenter locationPresenter;
    @Inject
    public MapPresenter mapPresenter;
    /**
     * Disposed in destory if it is still active.
     */
    Disposable arTextDisposable;
    /**
     * In this class only updatePosition sets this, to true. Starting navigation from the confirm
     * bar and opening AR both require it.
     */
    public boolean is_location_sucess = false;
    /**
     * Model last highlighted by clearAndSelectModuels, kept so the next call can deselect it.
     */
    public FMModel oldModel = null;
    /**
     * Created for the first non-empty search result and reused afterwards through replaceModels.
     */
    public SearchResultBottomAdapter sBottomAdapter = null;
    /**
     * While isOutMap or isEndTime is true, showMsg and showNeedOpenGps do nothing and
     * onBackPressed routes to showOutMap or showEndTime. updatePosition clears isOutMap and
     * returns early while isEndTime is set.
     */
    public boolean isOutMap = false;
    public boolean isEndTime = false;

    /**
     * Route-step adapter created by the first updateRoadMoreView call and reused afterwards.
     */
    public RoadLineAdapter roateAdapter = null;
    private int sceneType = EMPTY_SCENE;
    public int arType = AR_CLOSE;
    /**
     * Set to true the first time controllerArType opens AR.
     */
    private boolean isInitAR = false;
    /**
     * Whether the AR frame fills the screen. The idArFullAndHalf listener flips it after resizing,
     * and closing AR resets it to false.
     */
    private boolean isFullScreen = false;
    /**
     * Set when the nav button leaves the AR navigation scene, so that controllerArType hides only
     * the AR frame and leaves navigation running; it is cleared right after use.
     */
    private boolean isNav2ExitAr = false;

    /**
     * Touch listener for the error overlay on old devices. Returning true consumes every touch, so
     * nothing beneath reacts.
     */
    private static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void destory() {
        super.destory();
        if (arTextDisposable != null && !arTextDisposable.isDisposed()) {
            arTextDisposable.dispose();
        }
        locationPresenter.release();
        mainASRDialog.digitalDialogInput.getMyRecognizer().release();
    }

    @Override
    public void initView() {
        TrackProxy.Companion.getInstance().getGlobalComponent().getViewComponent().injectMapFragment(this);
        addPresenter("mapPresenter", mapPresenter);
        addPresenter("locationPresenter", locationPresenter);

        locationPresenter.setPermitCallback(this::checkPermitControl);
        locationPresenter.setNetworkErrorCallback(this::showNetworkErrorDialog);
        locationPresenter.setMessageCallback(this::updateMessageList);
    }

    /**
     * Factory. The topic_fid argument is written only when topicFid is non-empty, so for null or
     * empty input onCreate leaves topicFid null and checkNav just shows the default panel.
     */
    public static MapFragment getInstance(String topicFid) {
        MapFragment fragment = new MapFragment();
        if (!TextUtils.isEmpty(topicFid)) {
            Bundle bundle = new Bundle();
            bundle.putString("topic_fid", topicFid);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // topicFid starts from null so that a missing bundle or key leaves no earlier value
        // behind.
        Bundle arguments = getArguments();
        topicFid = null;
        if (arguments != null) {
            if ((arguments.containsKey("topic_fid"))) {
                topicFid = arguments.getString("topic_fid");
            }
        }
        // Assigns isZh and passes the same value to the global language flag in one expression;
        // FMapUtil.getRightString later reads that global flag.
        NeccGlobalKt.setLANGUAGE_IS_CN(this.isZh = AppUtils.isChinese(getActivity()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // API 26 and above gets the full map screen. Older devices inflate the error stub, show
        // the unsupported-device text and set isShowSupportPhone.
        if (Build.VERSION.SDK_INT >= 26) {
            initView(view);
        } else {
            isShowSupportPhone = true;
            vs_no_sucess = view.findViewById(R.id.vs_no_sucess);
            vs_no_sucess.inflate();
            vs_error = view.findViewById(R.id.vs_error);
            vs_error.setVisibility(View.VISIBLE);
            // The overlay swallows touches so the map area beneath cannot be used.
            vs_error.setOnTouchListener(MapFragment::consumeTouch);
            tv_error_text = view.findViewById(R.id.tv_error_text);
            tv_error_text.setText(getString(R.string.strPhoneSuppourtMsg));
            Button btn_ry = (Button) findViewById(R.id.btn_ry);
            btn_ry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    private void initASRDialog() {
        // Builds the voice-input dialog; destory later releases its recognizer.
        mainASRDialog = new MainASRDialog(this);
        mainASRDialog.initMainAsrDialog();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter from the view when the view hierarchy goes away.
        mapPresenter.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initBehavior() {
        // Must run before any showRightSearchView or showRightPage call, since they all reach into
        // mapHelpBehavior. initView(View) calls it right after finding fny_map.
        mapHelpBehavior = new MapHelpBehavior(this);
        mapHelpBehavior.initBehavior();
    }

    private void initScene() {
        // The label navigation scene lets the presenter prepare that scene. Any non-empty scene
        // resets the full-screen flag, so the AR frame starts at partial height.
        if (sceneType == AR_Label_NAVI_SCENE) {
            mapPresenter.initLabelNaviScene();
        }
        if (sceneType != EMPTY_SCENE) {
            setArIsFullScreen(false);
        }
    }


    public void initFMMapUpdateEvent() {
        // On each map update the compass view turns from the previous angle to the negated map
        // rotation. A zero-duration RotateAnimation with fillAfter keeps the end angle, so the
        // compass snaps rather than animates. For example, with nowR at -10 and the map rotated to
        // 30 degrees, it turns from -10 to -30.
        fny_map.getFMMap().setOnFMMapUpdateEvent(new OnFMMapUpdateEvent() {
            @Override
            public void onMapUpdate(long timems) {
                if (rv_compass.getVisibility() == View.VISIBLE) {
                    RotateAnimation targetAnim = new RotateAnimation(nowR, -fny_map.getFMMap().getRotateAngle(), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    targetAnim.setFillAfter(true);
                    targetAnim.setDuration(0);//动画持续时间
                    targetAnim.setRepeatCount(0); // 不重复
                    targetAnim.setInterpolator(new LinearInterpolator());
                    targetAnim.setDetachWallpaper(true);
                    rv_compass.startAnimation(targetAnim);
                }
                // Updated even while the compass is hidden, so the next visible update starts from
                // the current angle.
                nowR = -fny_map.getFMMap().getRotateAngle();
            }
        });
    }

    public void initFloorView(FMMapInfo fmMapInfo, int groupIndex) {

        // Fills the floor picker and wires group changes both ways: a floor tap calls changeGroup,
        // and the presenter's group listener updates the adapter selection and the label. The list
        // runs from the last group down to index 1 and leaves index 0 out; groups g0 to g3 give
        // the order g3, g2, g1.
        if (fmMapInfo != null && fmMapInfo.getGroups() != null) {
            List<FMGroupInfo> gs = new ArrayList<>();
            for (int i = fmMapInfo.getGroups().size() - 1; i > 0; i--) {
                FMGroupInfo groupInfo = fmMapInfo.getGroups().get(i);
                gs.add(groupInfo);
            }
            fmMapInfo.getGroups();
            tv_floor.setVisibility(View.VISIBLE);


            String groupName = mapPresenter.getGroupName(groupIndex);
            tv_floor.setText(groupName);
            tv_floor.setBackgroundResource(R.mipmap.btn_bg);
            FloorGroupAdapter adapter = new FloorGroupAdapter(groupIndex, gs, getActivity());
            adapter.setClickListener(new FloorGroupAdapter.OnFloorClickListener() {
                @Override
                public void click(FMGroupInfo group) {
                    // Choosing a floor hides the picker, puts the locate button in state 1 and
                    // switches the map group.
                    rv_floor.setVisibility(View.GONE);
                    ibt_type = 1;
                    ibt_location.setImageResource(R.drawable.ibt_13_icon);
                    ibt_location.setSelected(false);
                    mapPresenter.changeGroup(group.getGroupId());
                }
            });
            rv_floor.setAdapter(adapter);
            tv_floor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the picker. The label is marked selected while the picker is hidden
                    // and unselected while it is shown.
                    if (rv_floor.getVisibility() == View.VISIBLE) {
                        rv_floor.setVisibility(View.GONE);
                        v.setSelected(true);
                    } else {
                        rv_floor.setVisibility(View.VISIBLE);
                        v.setSelected(false);
                    }
                }
            });
            rv_floor.setLayoutManager(new LinearLayoutManager(getActivity()));

            // Keeps the adapter and label in step with group changes, including the ones made by
            // the changeGroup call above.
            mapPresenter.setGroupChangeListener(new MapService.GroupChangeListener() {
                @Override
                public void groupChange(int index) {
                    adapter.selectGroupById(index);
                    String groupName = mapPresenter.getGroupName(index);
                    tv_floor.setText(groupName);
                    tv_floor.setBackgroundResource(R.mipmap.btn_bg);
                }
            });
        }
        // Runs whether or not map info was given, so a pending topicFid is still handled by
        // checkNav.
        locationPresenter.checkLocationState();
        checkNav();
    }


    private void initView(View view) {
        // Binds the views the panels use. initBehavior and the view lookups must come before
        // showRightPage(LOADING) and initEventListener, which call into mapHelpBehavior and those
        // views.
        setSoftInputListener();
        fny_map = view.findViewById(R.id.fny_map);
        initBehavior();
        unityLayout = (FrameLayout) findViewById(R.id.idARLayout_ar);
        vs_no_sucess = view.findViewById(R.id.vs_no_sucess);
        vs_no_sucess.inflate();

        vs_error = view.findViewById(R.id.vs_error);
        tv_nav_sure_name = view.findViewById(R.id.tv_nav_sure_name);
        tv_nav_sure_floor = view.findViewById(R.id.tv_nav_sure_floor);
        rl_road_more = view.findViewById(R.id.rl_road_more);
        rl_normal = view.findViewById(R.id.rl_normal);
        nav_sure = view.findViewById(R.id.nav_sure);
        nav_header_msg = view.findViewById(R.id.nav_header_msg);
        nav_foot = view.findViewById(R.id.nav_foot);
        tv_floor = view.findViewById(R.id.tv_floor);
        rv_floor = view.findViewById(R.id.rv_floor);
        infoMsgRelativiLayout = view.findViewById(R.id.info_msg_view);
        // Hidden until the message list and the permission check decide to show it.
        infoMsgRelativiLayout.setVisibility(View.GONE);
        infoMsgUpRollView = view.findViewById(R.id.info_msg_text);
        tv_nav_sure_begin = view.findViewById(R.id.tv_nav_sure_begin);
        // Hidden until permitControl finds authorization.
        tv_nav_sure_begin.setVisibility(View.GONE);
        tv_route_name = view.findViewById(R.id.tv_route_name);
        tv_route_floor = view.findViewById(R.id.tv_route_floor);
        scroll_road = view.findViewById(R.id.scroll_road);


        tv_nav_distance = view.findViewById(R.id.tv_nav_distance);
        tv_nav_ss = view.findViewById(R.id.tv_nav_ss);
        route_open = view.findViewById(R.id.route_open);
        route_top = view.findViewById(R.id.route_top);
        road_line_result = view.findViewById(R.id.road_line_result);
        tv_nav_topic_msg = view.findViewById(R.id.tv_nav_topic_msg);
        ibt_location = view.findViewById(R.id.ibt_location);
        tv_error_text = view.findViewById(R.id.tv_error_text);
        rv_compass = view.findViewById(R.id.rv_compass);
        tv_nav_exit = view.findViewById(R.id.tv_nav_exit);
        route_begin_nav = view.findViewById(R.id.route_begin_nav);

        idNavButtonBg = (ImageView) view.findViewById(R.id.idNavButtonBg);
        idArFullAndHalf = view.findViewById(R.id.idArFullAndHalf);
        id_nav_map_collection = view.findViewById(R.id.id_nav_map_collection);
        mapPresenter.bindMap(fny_map);
        // The page starts in the loading state; updatePosition or checkNav later switch it to
        // LOAD_SUCCESS.
        showRightPage(BaseView.VIEW_STATE.LOADING);
        initASRDialog();
        // Hands the presenter the trajectory stored under the name trajectory.
        mapPresenter.setTrajectory(TrajectoryUtils.getTrajectory(getActivity(), "trajectory"));
        initEventListener();
    }

    private Integer checkPermitControl() {
        // Permission callback: re-evaluates the begin-navigation button and returns 1.
        permitControl();
        return 1;
    }

    private Integer updateMessageList(List list) {
        //消息列表
        if (list.size() == 0) {
            return 0;
        }
        Context ctx = getContext();
        if (!PermissionUtils.checkPermission(ctx)) {
            return 0;
        }
        importantMsgInfoList.clear();
        List<View> textViewList = new ArrayList<>();
        ArrayList<MsgEntity> msgList = new ArrayList<>();
        for (Object obj : list) {
            // Every item is cast to MsgInfo, so the list must hold only that type; anything else
            // throws ClassCastException.
            HbMessageInfoBean.MsgInfo msg = (HbMessageInfoBean.MsgInfo) obj;
            msgList.add(new MsgEntity(msg.getCreate_time(), isZh ? msg.getTitle() : msg.getEntitle(), msg.getNmuuid()));
            // String.valueOf turns the value into text before comparing, so a number 1 and a
            // string "1" both match.
            if ("1".equals(String.valueOf(msg.getImportant()))) {
                importantMsgInfoList.add(msg);
                if (AppUtils.isChinese(getContext())) {
                    textViewList.add(createUpRoll2TextView(AppUtils.isChinese(getContext()) ? msg.getTitle() : msg.getEntitle()));
                }
            }
        }
        mapHelpBehavior.setEntities(msgList);
        infoMsgUpRollView.setViews(textViewList);
        return 1;
    }

    private Integer showNetworkErrorDialog() {
        // Network error callback: shows a non-cancelable alert in Chinese or English by locale,
        // which only its button closes, and returns 1.
        String title = AppUtils.isChinese(getContext()) ? "提示" : "Warn";
        String msg = AppUtils.isChinese(getContext()) ? "未连接到网络，部分功可能无法使用" : "Network error,some functions are not available.";
        String advice = AppUtils.isChinese(getContext()) ? "确定" : "OK";
        Log.e("ceshi", "heiheiheihei");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(advice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false).create();
        builder.show();
        return 1;
    }

    private TextView createUpRoll2TextView(String message) {
        // Builds one single-line message row in the theme color at 13sp, made focusable and
        // selected, for the message roll view.
        TextView textView = new TextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.color_theme_theme, null));
        textView.setText(message);
        textView.setSingleLine(true);
        textView.setTextSize(13);
        textView.setFocusableInTouchMode(true);
        textView.setFocusable(true);
        textView.setSelected(true);
        return textView;
    }


    public void initEventListener() {

        // Wires all click, key and touch handlers. It runs from initView(View), after every view
        // and mapHelpBehavior exist.
        idNavButtonBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between the plain map and the AR navigation scene. From EMPTY_SCENE,
                // arType flips and the scene becomes AR_NAVI_SCENE. From AR_NAVI_SCENE,
                // isNav2ExitAr is set first, so controllerArType hides only the AR frame and
                // navigation keeps running.
                if (sceneType == EMPTY_SCENE) {
                    arType = arType == AR_CLOSE ? AR_OPEN : AR_CLOSE;
                    sceneType = AR_NAVI_SCENE;
                    controllerArType();
                    idNavButtonBg.setImageResource(R.mipmap.ic_nav_ar_and_map_open);
                } else if (sceneType == AR_NAVI_SCENE) {
                    isNav2ExitAr = true;
                    arType = arType == AR_OPEN ? AR_CLOSE : AR_OPEN;
                    sceneType = EMPTY_SCENE;
                    controllerArType();
                    idNavButtonBg.setImageResource(R.mipmap.ic_nav_ar_and_map_close);
                }
            }
        });
        infoMsgUpRollView.setOnItemClickListener(new UpRollView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Opens the tapped important message in the message web page, looked up by its
                // position in importantMsgInfoList.
                if (importantMsgInfoList != null && importantMsgInfoList.size() > 0) {
                    HbMessageInfoBean.MsgInfo msgInfo = importantMsgInfoList.get(position);
                    if (msgInfo != null && !TextUtils.isEmpty(msgInfo.getNmuuid())) {
                        MsgEntity entity = new MsgEntity();
                        entity.setNmuuid(msgInfo.getNmuuid());
                        CommonManagerActivity.openActivity(getActivity(), MsgWebFragment.class, entity);
                    }
                }
            }
        });
        findViewById(R.id.info_msg_cha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also sets isInfoMsgRelativiLayoutClose, so later panel changes keep the bar
                // hidden.
                infoMsgRelativiLayout.setVisibility(View.GONE);
                isInfoMsgRelativiLayoutClose = true;
            }
        });

        mapHelpBehavior.idSearchFromBehavior.getSearchView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Handles Enter on key-down only: it hides the keyboard and searches the trimmed
                // text. It returns true for that key, so the key is consumed, and false for every
                // other key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    hideSoftInput();

                    String s = mapHelpBehavior.idSearchFromBehavior.getSearchView().getText().toString().trim();
                    if (!TextUtils.isEmpty(s)) {
                        // Pattern.matches needs the whole input to match, so a location code is
                        // exactly seven characters: a digit, then six digits or lowercase letters,
                        // such as 1abc234. Uppercase letters or an eighth character send the text
                        // to keyword search instead.
                        if (Pattern.matches("^[0-9][0-9a-z]{6}", s)) {
                            String fid = LocationCodeEncoder.decodeFid(s, getActivity(), mapPresenter.mapKey);
                            // A code that decodes to a fid with a model on the map opens a confirm
                            // dialog. Going there sets topicFid and runs checkNav, which selects
                            // the model, fills the destination panel and clears topicFid again.
                            if (fid != null) {
                                FMModel fmModel = mapPresenter.mapHolder.getFMMap().getFMLayerProxy().queryFMModelByFid(fid);
                                if (fmModel != null) {
                                    LocationDialog dialog = new LocationDialog(getContext());
                                    dialog.setGoClickListener(() -> {
                                        dialog.dismiss();
                                        locationPresenter.navigateToFid(fny_map.getFMMap(), fmModel.getFID());
                                        topicFid = fmModel.getFID();
                                        checkNav();
                                    }).setName(AppUtils.isChinese(getContext()) ? fmModel.getName() : fmModel.getEname())
                                            .show();
                                }
                            } else {
                                // A code with no fid is read as raw coordinates and a group.
                                // parseDouble and parseInt throw NumberFormatException if the
                                // parsed parts are not numbers.
                                LocationCodeEncoder.Parsed parsed = LocationCodeEncoder.parseCode(s);
                                //显示当前位置
                                HtMapLocationBean.HtMapPosition position = new HtMapLocationBean.HtMapPosition();
                                position.setX(Double.parseDouble(parsed.getX()));
                                position.setY(Double.parseDouble(parsed.getY()));
                                position.setZ(0d);
                                HtMapLocationBean locationBean = new HtMapLocationBean(position, Integer.parseInt(parsed.getGroupId()), 0);
                                locationBean.setName(getString(R.string.unknown_location_name));
                                mapPresenter.showLocation(locationBean);
                            }
                        } else {
                            // Fixed keyword sets map to categories 4, 2 and 3. Input containing
                            // the first keyword only shows the no-result toast, and any other text
                            // becomes a free-text search with category -1.
                            if (s.contains("停车")) {
                                ToastUtils.showToast(getActivity(), R.string.no_search_result);
                            } else if (s.equals("美食") || s.equals("餐饮") || s.equals("餐馆") || s.equals("餐厅")) {
                                mapPresenter.searchCategory(4, "", false);
                            } else if (s.equals("洗手间") || s.equals("厕所") || s.equals("盥洗室") || s.equals("卫生间")) {
                                mapPresenter.searchCategory(2, "", false);
                            } else if (s.equals("地铁") || s.equals("地铁站") || s.equals("地铁口")) {
                                mapPresenter.searchCategory(3, "", false);
                            } else {
                                mapPresenter.searchCategory(-1, s, false);
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.id_map_close_nav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both close buttons return to the default panel, which also stops navigation.
                showRightSearchView(0);
            }
        });
        findViewById(R.id.id_map_close_naving).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRightSearchView(0);
            }
        });

        findViewById(R.id.route_begin_nav_ar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only from EMPTY_SCENE: it sets arType to AR_OPEN and lets controllerArType
                // apply it, which needs a location fix. Then, if not already navigating, tracking
                // starts, and panel 5 is shown.
                if (sceneType == EMPTY_SCENE) {
                    arType = AR_OPEN;
                    sceneType = AR_NAVI_SCENE;
                    controllerArType();
                    if (!mapPresenter.isNavigating()) {
                        ibt_location.setImageResource(R.drawable.ibt_13_icon);
                        ibt_location.setSelected(true);
                        ibt_type = 2;
                        mapPresenter.startTracking();
                    }
                    showRightSearchView(5);
                }
            }
        });

        findViewById(R.id.id_nav_map_collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The collection toggle is handed to needLoginExe as a Runnable.
                mapHelpBehavior.needLoginExe(new Runnable() {
                    @Override
                    public void run() {
                        mapPresenter.toggleCollection();
                    }
                });
            }
        });
        findViewById(R.id.id_nav_map_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //分享定位信息
                HtMapModelBean mapModelBean = (HtMapModelBean) tv_nav_sure_begin.getTag(R.id.tag_nav_history_second);
                // Shares the destination stored in the second tag; nothing happens before a
                // destination with a model key has been chosen.
                if (mapModelBean == null || mapModelBean.getModel_key() == null)
                    return;
                FMMap map = mapPresenter.mapHolder.getFMMap();
                FMModel fmModel = map.getFMLayerProxy().queryFMModelByFid(mapModelBean.getModel_key());
                MapFragmentHelp.onShareWx(getActivity(), fmModel);
            }
        });
        findViewById(R.id.ib_map_back).setOnClickListener(new View.OnClickListener() {
                                                              @Override
                                                              public void onClick(View v) {
                                                                  // Leaves AR first if it is open; only with AR closed
                                                                  // does the back button finish the host activity.
                                                                  if (arType != AR_CLOSE) {
                                                                      arType = AR_CLOSE;
                                                                      controllerArType();
                                                                  } else {
                                                                      if (getActivity() != null) {
                                                                          getActivity().finish();
                                                                      }
                                                                  }
                                                              }
                                                          }
        );
        ibt_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles ibt_type % 3 after resetting the map-in method to 0. State 0 starts
                // locating and, if a fix already exists, moves to 1 with setMode(0). State 1 moves
                // to 2, turning on follow mode with panel 5 when show_type is above 3, or
                // setMode(1) otherwise. State 2 moves back to 1, with follow mode off and panel 6,
                // or setMode(0). After a fix, taps go 1, 2, 1, 2.
                int which = ibt_type % 3;
                mapPresenter.mapController.setMapInMethod(0);
                if (which == 0) {
                    ToastUtils.showToast(getActivity(), R.string.loc_ing);
                    locationPresenter.startLocating();
                    if (is_location_sucess) {
                        ibt_location.setImageResource(R.drawable.ibt_13_icon);
                        ibt_location.setSelected(false);
                        ibt_type = 1;
                        mapPresenter.setMode(0);
                    }
                } else if (which == 1) {
                    ibt_type++;
                    ibt_location.setImageResource(R.drawable.ibt_13_icon);
                    ibt_location.setSelected(true);
                    if (show_type > 3) {
                        mapPresenter.setFollowMode(true);
                        showRightSearchView(5);
                    } else {
                        mapPresenter.setMode(1);
                    }
                } else if (which == 2) {
                    ibt_type--;
                    if (show_type > 3) {
                        mapPresenter.setFollowMode(false);
                        showRightSearchView(6);
                    } else {
                        mapPresenter.setMode(0);
                    }
                    ibt_location.setImageResource(R.drawable.ibt_13_icon);
                    ibt_location.setSelected(false);
                }
            }
        });
        fny_map.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A drag switches the map to mode 2. If the location is locked and the button is
                // not in state 0, the button resets to the locating icon and state 0; while
                // navigating, panel 6 is shown.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    mapPresenter.setMode(2);
                    if (locationPresenter.isLocationLocked() && (ibt_type % 3) != 0) {
                        ibt_location.setImageResource(R.mipmap.btn_locading);
                        ibt_location.setSelected(false);
                        ibt_type = 0;
                    }
                    if (mapPresenter.isNavigating()) {
                        showRightSearchView(6);
                    }

                }
                // Returning false lets the map still receive the gesture.
                return false;
            }
        });

        findViewById(R.id.cv_compass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示所有的sdk版本
                long interval = System.currentTimeMillis() - showVersionTime;
                if (interval < 1500 && compassClickNum >= 5) {
                    compassClickNum = 1;
                    //显示版本
                    showMsg(getString(R.string.strXuLeHao) + TrackProxy.Companion.getInstance().getVersion() + mapPresenter.getVersion() + locationPresenter.getVersion());
                } else {
                    if (interval >= 1500) {
                        compassClickNum = 1;
                        //记录时间
                        showVersionTime = System.currentTimeMillis();
                    } else {
                        //累计点击次数
                        compassClickNum++;
                    }
                }
            }
        });

        /**
         * 点击开始导航
         */
        tv_nav_sure_begin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs a location fix first. The first tag holds the destination location and the
                // second its model, both written by saveSelectModule or clickItem; with no first
                // tag, the default panel is shown instead.
                if (!is_location_sucess) {
                    showMsg(getString(R.string.msg_no_position));
                    return;
                }
                Object tag = tv_nav_sure_begin.getTag(R.id.tag_nav_history_first);
                if (tag == null) {
                    showRightSearchView(0);
                } else {
                    HtMapLocationBean locationBean = (HtMapLocationBean) tag;
                    mapPresenter.showLocation(locationBean);
                    HtMapModelBean bean = (HtMapModelBean) tv_nav_sure_begin.getTag(R.id.tag_nav_history_second);
                    mapPresenter.navigateByModel(AppUtils.formatText(bean.getName()), locationBean.getGroupId(), bean.getModel_key());
                    //取消定位更新
                    mapPresenter.setLocationEnabled(false);
                    mapHelpBehavior.openHistoryLayout();
                }
            }
        });

        tv_nav_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops navigation and resets to the default panel, then leaves AR if it was open.
                mapPresenter.stopNavigation();
                showRightSearchView(0);
                //如果是AR态，则退出，返回原态
                if (arType == AR_OPEN) {
                    arType = AR_CLOSE;
                    controllerArType();
                }
            }
        });
        /**
        * 开始导航
        */
        route_begin_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts tracking unless already navigating, shows panel 5, toggles the foot bar
                // and gives the AR button its closed icon.
                if (!mapPresenter.isNavigating()) {
                    ibt_location.setImageResource(R.drawable.ibt_13_icon);
                    ibt_location.setSelected(true);
                    ibt_type = 2;
                    mapPresenter.startTracking();
                }
                showRightSearchView(5);
                nav_foot.setVisibility(nav_foot.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                idNavButtonBg.setImageResource(R.mipmap.ic_nav_ar_and_map_close);
            }
        });
        tv_nav_ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text doubles as state. It reads nav_going only after panel 6, and a
                // tap then restores following with setMode(1) and panel 5; in panel 5 the label
                // shows the overview text and taps do nothing.
                if (tv_nav_ss.getText().toString().equals(getString(R.string.nav_going))) {
                    ibt_location.setImageResource(R.drawable.ibt_13_icon);
                    ibt_location.setSelected(true);
                    ibt_type = 2;
                    mapPresenter.setMode(1);
                    showRightSearchView(5);
                }
            }
        });
        scroll_road.setOnScrollChangedListener(new ScrollLayout.OnScrollChangedListener() {
            @Override
            public void onChildScroll(ScrollLayout layout, int topOffset) {

            }

            @Override
            public void onScrollFinished(ScrollLayout scrollLayout, ScrollLayout.Status status) {
                // Keeps route_open's text and icon in step with the route sheet: opened shows
                // road_more and the top bar, closed shows show_map. Any progress below fully open
                // hides the top bar.
                if (ScrollLayout.Status.OPENED == status) {
                    route_open.setText(getText(R.string.road_more));
                    route_open.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_line, 0, 0, 0);
                    route_top.setVisibility(View.VISIBLE);
                } else {
                    route_open.setText(getText(R.string.show_map));
                    route_top.setVisibility(View.GONE);
                    route_open.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_map, 0, 0, 0);
                }
            }

            @Override
            public void onScrollProgressChanged(ScrollLayout scrollLayout, float progress) {
                if (progress < 1f) {
                    if (route_top.getVisibility() == View.VISIBLE) {
                        route_top.setVisibility(View.GONE);
                    }
                }
            }
        });

        /**
         * 点击查看路线，在下滑与全览之间切换
         */
        route_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView openTv = (TextView) view;

                // Uses its own text as state. road_more means the sheet is open, so it closes;
                // otherwise the list scrolls to the first step and the sheet opens.
                if (getText(R.string.road_more).toString().equals(openTv.getText().toString())) {
                    scroll_road.scrollToClose();
                } else {
                    if (road_line_result.getChildCount() > 0) {
                        road_line_result.scrollToPosition(0);
                    }
                    scroll_road.scrollToOpen();
                }
            }
        });
        idArFullAndHalf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resizes between the full and partial AR layouts, then flips isFullScreen. Going
                // full (flag false) puts the AR layer at y 0, gives the map height 0 and sizes the
                // AR frame to the screen, minus 44 dp when the foot bar shows. Going back lifts
                // the AR layer by 175 dp, gives the map a 350-dp bottom strip and sets the frame
                // to screen height minus 320 dp; if getScreenHeight gives 2000 and dp2px(320)
                // gives 960, the frame is 1040 tall.
                idArFullAndHalf.setImageResource(isFullScreen ? R.mipmap.ic_ar_enlarge : R.mipmap.ic_ar_narrow);
                int dp = isFullScreen ? -175 : 0;
                unityLayout.setY(AppViewUtils.dp2px(context, dp));

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AppViewUtils.dp2px(getContext(), isFullScreen ? 350 : 0));
                params.gravity = Gravity.BOTTOM;
                fny_map.setLayoutParams(params);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.idArFullAndHalfLayout).getLayoutParams();

                int height = 0;
                if (nav_foot.getVisibility() == View.VISIBLE) {
                    if (!isFullScreen) {
                        height = AppViewUtils.getScreenHeight(context) - AppViewUtils.dp2px(context, 44);
                    } else {
                        height = AppViewUtils.getScreenHeight(context) - AppViewUtils.dp2px(context, 320);
                    }
                } else {
                    if (!isFullScreen) {
                        height = AppViewUtils.getScreenHeight(context);
                    } else {
                        height = AppViewUtils.getScreenHeight(context) - AppViewUtils.dp2px(context, 320);
                    }
                }
                layoutParams.height = height;
                findViewById(R.id.idArFullAndHalfLayout).setLayoutParams(layoutParams);
                isFullScreen = !isFullScreen;
            }
        });
    }

    private void setArIsFullScreen(boolean isFullScreen) {
        // Only stores the flag; the layout is applied by the full-screen listener or by
        // openArAndCloseView.
        this.isFullScreen = isFullScreen;
    }


    private void arOnClickArLabel(String fid) {
        // Centers the map on the model with this fid; a fid not found on the map is ignored.
        FMModel fmModel = MapFragmentHelp.getFMModelFromMap(fid, mapPresenter.getFmMap());
        if (fmModel == null) {
            return;
        }
        HtMapLocationBean htMapLocationBean = MapFragmentHelp.getHtMapLocationBeanFromFMModel(fmModel);
        mapPresenter.showLocation(htMapLocationBean);

    }

    public void callBackNearPOI(String fid, List<FMModel> fmModels) {
    }


    public void onClickARBottom() {
        // Opens the collection view in the bottom sheet.
        mapHelpBehavior.toCollectView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on request code. 3134 is the code shareToWeixin uses and refreshes the
        // location; 9 with RESULT_OK shows a chosen collection entry; 112 or 113 with RESULT_OK
        // joins a shared-location room.
        if (requestCode == 3134) {
            locationPresenter.refreshLocation();
        }
        if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            //处理收藏列表选中的结果
            CollectionBean collectionBean = (CollectionBean) data.getSerializableExtra(CommonManagerActivity.ARGUMENTS);
            LogUtils.e(GsonUtils.toJson(collectionBean));
            // argument_type 1, also the default, treats the entry as a map model looked up by fid.
            // Any other value builds a location from its center and group strings, which must
            // parse as numbers.
            int getIntExtra = data.getIntExtra("argument_type", 1);
            if (getIntExtra == 1) {
                //模块回调
                showMsg(collectionBean.getName());
                FMMap fmMap = fny_map.getFMMap();
                FMModel fmModel = AnalysisUtils.queryModelByFid(fmMap, collectionBean.getFid());
                mapPresenter.mapController.clickModulePosition(fmModel);
            } else {
                HtMapLocationBean htMapLocationBean = FMapUtil.getHtLocation4FMLocation(Double.parseDouble(collectionBean.getCenterX()), Double.parseDouble(collectionBean.getCenterY()),
                        Double.parseDouble(collectionBean.getCenterZ()),
                        Integer.parseInt(collectionBean.getGroupid()), 0);
                htMapLocationBean.setName(FMapUtil.getRightString(collectionBean.getName(), collectionBean.getEname(), NeccGlobalKt.getLANGUAGE_IS_CN()));
                mapPresenter.showLocation(htMapLocationBean);
                //位置回调
                showMsg(collectionBean.getName());
            }
        }
        if ((requestCode == 112 || requestCode == 113) && resultCode == Activity.RESULT_OK) {
            //房间号输入成功
            String roomId = data.getStringExtra(CommonManagerActivity.ARGUMENTS);
            // The dialog's onClose and the exit request's onFinish both end in
            // closeAndQuiteRoomClick, which closes the socket and turns location updates and the
            // bottom sheet back on.
            DialogShowRoomDialog dialog = new DialogShowRoomDialog(context, roomId, new DialogShowRoomDialog.OnCloseQuiteListener() {
                @Override
                public void onClose(String roomId) {
                    closeAndQuiteRoomClick();
                }

                @Override
                public void onQuite(String roomId) {
                    //退出房间
                    MainViewModel.getInstence(MapFragment.this).postExitRoomInShareLocation(new ReqExitRoomEntity(DataManager.getInstance().getUser(context).getUserUuid(), roomId))
                            .observe(MapFragment.this, new AbsObserver<BaseResponse<String>>() {
                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    closeAndQuiteRoomClick();
                                }

                                @Override
                                public void onSuccess(BaseResponse<String> response) {

                                }
                            });
                }
            });
            // Room socket listener. On connect it sends this user's current position and floor.
            // Each message updates the dialog and passes the other members to the map, with this
            // user's entries removed by uuid. On close, an empty list clears the member markers.
            WebSocketClient.getInstance().crateSocket(new OnWebSocketListener() {
                private boolean isSameUser(ResUserLoginEntity user, WebSocketResUploadEntity entity) {
                    return entity.getUnid().equals(user.getUserUuid());
                }

                @Override
                public void onSuccess() {
                    //获取当前位置
                    HtMapLocationBean locationBean = MapFragmentHelp.getHtMapLocationBean4LocationBean(mapPresenter.currentLocationBean);
                    //加入房间成功
                    OperationParams params = new OperationParams();
                    params.setUnid(DataManager.getInstance().getUser(context).getUserUuid());//添加unid
                    params.setX(new BigDecimal(String.valueOf(locationBean.getPosition().getX())).toString());//添加X
                    params.setY(new BigDecimal(String.valueOf(locationBean.getPosition().getY())).toString());//添加Y
                    params.setZ(new BigDecimal(String.valueOf(locationBean.getPosition().getZ())).toString());//添加Z
                    params.setGroupid(String.valueOf(locationBean.getGroupId()));//添加楼层
                    WebSocketClient.getInstance().sendLocation(params);//发送position,userId
                }

                @Override
                public void onMessage(List<WebSocketResUploadEntity> list) {
                    if (dialog != null) {
                        dialog.updateView(list);
                        //更新地图
                        ResUserLoginEntity user = DataManager.getInstance().getUser(getActivity());
                        // Copying first keeps the list given to the dialog unchanged when this
                        // user's entries are removed.
                        List<WebSocketResUploadEntity> list1 = new ArrayList<>(list);
                        list1.removeIf(entity -> isSameUser(user, entity));
                        mapPresenter.updateRoomMembers(list1);
                    }

                }

                @Override
                public void onClose() {
                    //关闭socket
                    mapPresenter.updateRoomMembers(new ArrayList<>());
                }
            });
            // While the room is shown, the bottom sheet is hidden and location updates are off;
            // closeAndQuiteRoomClick turns both back on.
            mapHelpBehavior.showOrHide2BottomSheet(false);
            dialog.show();
            //取消定位更新
            mapPresenter.setLocationEnabled(false);
        }
    }

    /**
     * 关闭定位房间页面，并且退出房间
     */
    private void closeAndQuiteRoomClick() {
        //退出房间后，重置状态
        WebSocketClient.getInstance().close();
        //开启定位更新
        mapPresenter.setLocationEnabled(true);
        mapHelpBehavior.showOrHide2BottomSheet(true);
    }

    public void setSoftInputListener() {
        /*获取到页面最底端并加入键盘监听的事件*/
        listener = new SoftKeyBoardListener(getActivity());
        // Locks the bottom sheet half open while the keyboard shows. When it hides, dragging comes
        // back unless the search result list is visible, matching the lock that panel 2 sets.
        listener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //键盘弹出触发事件
                mapHelpBehavior.bottomSheetBehavior.setDraggable(false);
                mapHelpBehavior.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);//键盘开启后视图上移至中间
            }

            @Override
            public void keyBoardHide(int height) {
                //键盘收回触发事件
                if (mapHelpBehavior.idSearchResultFromBehavior.getVisibility() == View.VISIBLE) {
                    mapHelpBehavior.bottomSheetBehavior.setDraggable(false);
                } else {
                    mapHelpBehavior.bottomSheetBehavior.setDraggable(true);
                }
            }
        });
    }

    public void hideSoftInput() {
        // Hides the keyboard through the decor view's window token, so the focused view does not
        // matter; nothing happens without an activity.
        if (getActivity() != null) {
            /*获取顶层视图*/
            View decorView = getActivity().getWindow().getDecorView();
            if (decorView.getContext() != null) {
                InputMethodManager imm = (InputMethodManager) decorView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
            }
        }
    }


    public void userCollectFlag(CollectionBean collectionBean, boolean isCollect) {
        // Adds the entry as a one-item list when isCollect is true, otherwise removes it.
        if (isCollect) {
            locationPresenter.addCollections(Arrays.asList(collectionBean));
        } else {
            locationPresenter.removeCollection(collectionBean);
        }
    }


    public void checkNav() {
        // Handles a pending topicFid once. It selects the model, stores it as the destination,
        // shows the confirm panel through clickItem and starts navigation toward its center; an
        // unmatched value shows a not-found message. Without a topicFid it just shows the default
        // panel.
        if (!TextUtils.isEmpty(topicFid)) {
            showRightPage(BaseView.VIEW_STATE.LOAD_SUCCESS);
            FMModel fmModel = AnalysisUtils.queryModelByFid(fny_map.getFMMap(), topicFid);
            // The web shell's bridge (getLocateInfo) hands on the place's name instead of its fid.
            fmModel = fmModel != null ? fmModel : mapPresenter.queryModelByName(topicFid);
            if (fmModel != null) {
                //保存定位信息
                showRightSearchView(0);
                HtMapLocationBean.HtMapPosition htMapPosition = new HtMapLocationBean.HtMapPosition(fmModel.getCenterMapCoord().x, fmModel.getCenterMapCoord().y, fmModel.getCenterMapCoord().z);
                HtMapLocationBean htMapLocationBean = new HtMapLocationBean(htMapPosition, fmModel.getGroupId(), 0);
                clearAndSelectModuels(fmModel);
                mapPresenter.setCurrentPosition(htMapLocationBean);
                String rightString = FMapUtil.getRightString(fmModel.getName(), fmModel.getEname(), NeccGlobalKt.getLANGUAGE_IS_CN());
                htMapLocationBean.setName(rightString);
                saveSelectModule(htMapLocationBean, topicFid, fmModel.getDataType());
                // setMapInMethod(1) survives the clickItem call below because clickItem uses
                // showRightSearchView(3), the only panel type that does not reset it to 0.
                mapPresenter.mapController.setMapInMethod(1);
                clickItem(new HtMapModelBean(fmModel.getFID(), rightString, fmModel.getDataType()), htMapLocationBean);
                mapPresenter.navigateTo(new FMMapCoord(fmModel.getCenterMapCoord().x, fmModel.getCenterMapCoord().y), fmModel.getGroupId());
            } else {
                showMsg(getString(R.string.model_not_found));
            }
            // Cleared on both outcomes, so the same place is not opened twice.
            topicFid = null;
        } else {
            showRightSearchView(0);
        }
    }

    public void showNeedOpenGps() {
        Activity activity = getActivity();
        // Shows the open-location-settings dialog once, and not after the end time, off the map or
        // without an activity. Its button opens the system location settings from the activity
        // captured here, and showing it is run on the UI thread.
        if (isEndTime || activity == null || isOutMap)
            return;
        if (popOWG != null)
            return;
        if (getActivity() == null) {
            return;
        }
        popOWG = new GPSOpenDialog(getActivity());
        popOWG.setListener(new GPSOpenDialog.OpenGpsListener() {
            @Override
            public void open() {
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivity(intent);
            }
        });
        exeRunOnUI(new Runnable() {
            @Override
            public void run() {
                popOWG.showDialog();
            }
        });
    }

    public void showOutMap() {
    }

    public void showEndTime() {
        // Switches to the empty page with the end-time text. showRightPage's default branch calls
        // back here while isEndTime is set; the LOAD_EMPTY requested here takes a different
        // branch, so the calls do not loop.
        isEndTime = true;
        showRightPage(BaseView.VIEW_STATE.LOAD_EMPTY);
        tv_error_text.setText(getString(R.string.end_time));
    }

    public void showMsg(final String s) {
        // Toasts on the UI thread; skipped for empty text and while the end-time or out-of-map
        // state holds.
        if (isEndTime || isOutMap)
            return;
        if (TextUtils.isEmpty(s))
            return;
        exeRunOnUI(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(getActivity(), s);
            }
        });
    }


    public void showNavFinish() {
        // Shows the finish toast and returns to the default panel, which also stops navigation.
        exeRunOnUI(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showLongToast(getActivity(), getString(R.string.nav_finish));
                showRightSearchView(0);
            }
        });
    }


    public void showNavSuccess(String datas) {
        //开始
        mapPresenter.setLocationEnabled(false);
        LoadingDialog.dismiss(getActivity());

    }

    public void exeRunOnUI(Runnable runnable) {
        // Runs on the activity's UI thread; without an activity the runnable is dropped and only a
        // log line is written.
        if (getActivity() != null)
            getActivity().runOnUiThread(runnable);
        else
            LogUtils.e("exeRunOnUI ----- Activity is NULL");
    }

    public void showLoadingNav() {
        // Shows the route loading dialog and turns off location updates; showNavSuccess or
        // showNavFail closes the dialog.
        exeRunOnUI(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(getActivity(), getString(R.string.route_naving), true);
                mapPresenter.setLocationEnabled(false);
            }
        });
    }

    public void showNavFail() {
        // Closes the loading dialog, turns location updates back on and returns to the default
        // panel before the failure toast.
        LoadingDialog.dismiss(getActivity());
        mapPresenter.setLocationEnabled(true);
        showRightSearchView(0);
        ToastUtils.showToast(getActivity(), R.string.nav_line_fail);
    }

    public void shareToWeixin(ShareBean bean) {
        Intent intent = new Intent(getActivity(), WxShareActivity.class);
        intent.putExtra("shareCode", bean);
        // Request code 3134 makes onActivityResult refresh the location when the share screen
        // returns.
        startActivityForResult(intent, 3134);
    }

    boolean isInit() {
        // True while the page is still loading; onBackPressed then refuses to leave.
        return getViewState() == BaseView.VIEW_STATE.LOADING;
    }

    @Override
    public void showRightPage(BaseView.VIEW_STATE viewState) {
        // Adds this fragment's own views to the base page state change, and does nothing without
        // an activity.
        if (getActivity() == null) {
            return;
        }
        switch (viewState) {
            case LOAD_EMPTY:
                super.showRightPage(viewState);
                // showRightSearchView(0) runs first and makes the locate button, floor label,
                // compass, back button and bottom sheet visible. The lines after it hide them
                // again, so they must stay after that call.
                showRightSearchView(0);
                ibt_location.setVisibility(View.GONE);
                mapHelpBehavior.showOrHide2BottomSheet(false);
                rv_compass.setVisibility(View.GONE);
                infoMsgRelativiLayout.setVisibility(View.GONE);
                findViewById(R.id.ib_map_back).setVisibility(View.GONE);
                LoadingDialog.dismiss(getActivity());
                vs_error.setVisibility(View.VISIBLE);
                fny_map.setVisibility(View.GONE);
                tv_floor.setVisibility(View.GONE);
                findViewById(R.id.btn_ry).setVisibility(View.GONE);
                break;
            case LOAD_ERROR:
                super.showRightPage(viewState);
                ibt_location.setVisibility(View.GONE);
                mapHelpBehavior.showOrHide2BottomSheet(false);
                rv_compass.setVisibility(View.GONE);
                infoMsgRelativiLayout.setVisibility(View.GONE);
                findViewById(R.id.ib_map_back).setVisibility(View.GONE);
                LoadingDialog.dismiss(getActivity());
                vs_error.setVisibility(View.VISIBLE);

                // The error view becomes a retry button: it shows the loading dialog, hides itself
                // and binds the map again.
                vs_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoadingDialog.show(getActivity(), getString(R.string.map_loading), true);
                        vs_error.setVisibility(View.GONE);
                        mapPresenter.bindMap(fny_map);
                    }
                });
                break;
            case LOADING:
                super.showRightPage(viewState);
                ibt_location.setVisibility(View.GONE);
                mapHelpBehavior.showOrHide2BottomSheet(false);
                rv_compass.setVisibility(View.GONE);
                infoMsgRelativiLayout.setVisibility(View.GONE);
                findViewById(R.id.ib_map_back).setVisibility(View.GONE);
                LoadingDialog.show(getActivity(), getString(R.string.map_loading), true);
                break;
            default:
                // LOAD_SUCCESS and any other state land here; after the end time, the empty
                // end-time page is shown instead.
                if (isEndTime) {
                    showEndTime();
                } else {
                    super.showRightPage(viewState);
                    LogUtils.d("show success view!");
                    fny_map.setVisibility(View.VISIBLE);
                    LoadingDialog.dismiss(getActivity());
                    vs_error.setVisibility(View.GONE);
                }
                break;
        }
    }


    public void showRightSearchView(int type) {
        // Switches the panel by type and records it in show_type. 0 resets to search mode,
        // stopping navigation, clearing selection and closing AR. 2 shows search results with the
        // sheet locked half open; 3 the destination confirm bar; 4 the route detail sheet; 5 the
        // navigation bar with distance; 6 that bar without distance and labeled nav_going. Every
        // type except 3 resets the map-in method to 0, and other values only do that and record.
        if (type != 3)
            mapPresenter.mapController.setMapInMethod(0);
        if (type == 0) {
            rl_road_more.setVisibility(View.GONE);
            rl_normal.setVisibility(View.VISIBLE);
            nav_sure.setVisibility(View.GONE);
            nav_header_msg.setVisibility(View.GONE);
            nav_foot.setVisibility(View.GONE);
            mapHelpBehavior.showOrHide2BottomSheet(true);
            mapHelpBehavior.isShowSearchResultView = false;
            mapHelpBehavior.bottomSheetBehavior.setDraggable(true);
            mapHelpBehavior.idSearchFromBehavior.getSearchView().setText("");
            mapHelpBehavior.idSearchFromBehavior.getSearchView().clearFocus();
            mapHelpBehavior.idSearchResultFromBehavior.setVisibility(View.GONE);
            mapHelpBehavior.idSearchFromBehavior.setLeftImg(R.mipmap.ic_lib_search_left_img);
            mapPresenter.setLocationEnabled(true);
            ibt_location.setVisibility(View.VISIBLE);
            tv_floor.setVisibility(View.VISIBLE);
            rv_compass.setVisibility(View.VISIBLE);
            //取消导航
            mapPresenter.stopNavigation();
            hideSoftInput();
            clearAndSelectModuels(null);
            findViewById(R.id.ib_map_back).setVisibility(View.VISIBLE);
            if (!isInfoMsgRelativiLayoutClose) {
                // Shown only if the user has not closed it and the permission check passes.
                infoMsgRelativiLayout.setVisibility(PermissionUtils.checkPermission(this.context) ? View.VISIBLE : View.GONE);
            }


            // AR is closed inline here. Going through controllerArType would run
            // showRightSearchView(0) a second time through closeNavAndExitAr.
            if (arType == AR_OPEN) {
                arType = AR_CLOSE;
                sceneType = EMPTY_SCENE;
                if (isFullScreen) {
                    setArIsFullScreen(false);
                }
                fny_map.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                openArAndCloseView(false);
            }
        } else if (type == 2) {
            rl_normal.setVisibility(View.VISIBLE);
            mapHelpBehavior.isShowSearchResultView = true;
            mapHelpBehavior.bottomSheetBehavior.setDraggable(false);
            mapHelpBehavior.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
            mapHelpBehavior.idSearchFromBehavior.setLeftImg(R.mipmap.ic_lib_search_left_arr_img);
            mapHelpBehavior.idSearchResultFromBehavior.setVisibility(View.VISIBLE);
            mapHelpBehavior.idSearchFromBehavior.getSearchView().clearFocus();
            mapHelpBehavior.showOrHide2FuncButtom(false);
            ibt_location.setVisibility(View.GONE);
            tv_floor.setVisibility(View.GONE);
            rv_floor.setVisibility(View.GONE);
            hideSoftInput();

        } else if (type == 3) {
            //显示选择导航View
            nav_sure.setVisibility(View.VISIBLE);
            mapHelpBehavior.showOrHide2BottomSheet(false);
            rl_normal.setVisibility(View.VISIBLE);
            ibt_location.setVisibility(View.VISIBLE);
            nav_header_msg.setVisibility(View.GONE);
            nav_foot.setVisibility(View.GONE);
            rl_road_more.setVisibility(View.GONE);
            if (mapPresenter.currentCollection != null) {
                // An isCollection of "1" means collected, and it picks the cancel text and the
                // filled icon.
                id_nav_map_collection.setText(getString(mapPresenter.currentCollection.getIsCollection().equals("1") ? R.string.navShowFavoritesCancel : R.string.navShowFavorites));
                id_nav_map_collection.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(mapPresenter.currentCollection.getIsCollection().equals("1") ? R.mipmap.hb_collect_select : R.drawable.ic_map_collection_position, null), null, null, null);
            }
        } else if (type == 4) {
            rl_road_more.setVisibility(View.VISIBLE);
            // Both tags come from saveSelectModule or clickItem, and each is read only when
            // present.
            if (tv_nav_sure_begin.getTag(R.id.tag_nav_history_second) != null) {
                HtMapModelBean mapLocationBean = (HtMapModelBean) tv_nav_sure_begin.getTag(R.id.tag_nav_history_second);
                tv_route_name.setText(AppUtils.formatText(mapLocationBean.getName()));
            }
            if (tv_nav_sure_begin.getTag(R.id.tag_nav_history_first) != null) {
                HtMapLocationBean htMapLocationBean = (HtMapLocationBean) tv_nav_sure_begin.getTag(R.id.tag_nav_history_first);
                tv_route_floor.setText(mapPresenter.getFloorName(htMapLocationBean.getGroupId()));
            }
            mapHelpBehavior.showOrHide2BottomSheet(false);
            scroll_road.setToOpen();
            ibt_location.setVisibility(View.INVISIBLE);
            nav_sure.setVisibility(View.GONE);
            infoMsgRelativiLayout.setVisibility(View.GONE);
        } else if (type == 5) {
            rl_road_more.setVisibility(View.GONE);

            ibt_location.setVisibility(View.VISIBLE);
            tv_nav_distance.setVisibility(View.VISIBLE);
            tv_nav_ss.setText(getText(R.string.nav_pandect));
            findViewById(R.id.ib_map_back).setVisibility(View.INVISIBLE);
            infoMsgRelativiLayout.setVisibility(View.GONE);
        } else if (type == 6) {
            tv_nav_ss.setText(getText(R.string.nav_going));
            tv_nav_distance.setVisibility(View.GONE);
            ibt_location.setVisibility(View.VISIBLE);
        }
        show_type = type;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 返回键处理
     */
    public boolean onBackPressed() {
        // Back handling in priority order: unsupported device, loading, end time, off map, active
        // navigation, open AR, then the step for show_type. It returns true for the unsupported
        // device, the end-time and off-map cases, and the map reset in panel 0; every other case
        // returns false.
        if (isShowSupportPhone) {
            return true;
        }
        if (isInit()) {
            showMsg(getString(R.string.init_ing));
            return false;
        } else if (isEndTime && getViewState() != BaseView.VIEW_STATE.LOAD_EMPTY) {
            showEndTime();
            return true;
        } else if (isOutMap && getViewState() != BaseView.VIEW_STATE.LOAD_EMPTY) {
            showOutMap();
            return true;
        }
        if (mapPresenter.isNavigating()) {
            showRightSearchView(0);
            mapPresenter.stopNavigation();
            return false;
        }
        if (arType != AR_CLOSE) {
            arType = AR_CLOSE;
            controllerArType();
            return false;
        }
        // Panel steps: 3 goes to 0 and clears models; 6 goes to 5 with the locate button in state
        // 1; 4 or 5 go back to 3 and stop navigation; 1 stays; 0 clears and resets the map; any
        // other value resets to 0.
        if (show_type == 3) {
            showRightSearchView(0);
            mapPresenter.clearModels();
            return false;
        } else if (show_type == 6) {
            showRightSearchView(5);
            ibt_location.setImageResource(R.drawable.ibt_13_icon);
            ibt_location.setSelected(false);
            ibt_type = 1;
            mapPresenter.setMode(0);
            return false;
        } else if (show_type == 4 || show_type == 5) {
            showRightSearchView(3);
            mapPresenter.stopNavigation();
            return false;
        } else if (show_type == 1) {
            return false;
        } else {
            if (show_type == 0) {
                mapPresenter.clearModels();
                mapPresenter.resetMap();
                clearAndSelectModuels(null);
                return true;
            } else {
                //切换回默认态
                showRightSearchView(0);
            }
            return false;
        }

    }


    public void setNavDistance(double distance) {
        // Formats the remaining distance, with the walking time derived from it, into the distance
        // label on the UI thread.
        exeRunOnUI(new Runnable() {
            @Override
            public void run() {
                tv_nav_distance.setText(getString(R.string.nav_distance_msg, distance, FMapUtil.getTimeByWalk(distance)));

            }
        });

    }


    public void showNavView(NavInfo navInfo, FMNavigationInfo info) {
        // Shows the navigation header, with the title prefix only when an end name exists, and the
        // distance with its walking time.
        exeRunOnUI(new Runnable() {
            @Override
            public void run() {
                if (nav_header_msg.getVisibility() != View.VISIBLE) {
                    nav_header_msg.setVisibility(View.VISIBLE);
                }
                String msg = "";
                if (!TextUtils.isEmpty(navInfo.getEndName())) {
                    msg += (getString(R.string.navigation_topic) + AppUtils.formatText(navInfo.getEndName()));
                }
                tv_nav_topic_msg.setText(msg);
                tv_nav_distance.setText(getString(R.string.nav_distance_msg, navInfo.getDistance(), FMapUtil.getTimeByWalk(navInfo.getDistance())));
            }
        });

    }

    public void saveSelectModule(HtMapLocationBean htMapLocationBean, String fid, Long model_type) {
        // Stores the destination as two tags on tv_nav_sure_begin: the first a HtMapLocationBean,
        // the second a HtMapModelBean with fid, name and type. Readers cast them back to these
        // types, so every writer must keep the same pairing.
        this.tv_nav_sure_begin.setTag(R.id.tag_nav_history_first, htMapLocationBean);
        this.tv_nav_sure_begin.setTag(R.id.tag_nav_history_second, new HtMapModelBean(fid, htMapLocationBean.getName(), model_type));
        this.tv_nav_sure_name.setText(htMapLocationBean.getName());
    }

    public void clickItem(HtMapModelBean mapModelBean, HtMapLocationBean htMapLocationBean) {
        // Shows the destination confirm panel first; a null model leaves just that panel.
        // Otherwise it stores both tags as saveSelectModule does, but with the given model bean,
        // fills the name and floor, and updates the favorite text when the current collection has
        // the same fid.
        showRightSearchView(3);
        if (mapModelBean == null)
            return;
        mapPresenter.setCurrentPosition(htMapLocationBean);
        //模块
        tv_nav_sure_name.setText(AppUtils.formatText(mapModelBean.getName()));
        tv_nav_sure_floor.setText(mapPresenter.getFloorName(htMapLocationBean.getGroupId()));
        tv_nav_sure_begin.setTag(R.id.tag_nav_history_first, htMapLocationBean);
        tv_nav_sure_begin.setTag(R.id.tag_nav_history_second, mapModelBean);
        if (mapPresenter.currentCollection != null && mapPresenter.currentCollection.getFid().equals(mapModelBean.getModel_key())) {
            boolean isCollect = mapPresenter.currentCollection.getIsCollection().equals("1");
            id_nav_map_collection.setText(getString(isCollect ? R.string.navShowFavoritesCancel : R.string.navShowFavorites));
        }
    }


    public boolean clearAndSelectModuels(FMModel fmModel) {
        // Clears presenter models, then toggles the highlight. If the previous model is still
        // selected, the call only deselects it and returns false, and the given model stays
        // unselected. Otherwise the adapter selection is cleared and the given model becomes
        // oldModel, selected if not null, and it returns true. Selecting A then calling with B
        // deselects A; calling with B again selects B.
        mapPresenter.clearModels();
        if (oldModel != null && oldModel.isSelected()) {
            oldModel.setSelected(false);
            return false;
        } else {
            if (sBottomAdapter != null)
                sBottomAdapter.clearSelection();
            oldModel = fmModel;
            if (fmModel != null) {
                oldModel.setSelected(true);
            }
            return true;
        }
    }

    public void showReslutBottomView(List<FMModel> fmModels) {
        // Null or empty results only show a toast. The first non-empty result creates the adapter,
        // layout manager and listeners, and later results replace its models.
        if (fmModels != null && fmModels.size() > 0) {
            showRightSearchView(2);
            if (sBottomAdapter == null) {
                sBottomAdapter = new SearchResultBottomAdapter(fmModels, getActivity(), fny_map.getFMMap());
                mapHelpBehavior.idSearchResultFromBehavior.setLayoutManager(new LinearLayoutManager(getActivity()));
                mapHelpBehavior.idSearchResultFromBehavior.setAdapter(sBottomAdapter);
                sBottomAdapter.setListener(new SearchResultBottomAdapter.OnResultClickListener() {
                    @Override
                    public void click(FMModel fmModel) {
                        // A plain click goes through ClickSearchResultGo, while the big button
                        // below navigates straight to the model's center with location updates
                        // off.
                        ClickSearchResultGo(fmModel);
                    }

                    @Override
                    public void clickBig(FMModel fmModel) {
                        //直接导航
                        HtMapLocationBean htMapLocationBean = new HtMapLocationBean(new HtMapLocationBean.HtMapPosition(fmModel.getCenterMapCoord().x, fmModel.getCenterMapCoord().y), fmModel.getGroupId(), 0);
                        mapPresenter.setCurrentPosition(htMapLocationBean);
                        mapPresenter.setLocationEnabled(false);
                        mapPresenter.navigateTo(fmModel.getCenterMapCoord(), fmModel.getGroupId());
                    }
                });
            } else
                sBottomAdapter.replaceModels(fmModels);
        } else {
            ToastUtils.showToast(getActivity(), R.string.no_search_result);
        }
    }

    public void ClickSearchResultGo(FMModel fmModel) {
        // Resets to panel 0 first, which stops navigation and clears models, then centers on the
        // model and starts navigation to its fid.
        showRightSearchView(0);
        mapPresenter.mapController.clickModulePosition(fmModel);
        locationPresenter.navigateToFid(fny_map.getFMMap(), fmModel.getFID());
    }

    public void updateOrien(float orien) {
        //更新方向
        mapPresenter.setOrientation(orien);
    }

    public void updatePosition(LocationBean locationBean, int floor) {
        // Entry point for each fix; ignored after the end time or without an activity. While the
        // page is not LOAD_SUCCESS, the switch to the success page and default panel is run on the
        // UI thread. Each fix then marks success, clears isOutMap, saves the location, updates the
        // map and, when the room socket is open, sends the position there.
        if (isEndTime)
            return;
        if (getActivity() == null) {
            return;
        }
        if (getViewState() != BaseView.VIEW_STATE.LOAD_SUCCESS) {
            exeRunOnUI(new Runnable() {
                @Override
                public void run() {
                    showRightPage(BaseView.VIEW_STATE.LOAD_SUCCESS);
                    showRightSearchView(0);
                }
            });
        }
        if (!is_location_sucess)
            is_location_sucess = true;
        isOutMap = false;
        HtMapLocationBean htMapLocationBean = MapFragmentHelp.getHtMapLocationBean4LocationBean(locationBean);
        LocationUtils.saveLocation(getContext(), htMapLocationBean);
        //更新真实位置
        mapPresenter.updateLocation(locationBean, floor);

        if (WebSocketClient.getInstance().isWebsocketOpen) {
            WebSocketClient.getInstance().sendLocation(htMapLocationBean, DataManager.getInstance().getUser(context));
        }

    }

    public void updateRoadMoreView(List<MapRoadItem> mapRoadItems) {
        //刷新路径详情
        LogUtils.e("updateRoadMoreView", new Gson().toJson(mapRoadItems));
        // The first call creates the adapter, sets the sheet's offsets to 0 and 100 dp, turns off
        // exit and opens the sheet. Later calls reattach the stored adapter with the same setup
        // only if the list has none, then replace the items and open the sheet.
        if (roateAdapter == null) {
            roateAdapter = new RoadLineAdapter(getActivity(), mapRoadItems);
            road_line_result.setAdapter(roateAdapter);
            road_line_result.setLayoutManager(new LinearLayoutManager(getActivity()));
            scroll_road.setMinOffset(0);
            scroll_road.setMaxOffset(AppViewUtils.dp2px(getActivity(), 100));
            scroll_road.setIsSupportExit(false);
            scroll_road.setAllowHorizontalScroll(true);
            scroll_road.setToOpen();
            roateAdapter.setListener(new RoadLineAdapter.OnRoadClickListener() {
                @Override
                public void click(MapRoadItem item) {
                    // Tapping a step keeps the sheet open and centers the map on that step's
                    // position and group.
                    scroll_road.setToOpen();
                    FMMapCoord mapCoord = new FMMapCoord(item.getPosition().getX(), item.getPosition().getY());
                    mapPresenter.navigateTo(mapCoord, item.getGroupId());
                }
            });
        } else {
            if (road_line_result.getAdapter() == null) {
                road_line_result.setAdapter(roateAdapter);
                road_line_result.setLayoutManager(new LinearLayoutManager(getActivity()));
                scroll_road.setMinOffset(0);
                scroll_road.setMaxOffset(AppViewUtils.dp2px(getActivity(), 100));
                scroll_road.setIsSupportExit(false);
                scroll_road.setAllowHorizontalScroll(true);
                scroll_road.setToOpen();
            }
            roateAdapter.replaceItems(mapRoadItems);
            scroll_road.setToOpen();
        }
    }

    private void controllerArType() {
        // Opening puts the map in a 350-dp bottom strip under the AR layer and locks portrait.
        // Closing sets EMPTY_SCENE, drops full screen and restores the full-height map. With
        // isNav2ExitAr set, only the AR frame is hidden; otherwise panel 0 is restored, the side
        // views come back and the presenter's AR navigation is cleared.
        if (arType == AR_OPEN) {
            // AR opens only after a location fix. Without one, arType goes back to AR_CLOSE,
            // sceneType goes back to EMPTY_SCENE and a message is shown.
            if (is_location_sucess) {
                openArAndCloseView(true);
                if (!isInitAR) {
                    isInitAR = true;
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AppViewUtils.dp2px(getContext(), 350));
                params.gravity = Gravity.BOTTOM;
                fny_map.setLayoutParams(params);

                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                idArFullAndHalf.setImageResource(R.mipmap.ic_ar_enlarge);

            } else {
                showMsg(getString(R.string.msg_no_position));
                arType = AR_CLOSE;
                sceneType = EMPTY_SCENE;
                return;
            }
        } else if (arType == AR_CLOSE) {
            sceneType = EMPTY_SCENE;
            if (isFullScreen) {
                setArIsFullScreen(false);
            }
            fny_map.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            if (isNav2ExitAr) {
                findViewById(R.id.idArFullAndHalfLayout).setVisibility(View.GONE);
                isNav2ExitAr = false;
            } else {
                closeNavAndExitAr();
                openArAndCloseView(false);
                mapPresenter.arNavigation = null;

            }
        }
    }

    private void openArAndCloseView(boolean isOpen) {
        // Swaps the map controls for the AR layer and back. Opening hides the bottom sheet,
        // compass, locate button and floor label, and sizes the AR frame to the full screen or to
        // the screen minus 320 dp; closing reverses this. In both cases the message bar is shown
        // unless the user closed it or the permission check fails.
        mapHelpBehavior.showOrHide2BottomSheet(!isOpen);
        unityLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        findViewById(R.id.idArFullAndHalfLayout).setVisibility(isOpen ? View.VISIBLE : View.GONE);
        findViewById(R.id.rv_compass).setVisibility(isOpen ? View.GONE : View.VISIBLE);
        findViewById(R.id.ibt_location).setVisibility(isOpen ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_floor).setVisibility(isOpen ? View.GONE : View.VISIBLE);
        if (isOpen) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.idArFullAndHalfLayout).getLayoutParams();
            layoutParams.height = isFullScreen ? AppViewUtils.getScreenHeight(context) : AppViewUtils.getScreenHeight(context) - AppViewUtils.dp2px(context, 320);
            findViewById(R.id.idArFullAndHalfLayout).setLayoutParams(layoutParams);
        }
        if (!isInfoMsgRelativiLayoutClose) {
            infoMsgRelativiLayout.setVisibility(PermissionUtils.checkPermission(this.context) ? View.VISIBLE : View.GONE);
        }
    }

    private void closeNavAndExitAr() {
        // Runs the reset to panel 0 through exeRunOnUI, which drops it when there is no activity.
        exeRunOnUI(new Runnable() {
            @Override
            public void run() {
                showRightSearchView(0);
            }
        });


    }


    private void arEnterNavi() {
        // Sets the AR navigation scene, then on the UI thread applies whatever arType holds and
        // starts the navigation display; arType itself is not changed here.
        sceneType = AR_NAVI_SCENE;
        exeRunOnUI(new Runnable() {
            @Override
            public void run() {
                controllerArType();
                openNavigationArAndMap();
            }
        });
    }

    private void openNavigationArAndMap() {
        // Same steps as route_begin_nav, except that the AR button gets its open icon: tracking
        // starts unless already navigating, panel 5 shows and the foot bar toggles.
        if (!mapPresenter.isNavigating()) {
            ibt_location.setImageResource(R.drawable.ibt_13_icon);
            ibt_location.setSelected(true);
            ibt_type = 2;
            mapPresenter.startTracking();
        }
        showRightSearchView(5);
        idNavButtonBg.setImageResource(R.mipmap.ic_nav_ar_and_map_open);
        nav_foot.setVisibility(nav_foot.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void permitControl() {
        Context ctx = getContext();
        // The begin-navigation button is visible only when checkAuth passes for the current
        // context.
        tv_nav_sure_begin.setVisibility(PermissionUtils.checkAuth(ctx) ? View.VISIBLE : View.GONE);
    }


}
