package app.base.lib.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evtevio.necc.data.CollectionBean;
import com.evtevio.necc.data.NeccGlobalKt;
import com.evtevio.necc.data.bean.SearchHistoryItemBean;
import com.evtevio.necc.net.res.ResPOIEncodeDataEntity;
import com.evtevio.necc.net.socket.res.WebSocketResUploadEntity;
import com.evtevio.necc.view.fragment.MapFragment;
import com.evtevio.necc.view.fragment.MapFragmentHelp;
import com.evvalio.mvp.db.DbService;
import com.evvalio.mvp.framework.BaseView;
import com.evvalio.mvp.framework.imp.BasePresenter;
import com.ht.location.data.LocationBean;
import com.ht.map_display.MapLanguage;
import com.ht.map_display.MapService;
import com.ht.map_display.NavService;
import com.ht.map_display.data.HtMapLocationBean;
import com.ht.map_display.data.MapRoadItem;
import com.ht.map_display.data.NavInfo;
import com.ht.map_display.imp.fenmap.FenMapDelegate;
import com.ht.map_display.imp.fenmap.util.FMapUtil;
import com.ht.map_display.imp.fenmap.util.FileMapUtils;
import com.naviguy.necc.R;
import com.norbetor.android.analysis.navi.FMNaviResult;
import com.norbetor.android.analysis.navi.FMNavigationInfo;
import com.norbetor.android.map.FMGroupInfo;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.FMMapView;
import com.norbetor.android.map.geometry.FMGeoCoord;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.marker.FMModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import necc.app.core.util.AppUtils;
import necc.app.core.util.GsonUtils;
import necc.app.core.util.LocationCodeEncoder;

/**
 * The map screen's presenter: opens the venue map in the map view and runs on it the floors, the
 * search, the selected place and its collection, the user's marker and the navigation, telling
 * MapFragment.
 */
public class MapPresenter extends BasePresenter<MapFragment> {

    /**
     * Map data types of the search categories 0 to 4: entrance, elevator, toilet, subway, food.
     */
    private static final long[][] CATEGORY_TYPES = {{200002}, {200001}, {200003, 200004, 200005}, {200021}, {170100, 170300}};
    /**
     * Metres from the end at which a navigation is finished.
     */
    private static final double ARRIVE_DISTANCE = 5;

    public final DbService dbManager;
    public MapService<FMMapView> mapController;
    public FMMapView mapHolder;
    /**
     * The map whose location codes LocationCodeEncoder keeps.
     */
    public String mapKey = FileMapUtils.DEFAULT_MAP_ID;
    /**
     * The place last clicked on the map, with "1" in isCollection when the user keeps it.
     */
    public CollectionBean currentCollection;
    public LocationBean currentLocationBean;
    /**
     * The AR view's navigation. Nothing attaches an AR view to this screen, so it stays null.
     */
    public Object arNavigation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private NavService navService;
    private boolean locationEnabled = true;
    private boolean navigating;
    private ArrayList<FMNaviResult> route;
    private String endName;

    @Inject
    public MapPresenter(DbService dbManager) {
        this.dbManager = dbManager;
    }

    /**
     * Opens the venue's map in the view. Called again after a failed load.
     */
    public void bindMap(FMMapView mapView) {
        if (mapController != null) {
            mapController.destory();
        }
        mapHolder = mapView;
        mapController = new FenMapDelegate(mapView, 2);
        navService = mapController.getModuleService(NavService.class);
        mapController.setMapLanguage(NeccGlobalKt.getLANGUAGE_IS_CN() ? MapLanguage.LANGUAGE_CN : MapLanguage.LANGUAGE_EN);
        mapController.setMapLoadListener(new MapService.MapLoadListener() {
            @Override
            public void loadSuccess() {
                MapFragment view = getView();
                if (view == null) {
                    return;
                }
                saveLocationCodes();
                view.showRightPage(BaseView.VIEW_STATE.LOAD_SUCCESS);
                view.initFMMapUpdateEvent();
                view.initFloorView(mapHolder.getFMMap().getFMMapInfo(), mapHolder.getFMMap().getFocusGroupId());
            }

            @Override
            public void loadFailure() {
                MapFragment view = getView();
                if (view != null) {
                    view.showRightPage(BaseView.VIEW_STATE.LOAD_ERROR);
                }
            }
        });
        mapController.setMapClickListener((model, location, json) -> {
            currentCollection = GsonUtils.fromJson(json, CollectionBean.class);
            currentCollection.setIsCollection(dbManager.queryById(currentCollection.getDb_Id(), CollectionBean.class) == null ? "0" : "1");
            MapFragment view = getView();
            if (view != null) {
                view.clickItem(model, location);
            }
        });
        mapView.getFMMap().openMapByPath(FileMapUtils.getDefaultMapPath(mapView.getContext()));
    }

