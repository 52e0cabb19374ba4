/*
 * Drives the map screen's bottom sheet. It binds the sheet's views from the MapFragment, reacts to
 * sheet state changes, and routes taps to the fragment, its mapPresenter, login-gated screens and
 * sharing dialogs. initBehavior must run once the fragment's views exist. It finds the views,
 * registers the listeners, and then, through initListener and initData, loads the search history
 * with openHistoryLayout. The flags isShowSearchView, isShowSearchResultView and
 * isSetSearchReslutViewHeight are shared by the sheet callback and the click handlers, and they
 * decide which views show and which state changes the top button allows.
 */
package com.evtevio.necc.view.fragment;

import com.evtevio.necc.view.common.AppViewUtils;
import app.base.common.util.LoginManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetor.android.FMMapSDK;
import com.norbetor.android.map.marker.FMModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ht.map_display.data.HtMapLocationBean;
import com.ht.map_display.imp.fenmap.util.FMapUtil;
import com.ht.map_display.maputils.AnalysisUtils;
import com.naviguy.necc.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evtevio.necc.adapter.SearchHistoryAdapter;
import com.evtevio.necc.data.bean.SearchHistoryItemBean;
import com.evtevio.necc.net.AbsObserver;
import com.evtevio.necc.net.DataManager;
import com.evtevio.necc.net.model.MainViewModel;
import com.evtevio.necc.net.req.ReqQueryRoomUseEntity;
import com.evtevio.necc.net.res.BaseResponse;
import com.evtevio.necc.net.res.ResQueryRoomEntity;
import com.evtevio.necc.view.activity.CommonManagerActivity;
import com.evtevio.necc.view.activity.collection.CollectionFragment;
import com.evtevio.necc.view.activity.msg.MsgActivityFragment;
import com.evtevio.necc.view.activity.msg.MsgEntity;
import com.evtevio.necc.view.activity.my.MyFragment;
import com.evtevio.necc.view.activity.room.RoomCreateFragment;
import com.evtevio.necc.view.activity.room.RoomMyFragment;
import com.evtevio.necc.view.common.dialog.bottom.BottomListIOSDialog;
import com.evtevio.necc.view.common.view.ISearchView;
import com.evtevio.necc.view.fragment.bean.ShareBean;
import com.evtevio.necc.weight.SlideRecyclerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MapHelpBehavior {
    LinearLayout bottomSheet;
    BottomSheetBehavior<View> bottomSheetBehavior;
    ImageButton iv_bottom_sheet_topImg;
    public ISearchView idSearchFromBehavior;

    TextView idSMFromBehavior;
    TextView idClearHistoryFromBehavior;
    TextView idShareFromBehavior;
    TextView idMegFromBehavior;
    TextView idMyAllFromBehavior;
    TextView idFuncFromBehavior;
    TextView idARFromBehavior;
    LinearLayout idSearchLayoutFromBehavior;
    LinearLayout idNullFromBehavior;


    RecyclerView idSearchResultFromBehavior;
    SlideRecyclerView idRcySearchFromBehavior;

    TextView idCRFromBehavior;
    TextView idDTFromBehavior;
    TextView idWCFromBehavior;
    TextView DTKFromBehavior;
    TextView idFoodFromBehavior;

    ImageView iv_water;

    Activity activity;
    MapFragment fragment;

    RelativeLayout iidSearchResultFromBehaviorLayout;

    RelativeLayout idFunctionButtonLayout;

    /**
     * activity is read from fragment.getActivity() once, here, so the helper must be built while
     * the fragment is attached; otherwise activity stays null for the helper's lifetime.
     */
    public MapHelpBehavior(MapFragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }


    /**
     * Holds the list most recently queried by openHistoryLayout; deleteItem indexes into it by
     * adapter position.
     */
    List<SearchHistoryItemBean> searchHistoryItemBeans;

    SearchHistoryAdapter historyAdapter;
    /**
     * True while the search layout is shown and the sheet can be dragged; idFuncFromBehavior flips
     * it to show the function panel instead.
     */
    boolean isShowSearchView = true;

    /**
     * When true, tapping the search view's left image calls fragment.showRightSearchView(0), and
     * the top button will not collapse the sheet from half-expanded.
     */
    boolean isShowSearchResultView = false;
    /**
     * Guards the one-time sizing of the search result layout, which happens the first time the
     * sheet reaches the half-expanded state.
     */
    boolean isSetSearchReslutViewHeight = false;


    /**
     * Runs through bottomSheet.post so the sheet has been laid out before its height and offsets
     * are set.
     */
    private void initBottomSheet() {
        int screenHeight4SearchView2Top = MapFragmentHelp.getScreenHeight(activity);
        ViewGroup.LayoutParams params1 = bottomSheet.getLayoutParams();
        // The sheet is made as tall as the screen height reported by MapFragmentHelp; the behavior
        // then shows only part of it in each state.
        params1.height = screenHeight4SearchView2Top;
        bottomSheet.setLayoutParams(params1);
        // With fitToContents off, the behavior uses the half-expanded state and the expanded
        // offset set on the next lines instead of jumping straight from collapsed to the content
        // height.
        bottomSheetBehavior.setFitToContents(false);
        // When fully expanded, the sheet stops 64 pixels below the top of its parent.
        bottomSheetBehavior.setExpandedOffset(64);
        bottomSheetBehavior.setHalfExpandedRatio(0.45f);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public void initBehavior() {
        iv_water = fragment.findViewById(R.id.iv_water);
        // Binds every view and listener for the sheet; the state callback is registered before the
        // other views are found, which is fine because it only fires after this method returns.
        fragment.getResources().getDisplayMetrics();


        bottomSheet = fragment.findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState){
                    case BottomSheetBehavior.STATE_COLLAPSED:{
                        // Resets any inner scroll so the sheet's top content is what shows when it
                        // collapses.
                        if(bottomSheet.getScrollY() != 0){
                            bottomSheet.setScrollY(0);
                        }
                        iv_water.setVisibility(View.VISIBLE);
                        // In function-panel mode (isShowSearchView false) the collapsed state
                        // keeps idMyAll and idNull visible, so the search views are not restored
                        // here.
                        if(!isShowSearchView){
                            return;
                        }
                        idSearchLayoutFromBehavior.setVisibility(View.VISIBLE);
                        idMyAllFromBehavior.setVisibility(View.GONE);
                        idNullFromBehavior.setVisibility(View.GONE);
                        iv_bottom_sheet_topImg.setImageResource(R.mipmap.ic_lib_bottom_sheet_float_up);
                    }
                    break;
                    // Expanding hides the floating iv_water image and the function-panel views and
                    // switches the arrow icon to point down.
                    case BottomSheetBehavior.STATE_EXPANDED:{
                        iv_bottom_sheet_topImg.setImageResource(R.mipmap.ic_lib_bottom_sheet_float_down);
                        idMyAllFromBehavior.setVisibility(View.GONE);
                        iv_water.setVisibility(View.GONE);
                        idNullFromBehavior.setVisibility(View.GONE);
                    }
                    break;
                    case BottomSheetBehavior.STATE_HALF_EXPANDED:{
                        iv_water.setVisibility(View.VISIBLE);
                        idSearchLayoutFromBehavior.setVisibility(View.VISIBLE);
                        iv_bottom_sheet_topImg.setImageResource(R.mipmap.ic_lib_bottom_sheet_float);
                        // Sizes the result area to the visible half of the sheet minus 98dp of
                        // fixed content. Example: a 2000 px sheet times 0.45 gives 900 px; 98dp at
                        // density 3 is 294 px, so the height becomes 606 px. This is done once
                        // only.
                        if(!isSetSearchReslutViewHeight){
                            ViewGroup.LayoutParams layoutParams = iidSearchResultFromBehaviorLayout.getLayoutParams();
                            layoutParams.height = Math.round(bottomSheet.getHeight()*bottomSheetBehavior.getHalfExpandedRatio())-AppViewUtils.dp2px(activity,98);
                            iidSearchResultFromBehaviorLayout.setLayoutParams(layoutParams);
                            isSetSearchReslutViewHeight = true;
                        }

                    }
                    break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        // Deferred so initBottomSheet reads layout params after the sheet has been measured.
        bottomSheet.post(this::initBottomSheet);
        idSearchFromBehavior = fragment.findViewById(R.id.idSearchFromBehavior);

        idSearchFromBehavior.setListener(new ISearchView.OnSearchViewListener() {
            @Override
            public void onClickLeftImg() {
                // The left icon acts only while search results are shown.
                if(isShowSearchResultView){
                    fragment.showRightSearchView(0);
                }
            }

            @Override
            public void onClickRightImg() {
                // The right icon starts recognition on fragment.mainASRDialog and makes its
                // content root visible.
                fragment.mainASRDialog.startRecognition();
                fragment.mainASRDialog.maAsrDialogContentRoot.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFocusChange(boolean hasFocus) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        idSearchLayoutFromBehavior = fragment.findViewById(R.id.idSearchLayoutFromBehavior);
        idNullFromBehavior = fragment.findViewById(R.id.idNullFromBehavior);
        idSearchResultFromBehavior = fragment.findViewById(R.id.idSearchResultFromBehavior);
        idRcySearchFromBehavior = fragment.findViewById(R.id.idRcySearchFromBehavior);
        idCRFromBehavior = fragment.findViewById(R.id.idCRFromBehavior);
        idDTFromBehavior = fragment.findViewById(R.id.idDTFromBehavior);
        idWCFromBehavior = fragment.findViewById(R.id.idWCFromBehavior);
        DTKFromBehavior = fragment.findViewById(R.id.DTKFromBehavior);
        idFoodFromBehavior = fragment.findViewById(R.id.idFoodFromBehavior);

        iidSearchResultFromBehaviorLayout = fragment.findViewById(R.id.iidSearchResultFromBehaviorLayout);
        idFunctionButtonLayout = fragment.findViewById(R.id.idFunctionButtonLayout);

        iv_bottom_sheet_topImg = fragment.findViewById(R.id.iv_bottom_sheet_topImg);
        // The top arrow button steps through the states: expanded goes to half-expanded;
        // half-expanded goes to collapsed (hiding the keyboard) unless results are shown;
        // collapsed goes to half-expanded unless the function panel is active.
        iv_bottom_sheet_topImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The order of the branches matters: the collapsed case with the search view
                // hidden must be tested before the plain collapsed case so that the sheet stays
                // down in function-panel mode.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                }
                else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED&&!isShowSearchResultView){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    fragment.hideSoftInput();
                }else if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED&&!isShowSearchView){
                    return;
                } else if( bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                }
            }
        });
        idClearHistoryFromBehavior = fragment.findViewById(R.id.idClearHistoryFromBehavior);
        idClearHistoryFromBehavior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清空数据库
                int count = fragment.mapPresenter.dbManager.deleteByType("search_history_item", SearchHistoryItemBean.class);
                if (count>0){
                    historyAdapter.clearAll();
                }
            }
        });
        idSMFromBehavior = fragment.findViewById(R.id.idSMFromBehavior);
        idSMFromBehavior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Reads the WeChat app id from the application's meta-data, then asks the
                    // WeChat SDK to launch a mini program of type 0.
                    String packageName = FMMapSDK.getPackageName();
                    ApplicationInfo applicationInfo = view.getContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    String wxappid = applicationInfo.metaData.getString("com.evtevio.necc.wxappidkey");
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(view.getContext(), wxappid);//自己申请的id
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序的原始id
                    req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                    wxapi.sendReq(req);
                }catch (Exception e){
                    Toast.makeText(view.getContext(),"拉起小程序失败",Toast.LENGTH_SHORT).show();
                }
            }
        });


        idShareFromBehavior = fragment.findViewById(R.id.idShareFromBehavior);
        idShareFromBehavior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share dialog opens only after LoginManager confirms a login; the sheet is
                // collapsed first so the dialog is not drawn over an open sheet.
                needLoginExe(new Runnable() {
                    @Override
                    public void run() {
                        Dialog shareDialog = new BottomListIOSDialog(activity, new BottomListIOSDialog.OnDialogListener() {
                            @Override
                            public void onShare() {
                                // Both the share and send actions need a successful location fix;
                                // without one they show msg_no_position and stop.
                                if(!fragment.is_location_sucess){
                                    fragment.showMsg(fragment.getString(R.string.msg_no_position));
                                    return;
                                }
                                HtMapLocationBean htMapLocationBean4LocationBean = MapFragmentHelp.getHtMapLocationBean4LocationBean(fragment.mapPresenter.currentLocationBean);
                                ShareBean shareBean = new ShareBean();
                                shareBean.setShareType(ShareBean.ShareTypeLocation);
                                shareBean.setGroupID(String.valueOf(htMapLocationBean4LocationBean.getGroupId()));
                                // The coordinates go through String.valueOf and then BigDecimal's
                                // toString; a small value such as 1.0E-4 comes out as 0.00010, for
                                // example.
                                shareBean.setMapCoordX(new BigDecimal(String.valueOf(htMapLocationBean4LocationBean.getPosition().getX())).toString());
                                shareBean.setMapCoordY(new BigDecimal(String.valueOf(htMapLocationBean4LocationBean.getPosition().getY())).toString());
                                shareBean.setName("未命名地点");
                                shareBean.setEname("Unknown Location");
                                fragment.shareToWeixin(shareBean);
                            }

                            @Override
                            public void onSend() {

                                if(!fragment.is_location_sucess){
                                    fragment.showMsg(fragment.getString(R.string.msg_no_position));
                                    return;
                                }
                                ReqQueryRoomUseEntity reqQueryRoomUseEntity = new ReqQueryRoomUseEntity();

                                ReqQueryRoomUseEntity.InqueryReqParamsBean queryReq = new ReqQueryRoomUseEntity.InqueryReqParamsBean();

                                // The room query is keyed by the logged-in user's uuid from
                                // DataManager.
                                queryReq.setUnid(DataManager.getInstance().getUser(activity).getUserUuid());
                                reqQueryRoomUseEntity.setInqueryReqParams(queryReq);
                                MainViewModel.getInstence(activity)
                                        .postInqueryInShareLocation(reqQueryRoomUseEntity)
                                        .observe(fragment, new AbsObserver<BaseResponse<ResQueryRoomEntity>>() {

                                            @Override
                                            public void onSuccess(BaseResponse<ResQueryRoomEntity> response) {
                                                ResQueryRoomEntity data = response.getData();
                                                // A roomExist of 1 opens RoomMyFragment with request
                                                // code 113; any other value opens RoomCreateFragment
                                                // with request code 112, passing the response data
                                                // to either screen.
                                                if(data.getRoomExist() == 1){
                                                    CommonManagerActivity.openActivity(activity, RoomMyFragment.class,data,113);
                                                }else{
                                                    CommonManagerActivity.openActivity(activity, RoomCreateFragment.class,data,112);
                                                }
                                            }
                                        });
                            }
                        });
                        if(bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED){
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                        shareDialog.show();
                    }
                });

            }
        });

        idMegFromBehavior = fragment.findViewById(R.id.idMegFromBehavior);
        idMegFromBehavior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes whatever list setEntities last stored, which is null if setEntities has
                // not been called.
                CommonManagerActivity.openActivity(activity, MsgActivityFragment.class,getEntities());
            }
        });
        idMyAllFromBehavior = fragment.findViewById(R.id.idMyAllFromBehavior);
        idMyAllFromBehavior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The personal page opens only after login, with request code 9.
                    needLoginExe(new Runnable() {
                        @Override
                        public void run() {
                            CommonManagerActivity.openActivity(activity, MyFragment.class,null,9);
                        }
                    });
            }
        });
        idFuncFromBehavior = fragment.findViewById(R.id.idFuncFromBehavior);
        idFuncFromBehavior.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Toggles between search mode and function-panel mode, collapsing the sheet first
                // so the collapsed callback sees the new flag.
                isShowSearchView = !isShowSearchView;
                if(bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

                idSearchLayoutFromBehavior.setVisibility(isShowSearchView?View.VISIBLE:View.GONE);
                // In search mode the sheet is draggable and nested scrolling is off; in
                // function-panel mode dragging is disabled and nested scrolling is on, so the
                // panel content scrolls while the sheet stays collapsed.
                if (isShowSearchView){
                    bottomSheet.setNestedScrollingEnabled(false);
                    bottomSheetBehavior.setDraggable(true);
                    iv_bottom_sheet_topImg.setImageResource(R.mipmap.ic_lib_bottom_sheet_float_up);
                }else{
                    bottomSheet.setNestedScrollingEnabled(true);
                    bottomSheetBehavior.setDraggable(false);
                    iv_bottom_sheet_topImg.setImageResource(R.mipmap.ic_lib_search_right_img_2);
                }
                idNullFromBehavior.setVisibility(isShowSearchView?View.GONE:View.VISIBLE);
                idMyAllFromBehavior.setVisibility(isShowSearchView?View.GONE:View.VISIBLE);
            }
        });
        idARFromBehavior = fragment.findViewById(R.id.idARFromBehavior);
        idARFromBehavior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.onClickARBottom();
            }
        });
        initListener();
    }

    /**
     * Defers runnable until LoginManager reports a login, then hands it to runOnUiThread so it
     * touches views on the main thread whatever thread the login callback uses.
     */
    public void needLoginExe(Runnable runnable){
        LoginManager.getInstance().runAfterLogin(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(runnable);
            }
        });
    }

    /**
     * Called from initBehavior after the five category views are found; it then chains into
     * initData.
     */
    private void initListener() {
        idCRFromBehavior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                idSearchFromBehavior.getSearchView().setText(idCRFromBehavior.getText());
                // Each category chip copies its own label into the search box and calls
                // searchCategory with its index: 0 for idCR, 1 for idDT, 2 for idWC, 3 for DTK and
                // 4 for idFood.
                fragment.mapPresenter.searchCategory(0, "", false);
            }
        });
        idDTFromBehavior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                idSearchFromBehavior.getSearchView().setText(idDTFromBehavior.getText());
                fragment.mapPresenter.searchCategory(1, "", false);
            }
        });
        idWCFromBehavior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                idSearchFromBehavior.getSearchView().setText(idWCFromBehavior.getText());
                fragment.mapPresenter.searchCategory(2, "", false);
            }
        });
        DTKFromBehavior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                idSearchFromBehavior.getSearchView().setText(DTKFromBehavior.getText());
                fragment.mapPresenter.searchCategory(3, "", false);
            }
        });
        idFoodFromBehavior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                idSearchFromBehavior.getSearchView().setText(idFoodFromBehavior.getText());
                fragment.mapPresenter.searchCategory(4, "", false);
            }
        });
        initData();
    }

    /**
     * Reloads history from the database on every call. The first call builds the RecyclerView's
     * layout manager, divider and adapter; later calls only replace the adapter's data, so the
     * decoration is not added twice.
     */
    public void openHistoryLayout() {
        searchHistoryItemBeans = fragment.mapPresenter.dbManager.queryByType("search_history_item", SearchHistoryItemBean.class);
        if(historyAdapter!=null){
            historyAdapter.replaceData(searchHistoryItemBeans);
        }else{
            // The first adapter gets an empty list rather than null when the query returns
            // nothing.
            if (searchHistoryItemBeans==null){
                searchHistoryItemBeans = new ArrayList<>();
            }
            idRcySearchFromBehavior.setLayoutManager(new LinearLayoutManager(this.activity));
            DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                    this.activity,
                    DividerItemDecoration.VERTICAL);
            mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(this.activity, R.drawable.divider_inset));
            idRcySearchFromBehavior.addItemDecoration(mDividerItemDecoration);
            historyAdapter = new SearchHistoryAdapter(activity,searchHistoryItemBeans);
            historyAdapter.setListener(new SearchHistoryAdapter.OnHistoryClickListener() {
                @Override
                public void deleteItem(int pos) {
                    // The entry is looked up in the list from the latest query, and the row is
                    // removed from the adapter only when the database delete reports at least one
                    // row.
                    SearchHistoryItemBean searchHistoryItemBean = searchHistoryItemBeans.get(pos);
                    long deleteCount = fragment.mapPresenter.dbManager.deleteById(searchHistoryItemBean.getDb_Id(), SearchHistoryItemBean.class);
                    if (deleteCount>0){
                        historyAdapter.removeItem(pos);
                    }
                }

                @Override
                public void click(SearchHistoryItemBean searchHistoryItemBean) {
                    // Resolves the stored fid to a map model and does nothing if the current map
                    // has no such model.
                    FMModel modelObj = AnalysisUtils.queryModelByFid(fragment.fny_map.getFMMap(), searchHistoryItemBean.getFid());
                    if(modelObj == null){
                        return;
                    }
                    // Converts the model's center and group id into a location bean and centers
                    // the map on it through mapPresenter.showLocation.
                    HtMapLocationBean htMapLocationBean4FMLocation = FMapUtil.getHtLocation4FMLocation(modelObj.getCenterMapCoord(), (int) modelObj.getGroupId(), 0);
                    fragment.mapPresenter.showLocation(htMapLocationBean4FMLocation);
                }

                @Override
                public void clickBig(SearchHistoryItemBean searchHistoryItemBean) {
                    FMModel modelObj = AnalysisUtils.queryModelByFid(fragment.fny_map.getFMMap(), searchHistoryItemBean.getFid());
                    if(modelObj == null){
                        return;
                    }
                    // Hands the model to mapController.clickModulePosition, which is the same
                    // entry point as tapping the model on the map.
                    fragment.mapPresenter.mapController.clickModulePosition(modelObj);
                }

                @Override
                public void clickShare(SearchHistoryItemBean searchHistoryItemBean) {
                    // History entries without an fid, or whose model is not on the map, are not
                    // shared.
                    if(searchHistoryItemBean.getFid() == null){
                        return;
                    }
                    FMModel fmModel = fragment.mapPresenter.mapHolder.getFMMap().getFMLayerProxy().queryFMModelByFid(searchHistoryItemBean.getFid());
                    if(fmModel == null){
                        return;
                    }
                    MapFragmentHelp.onShareWx(activity,fmModel);
                }
            });
            idRcySearchFromBehavior.setAdapter(historyAdapter);
        }
    }
    /**
     * Opens the collection screen with request code 9, the same code used for MyFragment.
     */
    public void toCollectView() {
        CommonManagerActivity.openActivity(activity, CollectionFragment.class,null,9);
    }
    public ArrayList<MsgEntity> getEntities() {
        return entities;
    }
    public void setEntities(ArrayList<MsgEntity> entities) {
        this.entities = entities;
    }

    /**
     * Message list set by the owner of this helper and forwarded when the message screen opens.
     */
    private ArrayList<MsgEntity> entities;


    /**
     * The null checks let this be called before initBehavior has bound the views; hiding the sheet
     * also hides the floating function buttons.
     */
    public void showOrHide2BottomSheet(boolean isShow){
       if(bottomSheet != null){
           bottomSheet.setVisibility(isShow?View.VISIBLE:View.GONE);
       }
       if(idFunctionButtonLayout!=null){
           idFunctionButtonLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
       }
    }
    /**
     * 展示悬浮功能按钮
     * @param isShow
     */
    public void showOrHide2FuncButtom(boolean isShow){
        // Affects only the floating buttons and leaves the sheet's visibility unchanged; it can be
        // called safely before the view is bound.
        if(idFunctionButtonLayout!=null){
            idFunctionButtonLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Last step of the initBehavior, initListener and initData chain; it loads the saved search
     * history into the sheet.
     */
    private void initData() {
        openHistoryLayout();
    }
}
