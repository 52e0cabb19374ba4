/*
 * Checks how MapActivity answers its web page's startGeoLocation call under Robolectric's location
 * manager: it fails at once while GPS is off, keeps retrying without answering until both the
 * provider and the fine-location permission are available, then reports success and pushes later
 * fixes. A stop followed by a start repeats the wait until the permission is granted again. The
 * main looper is advanced five seconds at a time so the retries get to run.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.lantetro.api.maps.MapView;
import com.lantetro.api.maps.Page;
import com.telvalix.ciie.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

import cn.com.ec.module.activity.MapActivity;

@RunWith(RobolectricTestRunner.class)
public class LocationSensorTest {

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The current time is set on each fix.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static void retry() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The app's last message to the page, an answer to the page's callback or a push. */
    private static String last(Page page, String key) {
        // Returns null when the last message has no such key.
        return page.lastMessage().optString(key, null);
    }

    @Test
    public void aLocationReachesThePageAfterRetriesForProviderAndPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // With both providers off, the first start can only fail.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // The page URL is given through a system property, which is cleared once the test ends.
        System.setProperty("lantetro.map.url", "http://127.0.0.1/mp6/index.html");
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, new Intent()).setup();
        Page page = new Page((MapView) controller.get().findViewById(R.id.mapView));

        String reply = page.call("startGeoLocation", null);
        assertEquals("Gps功能未打开", new JSONObject(reply).getString("fail"));
        retry();
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location(31.19, 121.31));
        retry();
        // GPS is on and has a location, but without permission the last response is still the
        // first failure.
        assertEquals(reply, last(page, "responseData"));   // no permission yet: no answer, still retrying

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        retry();
        assertEquals("Start Location Success!", new JSONObject(last(page, "responseData")).getString("success"));
        locations.simulateLocation(location(31.2, 121.4));
        // A simulated fix reaches the page as an onGeoLocationUpdate push carrying the longitude.
        assertEquals(121.4, new JSONObject(page.lastPush("onGeoLocationUpdate")).getDouble("longitude"), 1e-9);

        // started again after a stop, it retries again until the permission is back
        page.call("stopGeoLocation", null);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Without permission, the restart gives no immediate reply and goes back to retrying.
        assertEquals(null, page.call("startGeoLocation", null));
        retry();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        retry();
        assertEquals("Start Location Success!", new JSONObject(last(page, "responseData")).getString("success"));
        controller.pause().stop().destroy();
        System.clearProperty("lantetro.map.url");
    }
}
