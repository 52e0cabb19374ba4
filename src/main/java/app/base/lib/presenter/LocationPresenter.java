/*
 * Runs the map screen's location for a MapFragment. startLocating builds one mixed location
 * service whose beacon positions come from VenueBeacons, an asset table keyed by major and minor.
 * Each position the service reports is kept as lastLocation and passed to the view with its floor
 * and direction. checkLocationState runs the screen's checks through callbacks the screen sets
 * beforehand, fetches the venue messages off the main thread and then starts locating. release and
 * refreshLocation stop or restart the service, while navigateToFid and the collection methods
 * write to the local database through DbService.
 */
package app.base.lib.presenter;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import androidx.core.location.LocationManagerCompat;

import com.evtevio.necc.data.CollectionBean;
import com.evtevio.necc.data.HbHotSearchBean;
import com.evtevio.necc.net.api.AppClientApiService;
import com.evtevio.necc.view.fragment.MapFragment;
import com.evtevio.necc.view.fragment.MapFragmentHelp;
import com.evvalio.mvp.db.DbService;
import com.evvalio.mvp.framework.imp.BasePresenter;
import com.evvalio.mvp.net.RetrofitServiceFactory;
import com.evvalio.mvp.utils.LogUtils;
import com.ht.location.LocationService;
import com.ht.location.data.LocationBean;
import com.ht.location.data.MercatorPositionBean;
import com.ht.location.factory.LocationFactory;
import com.ht.location.imp.indoor.ble.InertialBleScanDelegate;
import com.ht.map_display.data.HtMapLocationBean;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.marker.FMModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.inject.Inject;

import app.common.core.util.AssetReader;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The map screen's location: the venue's mixed location (beacons of its beacon table, steps,
 * GPS) handing each position to MapFragment; the screen's checks, the venue's messages, the places
 * searched and the collections kept.
 */
public class LocationPresenter extends BasePresenter<MapFragment> {

    /**
     * The venue's beacons: major, minor, position, floor and the place's name.
     */
    private static final String BEACONS = "necc-beacons.json";

    private final RetrofitServiceFactory serviceFactory;
    private final DbService dbService;
    /**
     * The three callbacks are called without null checks, so the screen must set them before
     * checkLocationState; their return values are ignored.
     */
    private Supplier<Integer> permitCallback;
    private Supplier<Integer> networkErrorCallback;
    private Function<List, Integer> messageCallback;
    /**
     * Non-null exactly while locating; startLocating and release are the only places that change
     * it.
     */
    private LocationService locationService;
    /**
     * The newest position from the service. It is reset along with the service, so
     * isLocationLocked turns false until the next fix.
     */
    private LocationBean lastLocation;

    @Inject
    public LocationPresenter(RetrofitServiceFactory serviceFactory, DbService dbService) {
        this.serviceFactory = serviceFactory;
        this.dbService = dbService;
    }

    /**
     * The start-navigation button is offered after each check of the location state.
     */
    public void setPermitCallback(Supplier<Integer> permitCallback) {
        this.permitCallback = permitCallback;
    }

    public void setNetworkErrorCallback(Supplier<Integer> networkErrorCallback) {
        this.networkErrorCallback = networkErrorCallback;
    }

    /**
     * Takes the venue's current messages (HbMessageInfoBean.MsgInfo).
     */
    public void setMessageCallback(Function<List, Integer> messageCallback) {
        this.messageCallback = messageCallback;
    }

    /**
     * Once the map is there: offers navigation as permitted, tells of a missing network and of
     * the location service being off, asks for the venue's messages and starts locating.
     */
    public void checkLocationState() {
        MapFragment view = getView();
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        permitCallback.get();
        // getActiveNetwork is null when there is no default network, so the notice appears only
        // then; the message request below is still made.
        if (((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetwork() == null) {
            networkErrorCallback.get();
        }
        if (!LocationManagerCompat.isLocationEnabled((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))) {
            view.showNeedOpenGps();
        }
        serviceFactory.createService(AppClientApiService.class).clientGetNoticeMessageList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    // Code 0 with data counts as success; the view check drops a reply that
                    // arrives after the screen has gone.
                    if (reply.getCode() == 0 && reply.getData() != null && getView() != null) {
                        messageCallback.apply(reply.getData());
                    }
                }, e -> LogUtils.e("venue messages", e));
        startLocating();
    }