    /**
     * The location codes of the map's places are the codes of their centres.
     */
    private void saveLocationCodes() {
        List<ResPOIEncodeDataEntity> table = new ArrayList<>();
        for (FMModel model : getFmMap()) {
            ResPOIEncodeDataEntity poi = new ResPOIEncodeDataEntity();
            poi.setFid(model.getFID());
            poi.setEncode(LocationCodeEncoder.encode(String.valueOf(model.getCenterMapCoord().x),
                    String.valueOf(model.getCenterMapCoord().y), String.valueOf(model.getGroupId())));
            table.add(poi);
        }
        LocationCodeEncoder.saveTable(mapHolder.getContext(), mapKey, table);
    }

    public void setTrajectory(boolean draw) {
        mapController.setDrawOrbit(draw);
    }

    /**
     * The AR view's label scene: nothing attaches an AR view to this screen.
     */
    public void initLabelNaviScene() {
    }

    public void onDetach() {
        stopNavigation();
        mapController.destory();
    }

    /**
     * Every model of every floor.
     */
    public List<FMModel> getFmMap() {
        List<FMModel> models = new ArrayList<>();
        FMMap map = mapHolder.getFMMap();
        for (FMGroupInfo group : map.getFMMapInfo().getGroups()) {
            models.addAll(map.getFMLayerProxy().getFMModelLayer(group.getGroupId()).getAll());
        }
        return models;
    }

    /**
     * The model with this name (or English name); the web shell's bridge hands on names.
     */
    public FMModel queryModelByName(String name) {
        for (FMModel model : getFmMap()) {
            if (name.equals(AppUtils.formatText(model.getName())) || name.equals(AppUtils.formatText(model.getEname()))) {
                return model;
            }
        }
        return null;
    }

    /**
     * The floor's short name in the map, as on the floor label.
     */
    public String getGroupName(int groupId) {
        for (FMGroupInfo group : mapHolder.getFMMap().getFMMapInfo().getGroups()) {
            if (group.getGroupId() == groupId) {
                return group.getGroupName();
            }
        }
        return "";
    }

    /**
     * The floor's name as text.
     */
    public String getFloorName(int groupId) {
        return MapFragmentHelp.getGroupNameFromGroupId(groupId, mapHolder.getContext());
    }

    public void changeGroup(int groupId) {
        mapController.updateGroup(groupId);
    }

    public void setGroupChangeListener(MapService.GroupChangeListener listener) {
        mapController.setGroupChangeListener(listener);
    }

    /**
     * Shows the places of a category (0 to 4), or with category -1 those whose name holds the
     * keyword; nearest first when the user's position is known.
     */
    public void searchCategory(int category, String keyword, boolean currentFloorOnly) {
        MapFragment view = getView();
        if (view == null) {
            return;
        }
        String word = keyword.toLowerCase(Locale.ROOT);
        HtMapLocationBean me = currentLocationBean == null ? null : MapFragmentHelp.getHtMapLocationBean4LocationBean(currentLocationBean);
        List<FMModel> results = new ArrayList<>();
        for (FMModel model : getFmMap()) {
            boolean match = category < 0 ? !word.isEmpty() && (model.getName().toLowerCase(Locale.ROOT).contains(word)
                    || model.getEname().toLowerCase(Locale.ROOT).contains(word)) : isOfCategory(model, category);
            if (match && (!currentFloorOnly || model.getGroupId() == mapHolder.getFMMap().getFocusGroupId())) {
                if (me != null) {
                    model.setRank((int) Math.round(Math.hypot(model.getCenterMapCoord().x - me.getPosition().getX(),
                            model.getCenterMapCoord().y - me.getPosition().getY())));
                }
                results.add(model);
            }
        }
        results.sort(Comparator.comparingInt(FMModel::getRank));
        view.showReslutBottomView(results);
    }

