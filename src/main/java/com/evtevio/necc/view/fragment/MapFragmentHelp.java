/*
 * Turns map-engine and positioning data into JSON strings and beans for an AR side and for
 * navigation frames, and offers small lookups, distance helpers and a share launcher used by the
 * map fragment. Route segments and nearby POIs are converted to beans, grouped or filtered,
 * rounded to fixed decimal places, and serialized with each bean's toJsonString. POI types are
 * mapped to AR types through two parallel arrays, and navigation commands are remapped through a
 * switch. The only shared mutable state is the lazily filled debug-message cache, which
 * getMsgFromType loads from an asset on first use.
 */
package com.evtevio.necc.view.fragment;

import necc.app.core.util.AppUtils;
import app.common.core.util.AssetReader;
import necc.app.core.util.GsonUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;

import com.norbetor.android.analysis.navi.FMNaviResult;
import com.norbetor.android.analysis.navi.FMNavigationInfo;
import com.norbetor.android.map.geometry.FMGeoCoord;
import com.norbetor.android.map.marker.FMModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ht.location.data.LocationBean;
import com.ht.map_display.data.HtMapLocationBean;
import com.ht.map_display.data.NavInfo;
import com.ht.map_display.imp.fenmap.util.FMapUtil;
import com.evvalio.mvp.utils.LogUtils;
import com.naviguy.necc.R;
import com.evtevio.necc.data.CollectionBean;
import com.evtevio.necc.data.NeccGlobalKt;
import com.evtevio.necc.view.activity.WxShareActivity;
import com.evtevio.necc.view.fragment.bean.MapNearPOIBean;
import com.evtevio.necc.view.fragment.bean.NavArPathBean;
import com.evtevio.necc.view.fragment.bean.NaviUpdateFrameBean;
import com.evtevio.necc.view.fragment.bean.PoiFIDBean;
import com.evtevio.necc.view.fragment.bean.ShareBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 对 MapFragment 的方法封装
 */
public class MapFragmentHelp {

    /**
     * 调试信息缓存，从 showdebugmsg.json 读取。
     */
    static Map<Integer, String> showDebugMsg = new HashMap<>();

    /**
     * Eagerly created instance returned by getInstance; every helper method is static, so nothing
     * reads instance state.
     */
    private static final MapFragmentHelp ourInstance = new MapFragmentHelp();

    /**
     * Each entry is a comma-joined list of map data types and pairs by index with artypes, so both
     * arrays must keep the same length and order.
     */
    private static String[] fmtypes = {
            "170100,170300,210601",
            "120100,200001,200010,120010",
            "120100,200001,200010,120010",
            "200003，200004，200005，200021，170001，170003，170005,170006",
            "1200003,00004,200005,200021,170001,170003,170005,170006",
            "200013,120001",
            "120001",
            "200002,100004,100005,100007,100001",
            "100201,100202,100203,100204,100205,100300,100101,100102,100103,100104,100105,100200,100400,190200,190300,140102,140103,140104,140105,140106,140200,140201,140202,140203"
    };

    /**
     * AR type returned for a match in the fmtypes row at the same index; for example, a hit in row
     * 8 yields 10.
     */
    private static int[] artypes = {
            0,
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            10,
    };

    private MapFragmentHelp() {
        // 构造函数
    }