    public void startLocating() {
        MapFragment view = getView();
        // A running service or a detached screen makes this a no-op, so repeated calls never start
        // a second service.
        if (locationService != null || view == null) {
            return;
        }
        // The application context keeps the long-lived service from holding on to the screen's
        // activity.
        Context context = view.getContext().getApplicationContext();
        locationService = new LocationFactory().orderMixLocation(context, new VenueBeacons(context));
        locationService.setLocationListener(this::onLocationChanged);
        locationService.start();
    }

    private void onLocationChanged(LocationBean location) {
        lastLocation = location;
        MapFragment view = getView();
        if (view != null) {
            // The floor passed on is the group id of the Mercator position.
            view.updatePosition(location, location.getMercatorPosition().getGroupId());
            view.updateOrien(location.getMercatorPosition().getDirection());
        }
    }

    /**
     * Starts the location again when it runs, after the screen was left for another app.
     */
    public void refreshLocation() {
        if (locationService != null) {
            // release clears lastLocation, so isLocationLocked reports false until the restarted
            // service reports again.
            release();
            startLocating();
        }
    }

    /**
     * Whether the location runs and has found the user.
     */
    public boolean isLocationLocked() {
        return locationService != null && lastLocation != null;
    }

    public void release() {
        if (locationService != null) {
            locationService.stop();
            locationService = null;
            lastLocation = null;
        }
    }

    /**
     * Keeps the place searched and gone to, with where the user was, as a hot search.
     */
    public void navigateToFid(FMMap map, String fid) {
        // A fid with no model on the map saves nothing.
        FMModel model = map.getFMLayerProxy().queryFMModelByFid(fid);
        if (model == null) {
            return;
        }
        HbHotSearchBean search = new HbHotSearchBean(model);
        // Without a fix, the search is saved without the user's coordinates.
        if (lastLocation != null) {
            HtMapLocationBean me = MapFragmentHelp.getHtMapLocationBean4LocationBean(lastLocation);
            search.setCx(String.valueOf(me.getPosition().getX()));
            search.setCy(String.valueOf(me.getPosition().getY()));
        }
        dbService.insert(search);
    }

    public void addCollections(List<CollectionBean> collections) {
        dbService.insert(collections);
    }

    public void removeCollection(CollectionBean collection) {
        dbService.deleteById(collection.getDb_Id(), CollectionBean.class);
    }

    /**
     * The beacons' positions from the venue's beacon table.
     */
    static class VenueBeacons extends InertialBleScanDelegate {
        /**
         * Keyed by major and minor joined with a hyphen. For example, major 10 and minor 3 give
         * "10-3", the same form findPositionByMajorAndMinor builds from the scanned strings.
         */
        private final Map<String, MercatorPositionBean> table = new HashMap<>();

        VenueBeacons(Context context) {
            try {
                // A malformed entry throws JSONException, which ends the loop, so only the entries
                // before it are kept; an asset that is not a JSON array leaves the table empty.
                JSONArray beacons = new JSONArray(AssetReader.readAsset(BEACONS, context));
                for (int i = 0; i < beacons.length(); i++) {
                    JSONObject beacon = beacons.getJSONObject(i);
                    MercatorPositionBean position = new MercatorPositionBean(beacon.getDouble("x"), beacon.getDouble("y"), 0,
                            beacon.getInt("groupId"), 0);
                    position.setPositionDescribe(beacon.getString("name"));
                    // A repeated major-minor pair replaces the earlier entry.
                    table.put(beacon.getInt("major") + "-" + beacon.getInt("minor"), position);
                }
            } catch (JSONException e) {
                LogUtils.e("beacon table", e);
            }
        }

        @Override
        public MercatorPositionBean findPositionByMajorAndMinor(String major, String minor, String osVersion) {
            // An unknown beacon gives null; osVersion plays no part in the lookup.
            return table.get(major + "-" + minor);
        }
    }
}
