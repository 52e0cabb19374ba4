/*
 * Drives MapActivity under Robolectric through the venue-map features: the permission prompt,
 * notices, searching and search history, floors, beacon positioning, route steps and navigation,
 * collecting and sharing, map load errors, and a missing network or location service. A fresh
 * VenueBackend is started before each test, and close destroys whatever controller is held in
 * activity afterwards. Most tests go through start, which grants PERMISSIONS before setup so the
 * map fragment is present at once. hear feeds iBeacon results to the scanner's registered callback
 * so the app gets a position, and row binds list rows directly so they can be read and clicked
 * without a layout pass. The main looper runs posted work only when idle advances it.
 */
package app.base.lib.presenter;

import static beacon.BeaconScanThreadTest.iBeaconRecord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtevio.necc.data.CollectionBean;
import com.evtevio.necc.data.HbHotSearchBean;
import com.evtevio.necc.data.bean.SearchHistoryItemBean;
import com.evtevio.necc.net.DataManager;
import com.evtevio.necc.net.res.ResUserLoginEntity;
import com.evtevio.necc.proxy.TrackProxy;
import com.evtevio.necc.view.activity.CommonManagerActivity;
import com.evtevio.necc.view.activity.WxShareActivity;
import com.evtevio.necc.view.activity.login.LoginFragment;
import com.evtevio.necc.view.common.view.UpRollView;
import com.evtevio.necc.view.fragment.MapFragment;
import com.evtevio.necc.view.fragment.bean.ShareBean;
import com.evvalio.mvp.framework.BaseView;
import com.google.gson.JsonObject;
import com.ht.map_display.imp.fenmap.util.FileMapUtils;
import com.naviguy.necc.R;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.marker.FMLocationMarker;
import com.telvalix.ciie.Shell;
import com.telvalix.ciie.ui.activity.MainActivity;
import com.telvalix.ciie.ui.activity.MapActivity;
import com.telvalix.ciie.ui.base.BaseJsInteraction;
import com.tencent.translator.SdkTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import necc.app.core.util.LocationCodeEncoder;
import stubs.server.VenueBackend;

