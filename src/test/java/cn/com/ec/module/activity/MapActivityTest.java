package cn.com.ec.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import com.lantetro.api.maps.MapView;
import com.lantetro.api.maps.Page;
import com.telvalix.ciie.R;

import io.dcloud.feature.uniapp.UniHostActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    private ActivityController<MapActivity> controller;

    /** The map screen that CiieModule.doMap opens, called through the example host as a page does. */
    private MapActivity doMap(String defaultLang, String location, String navPosName, String dataToken) throws Exception {
        UniHostActivity host = Robolectric.buildActivity(UniHostActivity.class).setup().get();
        host.callJs("doMap", defaultLang, location, navPosName, dataToken);
        Intent intent = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(MapActivity.class, intent).setup();
        return controller.get();
    }

    /** The actions of the activities it started, oldest first. */
    private static List<String> startedActions(MapActivity activity) {
        List<String> actions = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            actions.add(0, intent.getAction());
        }
        return actions;
    }

    private static JSONObject appDataOf(String url) throws Exception {
        return new JSONObject(URLDecoder.decode(url.substring(url.indexOf("?appData=") + 9), "UTF-8"));
    }

    @After
    public void tearDown() {
        System.clearProperty("lantetro.map.url");
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void doMapChecksBluetoothAndLocationLoadsTheMapPageAndAnswersOpenLocation() throws Exception {
        System.setProperty("lantetro.map.url", "http://127.0.0.1/mp6/index.html");
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MapActivity activity = doMap("en", "A1-03", "Hall A", "token-7");

        assertEquals(Arrays.asList(BluetoothAdapter.ACTION_REQUEST_ENABLE, Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                PackageManager.ACTION_REQUEST_PERMISSIONS), startedActions(activity));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        MapView mapView = activity.findViewById(R.id.mapView);
        String url = shadowOf(mapView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1/mp6/index.html?appData="));
        JSONObject appData = appDataOf(url);
        assertEquals("en", appData.getString("defaultLang"));
        assertEquals("true", appData.getString("autoNav"));
        assertEquals("A1-03", appData.getString("navPos"));
        assertEquals("Hall A", appData.getString("navPosName"));
        assertEquals("token-7", appData.getString("syCode"));
        assertEquals("shgzxz_all", appData.getString("projectCode"));

        String openLocation = "{\"longitude\":121.3,\"latitude\":31.19,\"name\":\"Hall A\",\"address\":\"A1-03\","
                + "\"scale\":18,\"endPos\":{\"x\":1,\"y\":2}}";
        String reply = new Page(mapView).call("postMessage",
                new JSONObject().put("title", "openLocation").put("value", openLocation).toString());
        assertEquals("true", new JSONObject(reply).getString("success"));
    }

    @Test
    public void doMapWithoutTargetAsksNoNavigationAndPromptsNothingThatIsOn() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        MapActivity activity = doMap("cn", "", null, null);

        assertEquals(Arrays.asList(PackageManager.ACTION_REQUEST_PERMISSIONS), startedActions(activity));
        JSONObject appData = appDataOf(shadowOf((MapView) activity.findViewById(R.id.mapView)).getLastLoadedUrl());
        assertEquals("zhcn", appData.getString("defaultLang"));
        assertFalse(appData.has("autoNav"));
        assertFalse(appData.has("navPos"));
        assertNull(appData.optString("syCode", null));
    }
}