    private static boolean isOfCategory(FMModel model, int category) {
        for (long type : CATEGORY_TYPES[category]) {
            if (model.getDataType() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the chosen place on the map.
     */
    public void setCurrentPosition(HtMapLocationBean location) {
        mapController.drawPicMark(location);
    }

    /**
     * Marks the place and shows it.
     */
    public void showLocation(HtMapLocationBean location) {
        setCurrentPosition(location);
        mapController.moveToCenter(location, false);
    }

    /**
     * Shows the point on its floor.
     */
    public void navigateTo(FMMapCoord coord, int groupId) {
        mapController.moveToCenter(FMapUtil.getHtLocation4FMLocation(coord, groupId, 0), false);
    }

    /**
     * The place becomes a search history entry; the route to it from the user's position is
     * planned once the caller is done, then its steps are shown.
     */
    public void navigateByModel(String name, int groupId, String fid) {
        dbManager.insert(new SearchHistoryItemBean(fid, name, getFloorName(groupId)));
        MapFragment view = getView();
        if (view == null) {
            return;
        }
        view.showLoadingNav();
        handler.post(() -> {
            FMModel model = mapHolder.getFMMap().getFMLayerProxy().queryFMModelByFid(fid);
            route = currentLocationBean == null || model == null ? new ArrayList<>()
                    : navService.analyzeNavi(FMapUtil.getFMLocation4HtLocation(MapFragmentHelp.getHtMapLocationBean4LocationBean(currentLocationBean)),
                    new FMGeoCoord(groupId, model.getCenterMapCoord()));
            if (route.isEmpty()) {
                stopNavigation();
                view.showNavFail();
                return;
            }
            endName = name;
            view.showNavSuccess(GsonUtils.toJson(route));
            view.updateRoadMoreView(roadItems());
            view.showRightSearchView(4);
        });
    }

    /**
     * The steps of the route: per floor a header, then the start, each stretch with the turn
     * that begins it, and the lift to the next floor or the end.
     */
    private List<MapRoadItem> roadItems() {
        Context context = mapHolder.getContext();
        double total = 0;
        for (FMNaviResult part : route) {
            total += part.getDistance();
        }
        List<MapRoadItem> items = new ArrayList<>();
        for (int i = 0; i < route.size(); i++) {
            int groupId = route.get(i).getGroupId();
            List<FMMapCoord> nodes = route.get(i).getPointList();
            items.add(new MapRoadItem(0, getFloorName(groupId), "", position(nodes.get(0)), groupId));
            if (i == 0) {
                items.add(new MapRoadItem(100, context.getString(R.string.route_start), meters(total), position(nodes.get(0)), groupId));
            }
            for (int j = 1; j < nodes.size(); j++) {
                int cmd = j == 1 ? 1 : turn(nodes.get(j - 2), nodes.get(j - 1), nodes.get(j));
                String stretch = meters(nodes.get(j - 1).distance(nodes.get(j)));
                items.add(new MapRoadItem(cmd, cmd == 1 ? stretch : context.getString(R.string.route_line) + " " + stretch, "",
                        position(nodes.get(j - 1)), groupId));
            }
            FMMapCoord last = nodes.get(nodes.size() - 1);
            if (i + 1 < route.size()) {
                int next = route.get(i + 1).getGroupId();
                items.add(new MapRoadItem(next > groupId ? -1 : -2, getFloorName(next), "", position(last), groupId));
            } else {
                items.add(new MapRoadItem(32, endName, "", position(last), groupId));
            }
        }
        return items;
    }

    /**
     * 1 straight on, 3/5 bear left/right, 2/4 turn left/right, 8 turn around, going from a by b to
     * c.
     */
    private static int turn(FMMapCoord a, FMMapCoord b, FMMapCoord c) {
        double ux = b.x - a.x, uy = b.y - a.y, vx = c.x - b.x, vy = c.y - b.y;
        double angle = Math.toDegrees(Math.atan2(ux * vy - uy * vx, ux * vx + uy * vy));
        double abs = Math.abs(angle);
        if (abs < 20) {
            return 1;
        }
        if (abs > 150) {
            return 8;
        }
        return angle > 0 ? (abs < 60 ? 3 : 2) : (abs < 60 ? 5 : 4);
    }

    private static HtMapLocationBean.HtMapPosition position(FMMapCoord coord) {
        return new HtMapLocationBean.HtMapPosition(coord.x, coord.y, coord.z);
    }

    private String meters(double distance) {
        return mapHolder.getContext().getString(R.string.nav_meters, distance);
    }

    public boolean isNavigating() {
        return navigating;
    }

    /**
     * Guides along the planned route from the next position on, following the user.
     */
    public void startTracking() {
        if (route == null) {
            return;
        }
        navigating = true;
        locationEnabled = true;
        setFollowMode(true);
    }

    public void stopNavigation() {
        navigating = false;
        route = null;
    }

    /**
     * 0 shows the user at the default angle, 1 follows the user's heading, 2 leaves the map free.
     */
    public void setMode(int mode) {
        mapController.setFirstPersonFollowing(mode);
    }

    public void setFollowMode(boolean follow) {
        setMode(follow ? 1 : 0);
    }

    /**
     * Whether positions move the user's marker.
     */
    public void setLocationEnabled(boolean enabled) {
        locationEnabled = enabled;
    }

    public void setOrientation(float orientation) {
        mapController.updatePositionOrien(orientation);
    }

    public void clearModels() {
        mapController.clearMarks();
    }

    public void resetMap() {
        mapController.clearPicMarks();
        setMode(0);
    }

    /**
     * Keeps or drops the clicked place among the user's collections.
     */
    public void toggleCollection() {
        MapFragment view = getView();
        if (currentCollection == null || view == null) {
            return;
        }
        boolean collect = !"1".equals(currentCollection.getIsCollection());
        currentCollection.setIsCollection(collect ? "1" : "0");
        currentCollection.setUnid(AppUtils.getUnid());
        view.userCollectFlag(currentCollection, collect);
        view.showRightSearchView(3);
    }

    public void updateLocation(LocationBean location, int floor) {
        currentLocationBean = location;
        HtMapLocationBean position = MapFragmentHelp.getHtMapLocationBean4LocationBean(location);
        if (locationEnabled) {
            mapController.updateMapLocationPosition(position, location.getLocation_type() != 0);
        }
        if (navigating) {
            guide(position);
        }
    }

    /**
     * Tells the distance left and the next step from the position put onto the route, and
     * finishes near the end. A position off the route's floors is passed over.
     */
    private void guide(HtMapLocationBean position) {
        MapFragment view = getView();
        FMNavigationInfo info = navService.locate(route, FMapUtil.getFMLocation4HtLocation(position));
        if (info == null || view == null) {
            return;
        }
        FMMapCoord at = info.getPosition().getCoord();
        double left = 0;
        double toStep = -1;
        int cmd = 32;
        boolean passed = false;
        for (int i = 0; i < route.size(); i++) {
            List<FMMapCoord> nodes = route.get(i).getPointList();
            for (int j = 1; j < nodes.size(); j++) {
                FMMapCoord a = nodes.get(j - 1);
                FMMapCoord b = nodes.get(j);
                if (!passed && route.get(i).getGroupId() == info.getPosition().getGroupId()
                        && same(a, info.getDescData().getStartCoord()) && same(b, info.getDescData().getEndCoord())) {
                    passed = true;
                    left = at.distance(b);
                    toStep = left;
                    if (j + 1 < nodes.size()) {
                        cmd = turn(a, b, nodes.get(j + 1));
                    } else if (i + 1 < route.size()) {
                        cmd = route.get(i + 1).getGroupId() > route.get(i).getGroupId() ? -1 : -2;
                    }
                } else if (passed) {
                    left += a.distance(b);
                }
            }
        }
        if (!passed) {
            return;
        }
        if (left <= ARRIVE_DISTANCE) {
            stopNavigation();
            view.showNavFinish();
            return;
        }
        view.showNavView(new NavInfo(meters(toStep), cmd, left, endName), info);
    }

    private static boolean same(FMMapCoord a, FMMapCoord b) {
        return a.x == b.x && a.y == b.y;
    }

    /**
     * The room's other members as marks on the map; the socket calls in on its own thread.
     */
    public void updateRoomMembers(List<WebSocketResUploadEntity> members) {
        List<HtMapLocationBean> marks = new ArrayList<>();
        for (WebSocketResUploadEntity member : members) {
            HtMapLocationBean mark = new HtMapLocationBean(new HtMapLocationBean.HtMapPosition(Double.parseDouble(member.getX()),
                    Double.parseDouble(member.getY())), Integer.parseInt(member.getGroupid()), 0);
            mark.setName(member.getNickname());
            mark.setUnid(member.getUnid());
            marks.add(mark);
        }
        handler.post(() -> mapController.drawPicMark(marks));
    }
}
