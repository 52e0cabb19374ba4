/*
 * Drives the MapView inside MapActivity through Page, which sends bridge calls the way the web
 * page would and reads back the replies and pushes that the app writes into the page. setUp turns
 * the shadow Bluetooth adapter on, points the lantetro.map.url system property at a local page,
 * and builds the activity with a language and a data token. tearDown clears the property and winds
 * the activity down. The first test checks that each bridge command reaches its listener and
 * answers on a success or fail key. The second checks that SDK calls return -1 until
 * mapConfigReady, then 0 with their message pushed to bindMessage.
 */
package com.lantetro.api.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.telvalix.ciie.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.ec.module.activity.MapActivity;

@RunWith(RobolectricTestRunner.class)
public class MapViewTest {

    private ActivityController<MapActivity> controller;
    private MapView mapView;
    private Page page;

    @Before
    public void setUp() {
        // Set before the activity is built, so it starts with the adapter already on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        System.setProperty("lantetro.map.url", "http://127.0.0.1/mp6/index.html");
        controller = Robolectric.buildActivity(MapActivity.class,
                new Intent().putExtra("defaultLang", "zhcn").putExtra("dataToken", "t")).setup();
        mapView = controller.get().findViewById(R.id.mapView);
        page = new Page(mapView);
    }

    @After
    public void tearDown() {
        System.clearProperty("lantetro.map.url");
        controller.pause().stop().destroy();
    }

    /**
     * Each reply is a JSON object carrying either a success or a fail key. optString with a null
     * fallback turns a missing key into null, so an answer on the wrong key fails the assertEquals
     * instead of throwing.
     */
    private static String success(String reply) throws Exception {
        return new JSONObject(reply).optString("success", null);
    }

    private static String fail(String reply) throws Exception {
        return new JSONObject(reply).optString("fail", null);
    }

    @Test
    public void pageCommandsReachTheirListenersAndReply() throws Exception {
        // Each start and stop is also checked on the bluetooth sensor's scanning flag, not only on
        // the reply text.
        assertEquals("Start Beacon Success!", success(page.call("startBeaconSearch", null)));
        assertTrue(mapView.getSensorManager().bluetoothSensor.scanning);
        assertEquals("Stop Beacon Success!", success(page.call("stopBeaconSearch", null)));
        assertFalse(mapView.getSensorManager().bluetoothSensor.scanning);

        // Starting location answers on the fail key with the app's GPS-off message, while stopping
        // still reports success.
        assertEquals("Gps功能未打开", fail(page.call("startGeoLocation", null)));
        assertEquals("Stop Location Success!", success(page.call("stopGeoLocation", null)));

        String advertise = "{\"manufacturer\":{\"id\":76,\"data\":\"0215fda50693a4e24fb1afcfc6eb0764782500010002c5\"},"
                + "\"frequency\":2,\"powerLevel\":3}";
        // A payload with manufacturer data starts advertising. A payload holding only a frequency
        // is answered on the fail key with a skip message.
        assertEquals("Start Advertise Success!", success(page.call("startAdvertise", advertise)));
        assertEquals("Stop Advertise Success!", success(page.call("stopAdvertise", null)));
        assertEquals("Start Advertise Skip!", fail(page.call("startAdvertise", "{\"frequency\":1}")));

        // mapConfigReady gives no reply, so call returns null, but it flips isMapReady, which
        // gates the SDK calls in the next test.
        assertFalse(mapView.isMapReady());
        assertNull(page.call("mapConfigReady", null));
        assertTrue(mapView.isMapReady());

        assertEquals("true", success(page.call("navigationDistanceCallBack", "{\"distance\":12}")));
        assertEquals("true", success(page.call("positionStatusCallBack", "{\"status\":1}")));
        // With the location listener removed, the same call answers "false" on the fail key, so
        // the earlier "true" depended on the listener being set.
        mapView.setOnLocationListener(null);
        assertEquals("false", fail(page.call("positionStatusCallBack", "{\"status\":1}")));

        // True only for a handler name the bridge registers, as startAdvertise is above; false for
        // one it does not.
        assertEquals("true", success(page.call("hasNativeMethod", "startAdvertise")));
        assertEquals("false", fail(page.call("hasNativeMethod", "startWifiScan")));

        // postMessage carries a title and a stringified value. openLocation replies "true", while
        // startShare gives no reply at all.
        String openLocation = "{\"longitude\":1,\"latitude\":2,\"name\":\"n\",\"address\":\"a\",\"scale\":1,\"endPos\":{}}";
        assertEquals("true", success(page.call("postMessage",
                new JSONObject().put("title", "openLocation").put("value", openLocation).toString())));
        assertNull(page.call("postMessage", new JSONObject().put("title", "startShare").put("value", "{}").toString()));
    }

    @Test
    public void sdkCallsRefuseUntilTheMapIsReadyThenPostTheirMessage() throws Exception {
        // Before mapConfigReady, findParking toasts "map is not ready", and both calls return -1
        // without pushing anything.
        assertEquals(-1, mapView.findParking("B2", "086", null));
        assertEquals("map is not ready", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, mapView.navigateToPosition("poi-9", null));

        page.call("mapConfigReady", null);
        // Once ready, the call returns 0. Its searchURL is built from the arguments: floor B2 and
        // number 086 give type=3&floor=B2&parkingNumber=086.
        assertEquals(0, mapView.findParking("B2", "086", null));
        JSONObject message = new JSONObject(page.lastPush("bindMessage"));
        assertEquals("parkingMessage", message.getString("type"));
        assertEquals("type=3&floor=B2&parkingNumber=086", message.getString("searchURL"));

        // The coordinate form wraps its arguments in a JSON string under value, where the building
        // id b1 appears as buildingId.
        assertEquals(0, mapView.navigateToPosition(1.5f, 2f, 3, "b1", "Gate", null));
        message = new JSONObject(page.lastPush("bindMessage"));
        assertEquals("navigateToPosition", message.getString("type"));
        assertEquals("b1", new JSONObject(message.getString("value")).getString("buildingId"));

        // A raw message is pushed to bindMessage unchanged.
        mapView.postMessage("{\"type\":\"custom\"}", null);
        assertEquals("{\"type\":\"custom\"}", page.lastPush("bindMessage"));
    }
}