/**
 * The venue map's jobs, each from MapActivity started with the extra of the web shell's bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class MapPresenterTest {
    /**
     * These are granted by start and by the first test; the first test relies on BLUETOOTH_SCAN
     * being among the permissions the activity requests.
     */
    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Always the controller built most recently by open, so close can tear down the screen under
     * test.
     */
    ActivityController<MapActivity> activity;
    VenueBackend backend;

    /**
     * MapActivity with the extra that BaseJsInteraction puts: the place of getLocateInfo, "" from navigation().
     */
    ActivityController<MapActivity> open(String local) {
        return open(new Intent(app, MapActivity.class).putExtra("local", local));
    }

    ActivityController<MapActivity> open(Intent intent) {
        // Storage is reported mounted and BLE reported present before the activity is built, so
        // they already hold when the test runs setup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Builds the activity without creating it; the caller decides when to run setup, and the
        // first test checks the state in between.
        return activity = Robolectric.buildActivity(MapActivity.class, intent);
    }

    /**
     * Each test starts the app afresh: a new graph (and its database) for its application; the venue service is up.
     */
    @Before
    public void newApp() throws IOException {
        // Drops the tracking singleton left over from an earlier test before the next activity is
        // created.
        TrackProxy.Companion.setInstance(null);
        backend = VenueBackend.start();
    }

    /**
     * The screen is closed, as the app does, which ends its map and location.
     */
    @After
    public void close() {
        // The check lets close run even when a test failed before any activity was built.
        if (activity != null) {
            activity.pause().stop().destroy();
        }
    }

    MapFragment start(String local) {
        // Granting before setup means the map fragment is added during setup instead of waiting
        // for a permission answer, which is the path the first test checks separately.
        shadowOf(app).grantPermissions(PERMISSIONS);
        open(local).setup();
        idle(0);
        return map();
    }

    MapFragment map() {
        return (MapFragment) activity.get().getSupportFragmentManager().findFragmentById(com.telvalix.ciie.R.id.fl_content);
    }

    static void idle(long millis) {
        // The main looper does not run posted work on its own here; idleFor runs whatever falls
        // due within millis, and idle(0) runs only the work that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void search(MapFragment map, String text) {
        TextView box = map.mapHelpBehavior.idSearchFromBehavior.getSearchView();
        box.setText(text);
        // Only an ACTION_DOWN enter key is sent; that alone is what the tests use to trigger the
        // search.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Row pos of a list, bound by its adapter.
     */
    static View row(MapFragment map, int listId, int pos) {
        RecyclerView list = map.findViewById(listId);
        // A new holder is created and bound for the position instead of being found in the
        // laid-out list, so rows of lists that have not been measured can still be read and
        // clicked.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(pos));
        list.getAdapter().bindViewHolder(holder, pos);
        return holder.itemView;
    }

    /**
     * The article that the message page of the screen has loaded, once it has.
     */
    static String article(Activity screen) {
        WebView page = screen.findViewById(R.id.idWebViewFromMsgWebFragment);
        // Returns null both while the page view is absent and before any data has been loaded into
        // it, so callers can poll until it appears.
        return page == null || shadowOf(page).getLastLoadDataWithBaseURL() == null ? null : shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    /**
     * The venue's beacons (major 10) with these minors are heard at one strength, then a second passes.
     */
    void hear(int... minors) {
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        // Takes the first callback registered with the scanner, so scanning must already have
        // started, which start and setup bring about.
        ScanCallback scan = shadowOf(manager.getAdapter().getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        for (int minor : minors) {
            // The device address comes from the minor: 202 is 0x00CA, giving 00:00:00:00:00:CA,
            // and 301 is 0x012D, giving 00:00:00:00:01:2D. Each beacon is reported at an RSSI of
            // -60 with a timestamp of 0.
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(manager.getAdapter().getRemoteDevice(
                    String.format("00:00:00:00:%02X:%02X", minor >> 8, minor & 0xFF)), ScanRecord.parseFromBytes(iBeaconRecord("FDA50693-A4E2-4FB1-AFCF-C6EB07647825", 10, minor)), -60, 0));
        }
        // The second of idle time lets the app turn the heard beacons into a position fix.
        idle(1000);
    }

    /**
     * The restaurant on F2, chosen from the keyword's results.
     */
    static void chooseRestaurant(MapFragment map) {
        search(map, "restaurant");
        // Taps the navigation button of the first result row, which opens the place panel for it.
        row(map, R.id.idSearchResultFromBehavior, 0).findViewById(R.id.s_t_nav).performClick();
    }

    @Test
    public void permissionsAreAskedThenTheMapShowsWithItsFloors() {
        open("").setup();
        assertTrue(Arrays.asList(shadowOf(activity.get()).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.BLUETOOTH_SCAN));
        // No map fragment exists until the permission answer arrives.
        assertNull(map());
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The results array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // permission is reported granted under request code 124.
        activity.get().onRequestPermissionsResult(124, PERMISSIONS, new int[PERMISSIONS.length]);
        idle(0);
        MapFragment map = map();
        // After the answer, the fragment has loaded the map and opened on F2.
        assertEquals(BaseView.VIEW_STATE.LOAD_SUCCESS, map.getViewState());
        assertEquals(View.VISIBLE, map.findViewById(R.id.fny_map).getVisibility());
        assertEquals("F2", text(map.getView(), R.id.tv_floor));
        // the floors above the site's ground layer, top first
        assertEquals(3, ((RecyclerView) map.findViewById(R.id.rv_floor)).getAdapter().getItemCount());
        // Row 0 of the floor list is the top floor, F4.
        assertEquals("F4", text(row(map, R.id.rv_floor, 0), R.id.rf_tv));
    }

    @Test
    @Config(qualifiers = "zh")
    public void theVenuesMessagesAreListedAndTheImportantOnesRoll() throws Exception {
        // The backend's notices are copied and cleared, then restored in the finally block, so
        // later tests see the original set.
        Map<String, JsonObject> held = new LinkedHashMap<>(backend.notices);
        backend.notices.clear();
        long now = System.currentTimeMillis();
        // t1 and t3 have importance "1" and are current, t2 has "0", and t4's window ended a
        // minute ago. That makes three notices listed and two that roll, which the assertions
        // below expect.
        backend.notice("t1", "东门开放", "East gate open", "1", now - 60000, now + 60000);
        backend.notice("t2", "讲座", "Talk", "0", now - 60000, now + 60000);
        backend.notice("t3", "闭馆时间", "Closing time", "1", now - 60000, now + 60000);
        backend.notice("t4", "旧公告", "Old notice", "1", now - 120000, now - 60000);
        Shell.backend();
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            // Waits for the shell to show its one tab before idling and using its web view.
            SdkTest.await("tabs", () -> shell.get().getSupportFragmentManager().getFragments().size() == 1);
            idle(0);
            ((BaseJsInteraction) shadowOf(shell.get().currentWebView()).getJavascriptInterface("Android")).getLocateInfo("");
            shadowOf(app).grantPermissions(PERMISSIONS);
            open(shadowOf(shell.get()).getNextStartedActivity()).setup();
            idle(0);
            UpRollView ticker = map().findViewById(R.id.info_msg_text);
            SdkTest.await("the important messages roll", () -> ticker.getChildCount() == 2);
            assertTrue(ticker.isShown() && ticker.isFlipping());
            // Child 1 of the ticker is t3, the later of the two important notices.
            assertEquals("闭馆时间", ((TextView) ticker.getChildAt(1)).getText().toString());

            map().findViewById(R.id.idMegFromBehavior).performClick();
            Activity messages = Robolectric.buildActivity(CommonManagerActivity.class, shadowOf(activity.get()).getNextStartedActivity()).setup().get();
            RecyclerView list = messages.findViewById(R.id.idRcyFromMsgActivityFragment);
            assertEquals(3, list.getAdapter().getItemCount());
            list.measure(0, 0);
            // Unlike row, this lays the list out for real so the holder at position 1 can be
            // fetched from the list itself and clicked.
            list.layout(0, 0, 480, 800);
            // Position 1 is t2, the notice that is not important and appears only in the list.
            View talk = list.findViewHolderForAdapterPosition(1).itemView;
            assertEquals("讲座", text(talk, R.id.idTitleFromAdapterMsg));
            talk.performClick();
            // The article must hold t2's title as a centred heading followed by its body.
            SdkTest.await("the row's article", () -> article(messages) != null && article(messages).contains("<h2 align=\"center\">讲座</h2><p>讲座</p>"));

            // Clicking the rolled notice opens its own message page, just as a list row does.
            ticker.getChildAt(1).performClick();
            Activity page = Robolectric.buildActivity(CommonManagerActivity.class, shadowOf(activity.get()).getNextStartedActivity()).setup().get();
            SdkTest.await("the rolled one's article", () -> article(page) != null && article(page).contains("<h2 align=\"center\">闭馆时间</h2>"));
        } finally {
            // The shell is destroyed and the notices restored even when an assertion fails.
            shell.destroy();
            backend.notices.clear();
            backend.notices.putAll(held);
        }
    }

    @Test
    public void theBridgesPlaceNameShowsThatPlace() {
        // Here the bridge's place name is "Restaurant", so the place panel opens at once with its
        // name and floor.
        MapFragment map = start("Restaurant");
        assertEquals(View.VISIBLE, map.findViewById(R.id.nav_sure).getVisibility());
        assertEquals("Restaurant", text(map.getView(), R.id.tv_nav_sure_name));
        assertEquals("Floor 2", text(map.getView(), R.id.tv_nav_sure_floor));
    }

    @Test
    public void searchByCodeCategoryAndKeywordKeepsAHistory() {
        MapFragment map = start("");
        // The code encodes coordinates and floor "2"; searching for it asks for confirmation in a
        // dialog that names the place found.
        search(map, LocationCodeEncoder.encode("13502767.954", "3657740", "2"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Toilet", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("Toilet", text(map.getView(), R.id.tv_nav_sure_name));
        // Confirming stores one hot-search entry.
        assertEquals(1, map.mapPresenter.dbManager.queryByType("hotsearch_type", HbHotSearchBean.class).size());

        map.findViewById(R.id.idFoodFromBehavior).performClick();
        RecyclerView results = map.findViewById(R.id.idSearchResultFromBehavior);
        assertEquals(View.VISIBLE, results.getVisibility());
        // The food category lists 2 places; the "booth" keyword then replaces them with 4.
        assertEquals(2, results.getAdapter().getItemCount());
        search(map, "booth");
        assertEquals(4, results.getAdapter().getItemCount());

        // A beacon fix is needed before a route can begin; without one, begin only shows a toast,
        // as the navigation test checks.
        hear(202);
        chooseRestaurant(map);
        // Beginning the route records the place as the newest entry of the search history.
        map.findViewById(R.id.tv_nav_sure_begin).performClick();
        idle(0);
        View history = row(map, R.id.idRcySearchFromBehavior, 0);
        assertEquals("Restaurant", text(history, R.id.s_t_title_tv));
        assertEquals("Floor 2", text(history, R.id.s_t_value_tv));
        map.findViewById(R.id.tv_nav_exit).performClick();
        // Tapping the history entry centres the map on the place at x 13502830 and puts one image
        // marker on floor 2's layer.
        history.findViewById(R.id.idSearchRouteItem).performClick();
        FMMap fmMap = map.mapPresenter.mapHolder.getFMMap();
        assertEquals(13502830, ReflectionHelpers.<FMMapCoord>getField(fmMap, "center").x, 0.01);
        assertEquals(1, fmMap.getFMLayerProxy().getFMImageLayer(2).getAll().size());
        history.findViewById(R.id.idSearchRouteDelete).performClick();
        // Deleting the entry empties the stored history.
        assertEquals(0, map.mapPresenter.dbManager.queryByType("search_history_item", SearchHistoryItemBean.class).size());

        // an entry whose place is no longer on the map leaves the map as it is
        map.mapPresenter.dbManager.insert(new SearchHistoryItemBean("no-such-fid", "Gone", "Floor 2"));
        map.mapHelpBehavior.openHistoryLayout();
        View gone = row(map, R.id.idRcySearchFromBehavior, 0);
        gone.findViewById(R.id.idSearchRouteItem).performClick();
        gone.performClick();
        // Neither the item tap nor the row tap moves the centre away from the earlier value.
        assertEquals(13502830, ReflectionHelpers.<FMMapCoord>getField(fmMap, "center").x, 0.01);
    }

    @Test
    public void aChosenFloorIsFocusedAndSixCompassTapsShowTheVersions() {
        MapFragment map = start("");
        map.findViewById(R.id.tv_floor).performClick();
        assertEquals(View.VISIBLE, map.findViewById(R.id.rv_floor).getVisibility());
        // Row 1 of the floor list is F3, one below the top, which focuses group 3 and closes the
        // list.
        row(map, R.id.rv_floor, 1).performClick();
        assertEquals(3, map.mapPresenter.mapHolder.getFMMap().getFocusGroupId());
        assertEquals("F3", text(map.getView(), R.id.tv_floor));
        assertEquals(View.GONE, map.findViewById(R.id.rv_floor).getVisibility());
        for (int tap = 1; tap <= 6; tap++) {
            // Checked before every tap, so none of the first five taps shows a toast, and only the
            // sixth shows the serial number.
            assertNull(ShadowToast.getTextOfLatestToast());
            map.findViewById(R.id.cv_compass).performClick();
        }
        assertEquals("Serial number: TR18CR4CR4", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLocationButtonCyclesAndABeaconFixMovesTheMarker() {
        MapFragment map = start("");
        View locate = map.findViewById(R.id.ibt_location);
        locate.performClick();
        // The first tap, made before any fix exists, only shows a toast.
        assertEquals("Locating…", ShadowToast.getTextOfLatestToast());
        locate.performClick();
        // The second tap leaves the button unselected and still without a position.
        assertFalse(locate.isSelected());
        assertFalse(map.is_location_sucess);

        // Two beacons of the venue are heard, which yields a fix on floor 3 at the coordinates
        // asserted below and moves the focus to that floor.
        hear(301, 302);
        FMMap fmMap = map.mapPresenter.mapHolder.getFMMap();
        FMLocationMarker me = (FMLocationMarker) fmMap.getFMLayerProxy().getFMLocationLayer().getAll().get(0);
        assertEquals(3, me.getGroupId());
        assertEquals(13502765, me.getPosition().x, 0.01);
        assertEquals(3657700, me.getPosition().y, 0.01);
        assertEquals(3, fmMap.getFocusGroupId());
        assertEquals("F3", text(map.getView(), R.id.tv_floor));

        // From here the taps alternate between unselected and selected, starting with unselected.
        locate.performClick();
        assertFalse(locate.isSelected());
        locate.performClick();
        assertTrue(locate.isSelected());
        locate.performClick();
        assertFalse(locate.isSelected());
        locate.performClick();
        assertTrue(locate.isSelected());
        // dragging the map frees it: the next tap locates again
        map.findViewById(R.id.fny_map).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        assertFalse(locate.isSelected());
        locate.performClick();
        assertFalse(locate.isSelected());
        locate.performClick();
        assertTrue(locate.isSelected());
    }

    @Test
    public void navigationGivesStepsDistanceAndFinishesOrExits() {
        MapFragment map = start("");
        chooseRestaurant(map);
        View begin = map.findViewById(R.id.tv_nav_sure_begin);
        begin.performClick();
        // No beacon has been heard yet, so beginning the route is refused.
        assertEquals("No position yet, please wait for a location fix", ShadowToast.getTextOfLatestToast());

        hear(202);
        begin.performClick();
        idle(0);
        assertEquals(View.VISIBLE, map.findViewById(R.id.rl_road_more).getVisibility());
        RecyclerView steps = map.findViewById(R.id.road_line_result);
        // Four rows: the floor heading, the start with its 62 m total, the one straight leg, and
        // the arrival at the restaurant.
        assertEquals(4, steps.getAdapter().getItemCount());
        assertEquals("Floor 2", text(row(map, R.id.road_line_result, 0), R.id.tv_route_name));
        assertEquals("My position 62 m", text(row(map, R.id.road_line_result, 1), R.id.tv_route_item_value));
        assertEquals("62 m straight", text(row(map, R.id.road_line_result, 2), R.id.tv_route_item_value));
        assertEquals("straight Restaurant Destination", text(row(map, R.id.road_line_result, 3), R.id.tv_route_item_value));

        map.findViewById(R.id.route_begin_nav).performClick();
        assertTrue(map.mapPresenter.isNavigating());
        // Hearing 203 as well as 202 moves the position closer, and the header reports 33 m
        // remaining.
        hear(202, 203);
        assertEquals(View.VISIBLE, map.findViewById(R.id.nav_header_msg).getVisibility());
        assertEquals("To: Restaurant", text(map.getView(), R.id.tv_nav_topic_msg));
        assertEquals("33 m left, about 1 min", text(map.getView(), R.id.tv_nav_distance));
        // After three seconds, hearing 203 alone places the user at the restaurant, which ends
        // navigation and hides the header.
        idle(3000);
        hear(203);
        assertEquals("You have arrived", ShadowToast.getTextOfLatestToast());
        assertFalse(map.mapPresenter.isNavigating());
        assertEquals(View.GONE, map.findViewById(R.id.nav_header_msg).getVisibility());

        // A second route is started the same way, then left with the exit button instead of being
        // finished.
        chooseRestaurant(map);
        begin.performClick();
        idle(0);
        map.findViewById(R.id.route_begin_nav).performClick();
        assertEquals(View.VISIBLE, map.findViewById(R.id.nav_foot).getVisibility());
        map.findViewById(R.id.tv_nav_exit).performClick();
        assertFalse(map.mapPresenter.isNavigating());
        assertEquals(View.GONE, map.findViewById(R.id.nav_foot).getVisibility());
    }

    @Test
    public void collectAndShareThePlaceThenBack() {
        // Clearing the user first makes the first collect tap open the login screen instead of
        // saving anything.
        DataManager.getInstance().clearUser(app);
        MapFragment map = start("");
        chooseRestaurant(map);
        TextView collect = map.findViewById(R.id.id_nav_map_collection);
        collect.performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginFragment.class, login.getSerializableExtra(CommonManagerActivity.CLASS));

        ResUserLoginEntity user = new ResUserLoginEntity();
        user.setUserUuid("u-1");
        DataManager.getInstance().saveCurrentUser(user, app);
        collect.performClick();
        assertEquals("Collected", collect.getText().toString());
        // The stored record uses id 2002 for the restaurant, the same fid that the share intent
        // carries below.
        CollectionBean kept = map.mapPresenter.dbManager.queryById("collection2002", CollectionBean.class);
        assertEquals("u-1", kept.getUnid());
        assertEquals("1", kept.getIsCollection());
        // A second tap undoes the collection and removes the record.
        collect.performClick();
        assertEquals("Collect", collect.getText().toString());
        assertNull(map.mapPresenter.dbManager.queryById("collection2002", CollectionBean.class));

        map.findViewById(R.id.id_nav_map_share).performClick();
        Intent share = shadowOf(activity.get()).getNextStartedActivity();
        assertEquals(WxShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("2002", ((ShareBean) share.getSerializableExtra("shareCode")).getFid());

        // The first back press only closes the place panel; the second finishes the activity.
        activity.get().onBackPressed();
        assertEquals(View.GONE, map.findViewById(R.id.nav_sure).getVisibility());
        assertFalse(activity.get().isFinishing());
        activity.get().onBackPressed();
        assertTrue(activity.get().isFinishing());
    }

    @Test
    public void aRouteToAnotherFloorTakesTheLift() {
        MapFragment map = start("");
        hear(202);
        search(map, "B301");
        row(map, R.id.idSearchResultFromBehavior, 0).findViewById(R.id.s_t_nav).performClick();
        map.findViewById(R.id.tv_nav_sure_begin).performClick();
        idle(0);
        String[] steps = {"Floor 2", "My position 54 m", "34 m straight", "Arrive at Floor 3 Take the elevator up",
                "Floor 3", "20 m straight", "straight Booth B301 Destination"};
        assertEquals(steps.length, ((RecyclerView) map.findViewById(R.id.road_line_result)).getAdapter().getItemCount());
        for (int i = 0; i < steps.length; i++) {
            View step = row(map, R.id.road_line_result, i);
            // Heading rows carry tv_route_name and step rows carry tv_route_item_value, so the
            // text is read from whichever view the row has.
            assertEquals(steps[i], text(step, step.findViewById(R.id.tv_route_name) != null ? R.id.tv_route_name : R.id.tv_route_item_value));
        }
    }

    @Test
    public void aMapThatCannotBeReadShowsTheErrorAndATapLoadsItAgain() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(FileMapUtils.getDefaultMapPath(app));
        // The real map file is kept in memory, and replaced with an unparsable "{" before the
        // screen starts.
        byte[] data = Files.readAllBytes(file.toPath());
        Files.write(file.toPath(), "{".getBytes());
        MapFragment map = start("");
        assertEquals(BaseView.VIEW_STATE.LOAD_ERROR, map.getViewState());
        assertEquals(View.VISIBLE, map.findViewById(R.id.vs_error).getVisibility());
        // The good file goes back before the error view is tapped, so the reload succeeds.
        Files.write(file.toPath(), data);
        map.findViewById(R.id.vs_error).performClick();
        idle(0);
        assertEquals(BaseView.VIEW_STATE.LOAD_SUCCESS, map.getViewState());
        assertEquals(View.GONE, map.findViewById(R.id.vs_error).getVisibility());
    }

    @Test
    public void withoutNetworkOrLocationServiceTheScreenSaysSo() {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is made inactive, with no network info, and the location service is turned
        // off for the user before the screen starts.
        shadowOf(network).setDefaultNetworkActive(false);
        shadowOf(network).setActiveNetworkInfo(null);
        ((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabledForUser(false, Process.myUserHandle());
        MapFragment map = start("");
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Two dialogs appear, the network one first and the location one last.
        assertEquals("Network error,some functions are not available.", shadowOf((AlertDialog) dialogs.get(dialogs.size() - 2)).getMessage().toString());
        assertEquals("Turn on the location service to locate you on the map", shadowOf((AlertDialog) dialogs.get(dialogs.size() - 1)).getMessage().toString());
        assertEquals(View.GONE, map.findViewById(R.id.tv_nav_sure_begin).getVisibility());
    }
}