    /**
     * Returns true on the first element equal to str; str must be non-null, because equals is
     * called on it, while null elements in strs just compare false.
     */
    public static boolean contains(String[] strs, String str) {
        for (String s : strs) {
            if (str.equals(s)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns "" when the route is null or empty, and also below API 24, where the stream grouping
     * is unavailable.
     */
    public static String getArMapFromRoadLine(ArrayList<FMNaviResult> routeline) {
        if (routeline != null && !routeline.isEmpty()) {
            // A JSON round trip copies the engine's result objects into NavArPathItem beans by
            // matching field names, so the merging below changes only the copies.
            List<NavArPathBean.NavArPathItem> navArPathItems = (List<NavArPathBean.NavArPathItem>) GsonUtils.fromJson(GsonUtils.toJson(routeline), new TypeToken<List<NavArPathBean.NavArPathItem>>() {
            }.getType());
            //    按 groupID 分组，合并同组的路径
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // LinkedHashMap keeps groups in first-seen order, and segments sharing a groupID
                // are merged even when they are not adjacent; a route 1→2→1 gives two slices, with
                // group 1 first.
                LinkedHashMap<Integer,List<NavArPathBean.NavArPathItem>> collect = navArPathItems.stream().collect(Collectors.groupingBy(NavArPathBean.NavArPathItem::getGroupID, LinkedHashMap::new, Collectors.toList()));
                // 最后获得新的 navArPathItems
                navArPathItems.clear();
                for (List<NavArPathBean.NavArPathItem> value : collect.values()) {
                    // The first item of each group is reused as the accumulator, and its path-node
                    // list is extended in place.
                    NavArPathBean.NavArPathItem item = value.get(0);
                    for (int i = 1; i < value.size(); i++) {
                        // Example: segments of 1.5 and 2.25 in one group become a single slice
                        // with distance 3.75.
                        item.setDistance(item.getDistance()+value.get(i).getDistance());
                        item.getPathNodes().addAll(value.get(i).getPathNodes());
                    }
                    navArPathItems.add(item);
                }
                for (int i = 0; i < navArPathItems.size(); i++) {
                    NavArPathBean.NavArPathItem navArPathItem = navArPathItems.get(i);
                    List<NavArPathBean.NavArPathItem.NavArPathItemPosition> pathNodes = navArPathItem.getPathNodes();
                    // Distance is rounded half-up to 3 decimals, so 3.75 becomes 3.750, and node
                    // coordinates are rounded to 6 decimals below.
                    navArPathItem.setDistance(new BigDecimal(navArPathItem.getDistance()).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue());
                    for (int j = 0; j < pathNodes.size(); j++) {
                        NavArPathBean.NavArPathItem.NavArPathItemPosition navArPathItemPosition = pathNodes.get(j);
                        navArPathItemPosition.setX(navArPathItemPosition.getX().setScale(6, BigDecimal.ROUND_HALF_UP));
                        navArPathItemPosition.setY(navArPathItemPosition.getY().setScale(6, BigDecimal.ROUND_HALF_UP));
                    }
                }
                NavArPathBean navArPathBean = new NavArPathBean();
                navArPathBean.setPathSlices(navArPathItems);
                return navArPathBean.toJsonString();
            } else {
                Log.e("ERR", "当前版本小于最低运行版本");
                return "";
            }
        }
        LogUtils.e("获取path路径失败");
        return "";
    }

    /**
     * fmLocation must be non-null with a Mercator position, because only the model list is checked
     * before it is read.
     */
    public static String getArMapNearPoiDate(List<FMModel> fmModels, LocationBean fmLocation) {
        if (fmModels == null || fmModels.isEmpty()) {
            LogUtils.e("获取周边信息POI 失败");
            return "";
        }
        MapNearPOIBean.MapNearPOIBeanItem mapNearPOIBeanItem = new MapNearPOIBean.MapNearPOIBeanItem();
        mapNearPOIBeanItem.setGroupID(fmLocation.getMercatorPosition().getGroupId());
        mapNearPOIBeanItem.setGroupName(fmLocation.getMercatorPosition().getPositionDescribe());
        // Height comes from getGroupHeight, so only groups 3 and 4 get a nonzero value.
        mapNearPOIBeanItem.setGroupHeight(getGroupHeight(fmLocation.getMercatorPosition().getGroupId()));
        List<MapNearPOIBean.MapNearPOIBeanItem.MapNearPOIBeanItemPOI> mapNearPOIBeanItemPOIList = new ArrayList<>();
        for (FMModel fmModel : fmModels) {
            MapNearPOIBean.MapNearPOIBeanItem.MapNearPOIBeanItemPOI arPOI = new MapNearPOIBean.MapNearPOIBeanItem.MapNearPOIBeanItemPOI();
            int arTypeByFmType = getArTypeByFmType(String.valueOf(fmModel.getDataType()));
            // Models whose data type matches no fmtypes row are dropped, so the POI list can end
            // up empty while the JSON is still produced.
            if (arTypeByFmType == -1) {
                continue;
            }
            arPOI.setType(arTypeByFmType);
            arPOI.setName(TextUtils.isEmpty(fmModel.getName()) ? "" : AppUtils.formatText(fmModel.getName()));
            arPOI.setEname(TextUtils.isEmpty(fmModel.getEname()) ? "" : AppUtils.formatText(fmModel.getEname()));
            arPOI.setFID(fmModel.getFID());
            // Coordinates are kept to 10 decimals, finer than the 6 used for paths and
            // destinations.
            arPOI.setX(new BigDecimal(fmModel.getCenterMapCoord().x).setScale(10, BigDecimal.ROUND_HALF_UP));
            arPOI.setY(new BigDecimal(fmModel.getCenterMapCoord().y).setScale(10, BigDecimal.ROUND_HALF_UP));
            mapNearPOIBeanItemPOIList.add(arPOI);
        }
        mapNearPOIBeanItem.setPoiDatas(mapNearPOIBeanItemPOIList);
        List<MapNearPOIBean.MapNearPOIBeanItem> mapNearPOIBeanItems = new ArrayList<>();
        mapNearPOIBeanItems.add(mapNearPOIBeanItem);
        MapNearPOIBean mapNearPOIBean = new MapNearPOIBean();
        mapNearPOIBean.setGroups(mapNearPOIBeanItems);
        // The result always holds one group, the one the user is on, with all remaining POIs under
        // it.
        return mapNearPOIBean.toJsonString();
    }

    /**
     * Unlike getNaviUpdateFrameString, this passes navInfo's cmd through unchanged, and takes the
     * start and end from the engine's description data instead of caller-supplied locations.
     */
    public static String getArNavInfo(NavInfo navInfo, FMNavigationInfo fmNavigationInfo) {
        NaviUpdateFrameBean.Coord startCoord = new NaviUpdateFrameBean.Coord(
                fmNavigationInfo.getDescData().getStartCoord().x,
                fmNavigationInfo.getDescData().getStartCoord().y);
        NaviUpdateFrameBean.Coord endCoord = new NaviUpdateFrameBean.Coord(
                fmNavigationInfo.getDescData().getEndCoord().x,
                fmNavigationInfo.getDescData().getEndCoord().y);
        NaviUpdateFrameBean.Position positionData = new NaviUpdateFrameBean.Position(
                fmNavigationInfo.getPosition().getCoord().x,
                fmNavigationInfo.getPosition().getCoord().y,
                fmNavigationInfo.getPosition().getGroupId());
        NaviUpdateFrameBean.Position realPosition = new NaviUpdateFrameBean.Position(
                fmNavigationInfo.getRealPosition().getCoord().x,
                fmNavigationInfo.getRealPosition().getCoord().y,
                fmNavigationInfo.getRealPosition().getGroupId());
        NaviUpdateFrameBean naviUpdateFrameBean = new NaviUpdateFrameBean(navInfo.getNavMsg(),
                navInfo.getCmd(),
                startCoord,
                endCoord,
                positionData,
                realPosition);
        return naviUpdateFrameBean.toJsonString();
    }

    public static NaviUpdateFrameBean.Position getArNavPosition(FMGeoCoord position) {
        return new NaviUpdateFrameBean.Position(position.getCoord().x, position.getCoord().y, position.getGroupId());
    }

    /**
     * Matching uses indexOf on the joined row, so a code counts as found when it appears as any
     * substring of the row, and the first matching row wins; no match returns -1.
     */
    private static int getArTypeByFmType(String fmType) {
        for (int i = 0; i < fmtypes.length; i++) {
            String fmtype = fmtypes[i];
            if (fmtype.indexOf(fmType) >= 0) {
                return artypes[i];
            }
        }
        return -1;

    }

    /**
     * 获得要发送给 ARAPP 的 下发目的地数据。
     */
    public static String getDestinationFromPoiFID(String poiFID,
                                                  List<FMModel> fmModels,
                                                  LocationBean fmLocation,
                                                  double targetDistance,
                                                  String strNavId) {
        // Returns "" when no model carries the given FID.
        FMModel targetFMModel = getFMModelFromMap(poiFID, fmModels);
        if (targetFMModel == null) {
            LogUtils.e("targetFMModel 为空");
            return "";
        } else {
            // Coordinates are rounded half-up to 6 decimals and targetDistance to 2, so 12.345
            // becomes 12.35.
            PoiFIDBean poiFIDBean = new PoiFIDBean(
                    new BigDecimal(targetFMModel.getCenterMapCoord().x).setScale(6, BigDecimal.ROUND_HALF_UP),
                    new BigDecimal(targetFMModel.getCenterMapCoord().y).setScale(6, BigDecimal.ROUND_HALF_UP),
                    targetFMModel.getFID(),
                    TextUtils.isEmpty(targetFMModel.getName()) ? "" : AppUtils.formatText(targetFMModel.getName()),
                    TextUtils.isEmpty(targetFMModel.getEname()) ? "" : AppUtils.formatText(targetFMModel.getEname()),
                    (int) targetFMModel.getDataType(),
                    new BigDecimal(targetDistance).setScale(2, BigDecimal.ROUND_HALF_UP),
                    strNavId);
            return poiFIDBean.toJsonString();
        }
    }

    /**
     * 获取设备ID
     */
    @Deprecated
    public static String getDeviceId(Context contentWeakReference) {
        TelephonyManager telephonyManager = (TelephonyManager) contentWeakReference.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * Linear search returning the first model whose FID equals fid, or null for a null or empty
     * list or no match; every model's FID must be non-null, since equals is called on it.
     */
    public static FMModel getFMModelFromMap(String fid, List<FMModel> fmModel) {
        FMModel targetFMModel = null;
        if (fmModel != null && !fmModel.isEmpty()) {
            for (FMModel model : fmModel) {
                if (model.getFID().equals(fid)) {
                    targetFMModel = model;
                    break;
                }
            }
        }
        return targetFMModel;
    }

    /**
     * Group 3 maps to 8, group 4 to 16, and every other group to 0.
     */
    private static int getGroupHeight(int groupID) {

        if (groupID == 3) {
            return 8;
        } else if (groupID == 4) {
            return 16;
        } else {
            return 0;
        }
    }

    /**
     * 根据 组ID 获得组 的字符串信息。
     */
    public static String getGroupNameFromGroupId(int groupId, Context context) {
        int resId = 0;
        switch (groupId) {
            case 1:
                resId = R.string.group1_msg;
                break;
            case 2:
                resId = R.string.group2_msg;
                break;
            case 3:
                resId = R.string.group3_msg;
                break;
            case 4:
                resId = R.string.group4_msg;
                break;
            default:
                // Unknown groups return "" without touching context.
                return "";
        }

        return context.getString(resId);
    }

    /**
     * 快速 封装一下 HtMapLocationBean 的对象
     *
     * @param locationBean 定位对象
     */
    public static HtMapLocationBean getHtMapLocationBean4LocationBean(LocationBean locationBean) {
        HtMapLocationBean htMapLocationBean = null;
        // Location type 0 copies the Mercator position as is, type 1 converts GPS coordinates, and
        // any other type returns null.
        if (locationBean.getLocation_type() == 0) {
            htMapLocationBean = new HtMapLocationBean(
                    new HtMapLocationBean.HtMapPosition(
                            locationBean.getMercatorPosition().getX(),
                            locationBean.getMercatorPosition().getY(),
                            locationBean.getMercatorPosition().getZ()
                    ),
                    locationBean.getMercatorPosition().getGroupId(),
                    locationBean.getMercatorPosition().getDirection()
            );
        } else if (locationBean.getLocation_type() == 1) {
            // 经纬度转墨卡托坐标
            double longitude = locationBean.getGpsLocationBean().getLongitude();
            double latitude = locationBean.getGpsLocationBean().getLatitude();
            // Spherical Mercator conversion: x is the longitude in radians times 6378137.0, and y
            // uses half that value (3189068.5) times ln((1+sin φ)/(1−sin φ)). Longitude 0 and
            // latitude 0 give (0, 0), and longitude 180 gives x ≈ 20037508.34.
            double x = longitude * Math.PI / 180 * 6378137.0;
            double y = latitude * Math.PI / 180;
            y = 3189068.5 * Math.log((1 + Math.sin(y)) / (1 - Math.sin(y)));

            htMapLocationBean = new HtMapLocationBean(
                    new HtMapLocationBean.HtMapPosition(
                            x,
                            y
                    ),
                    1,
                    locationBean.getMercatorPosition().getDirection()
            );

        }
        return htMapLocationBean;
    }

    public static HtMapLocationBean getHtMapLocationBeanFromFMModel(FMModel model) {
        // Direction is fixed at 0, and the display name is picked from the Chinese or English name
        // according to the global language flag.
        HtMapLocationBean htMapLocationBean = FMapUtil.getHtLocation4FMLocation(model.getCenterMapCoord(), model.getGroupId(), 0.0F);
        htMapLocationBean.setName(FMapUtil.getRightString(model.getName(), model.getEname(), NeccGlobalKt.getLANGUAGE_IS_CN()));
        return htMapLocationBean;
    }

    public static MapFragmentHelp getInstance() {
        return ourInstance;
    }

    /**
     * 根据错误码获取显示的错误信息
     */
    public static String getMsgFromType(int msgType, Context context) {
        // The cache is filled only while empty, so a JSON file that parses to an empty map is
        // re-read on every call; codes missing from the file return null.
        if (showDebugMsg.isEmpty()) {
            String data = AssetReader.readAsset("showdebugmsg.json", context);
            showDebugMsg = new Gson().fromJson(data, new TypeToken<Map<Integer, String>>() {
            }.getType());
        }
        return showDebugMsg.get(msgType);
    }

    private static int getNavArType(int navMsgType) {
        // Unlisted commands fall back to 4, the same as command 1; for example, 16 maps to 5 and 8
        // to 6.
        switch (navMsgType) {
            case 1:
                return 4;
            case 2:
                return 0;
            case 3:
                return 2;
            case 4:
                return 1;
            case 5:
                return 3;
            case 8:
                return 6;
            case 16:
                return 5;
            default:
                return 4;
        }
    }

    public static String getNaviUpdateFrameString(HtMapLocationBean startLocation, HtMapLocationBean endLocationId, NavInfo navInfo, FMNavigationInfo fmNavigationInfo) {
        // navInfo and the real position are not checked here, so callers must supply both.
        if (startLocation == null || endLocationId == null || fmNavigationInfo == null || fmNavigationInfo.getPosition() == null) {
            return "";
        }
        String navMsg = navInfo.getNavMsg();
        int navMsgType = navInfo.getCmd();
        int arType = getNavArType(navMsgType);
        NaviUpdateFrameBean.Coord startCoord = new NaviUpdateFrameBean.Coord(startLocation.getPosition().getX(), startLocation.getPosition().getY());
        NaviUpdateFrameBean.Coord endCoord = new NaviUpdateFrameBean.Coord(endLocationId.getPosition().getX(), endLocationId.getPosition().getY());
        NaviUpdateFrameBean.Position position = getArNavPosition(fmNavigationInfo.getPosition());
        NaviUpdateFrameBean.Position realPosition = getArNavPosition(fmNavigationInfo.getRealPosition());
        NaviUpdateFrameBean naviUpdateFrameBean = new NaviUpdateFrameBean(navMsg, arType, startCoord, endCoord, position, realPosition);
        return naviUpdateFrameBean.toJsonString();
    }

    public static int getScreenHeight(Activity mActivity) {
        Display disp = mActivity.getWindowManager().getDefaultDisplay();
        // The height of the default display is in pixels, read from the activity's window manager.
        int height = disp.getHeight(); //屏幕高度
        return height;
    }


    /**
     * 判断一下 新老 点的偏移距离
     */
    public static double judgeOldAndNewPosition(LocationBean oldLocationBean, LocationBean newLocation) {
        // Planar Euclidean distance between the two Mercator points, ignoring z and group; offsets
        // of 3 and 4 give 5.
        double x = oldLocationBean.getMercatorPosition().getX() - newLocation.getMercatorPosition().getX();
        double y = oldLocationBean.getMercatorPosition().getY() - newLocation.getMercatorPosition().getY();
        return Math.sqrt(x * x + y * y);
    }

    public static double judgePointDistance(FMModel targetPoi, LocationBean nowLocation) {
        // Same planar distance, measured from the model's center to the current Mercator position.
        double x = targetPoi.getCenterMapCoord().x - nowLocation.getMercatorPosition().getX();
        double y = targetPoi.getCenterMapCoord().y - nowLocation.getMercatorPosition().getY();
        return Math.sqrt(x * x + y * y);
    }

    public static void onShareWx(Activity mActivity, FMModel baseModel) {
        ShareBean shareBean = new ShareBean(baseModel);
        realOnShare(mActivity, shareBean);
    }

    private static void realOnShare(Activity mActivity, ShareBean baseModel) {
        Intent intent = new Intent(mActivity, WxShareActivity.class);
        intent.putExtra("shareCode", baseModel);
        // The result comes back to this activity's onActivityResult with request code 3134, so the
        // handler there must check the same value.
        mActivity.startActivityForResult(intent, 3134);
    }

    public static void onShareWx(Activity mActivity, CollectionBean collectionBean) {
        realOnShare(mActivity, new ShareBean(collectionBean));
    }
}
