/*
 * Drives FenMapDelegate against an FMMapView that opens the default map path from FileMapUtils.
 * Setup idles the main looper so the load callback fires before each test, and each test destroys
 * the delegate afterwards. The tests cover floor focus and its listener, the user's marker with
 * trail, heading and follow mode, language and view mode, and model taps passed through a type
 * filter to the click listener. They also cover picture markers kept in markerMap by unid. Private
 * map and marker fields are read by reflection where no getter exposes the state.
 */
package com.ht.map_display.imp.fenmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.Gson;
import com.ht.map_display.MapLanguage;
import com.ht.map_display.MapService;
import com.ht.map_display.data.HtMapLocationBean;
import com.ht.map_display.data.HtMapModelBean;
import com.ht.map_display.imp.fenmap.util.FileMapUtils;
import com.norbetor.android.map.FMLableField;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.FMMapView;
import com.norbetor.android.map.FMViewMode;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.marker.FMImageMarker;
import com.norbetor.android.map.marker.FMLocationMarker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FenMapDelegateTest {
    private FMMapView view;
    private FMMap map;
    private FenMapDelegate delegate;
    /**
     * Load outcomes in arrival order. A single "success" is expected.
     */
    private final List<String> loads = new ArrayList<>();

    @Before
    public void loadTheMap() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        view = new FMMapView(app);
        map = view.getFMMap();
        // The 2 passed here is the floor focused after loading, as the first test checks.
        delegate = new FenMapDelegate(view, 2);
        delegate.setMapLoadListener(new MapService.MapLoadListener() {
            @Override
            public void loadSuccess() {
                loads.add("success");
            }

            @Override
            public void loadFailure() {
                loads.add("failure");
            }
        });
        // The map is opened only after the load listener is set, so the result reaches it. Idling
        // the looper runs the posted load work.
        map.openMapByPath(FileMapUtils.getDefaultMapPath(app));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void destroy() {
        delegate.destory();
    }

    private static HtMapLocationBean at(double x, double y, int groupId) {
        // Builds a position on the given floor with 0 as the third field.
        return new HtMapLocationBean(new HtMapLocationBean.HtMapPosition(x, y), groupId, 0);
    }

    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showsFloorsAndTheUsersPositionWithTrailHeadingAndFollowMode() {
        assertEquals(Collections.singletonList("success"), loads);
        assertEquals(2, map.getFocusGroupId());
        // After loading, zoom is 16.25 and rotation is -31, and follow mode later returns to that
        // -31.
        assertEquals(16.25f, map.getZoomLevel(), 0.001);
        assertEquals(-31f, map.getRotateAngle(), 0.001);

        List<Integer> floors = new ArrayList<>();
        delegate.setGroupChangeListener(floors::add);
        // A floor change succeeds, focuses floor 3 and notifies the group listener once with 3.
        assertTrue(delegate.updateGroup(3));
        assertEquals(3, map.getFocusGroupId());
        assertEquals(Collections.singletonList(3), floors);

        delegate.setDrawOrbit(true);
        // A location on floor 2 moves the focus back to 2 and notifies the listener, even with the
        // false flag.
        delegate.updateMapLocationPosition(at(13502700, 3657680, 2), false);
        assertEquals(2, map.getFocusGroupId());
        assertEquals(Integer.valueOf(2), floors.get(floors.size() - 1));
        FMLocationMarker marker = map.getFMLayerProxy().getFMLocationLayer().getAll().get(0);
        assertTrue(ReflectionHelpers.<Boolean>getField(marker, "visible"));
        // A heading of 90 turns the location marker to an angle of 90.
        delegate.updatePositionOrien(90);
        assertEquals(90f, ReflectionHelpers.<Float>getField(marker, "angle"), 0.001);

        // With the true flag the move is animated. After 600 ms of idling, the marker and the map
        // centre both sit at x 13502740, and the trail is drawn in blue.
        delegate.updateMapLocationPosition(at(13502740, 3657680, 2), true);
        idleFor(600);
        assertEquals(13502740, marker.getPosition().x, 0.001);
        assertEquals(13502740, ReflectionHelpers.<FMMapCoord>getField(map, "center").x, 0.001);
        assertEquals(Color.BLUE, (int) ReflectionHelpers.<Integer>getField(map.getFMLayerProxy().getFMLineLayer().getAll().get(0), "lineFillColor"));

        // Follow mode 1 turns the map against the marker's 90-degree heading, reaching -90 after
        // the animation. Mode 0 returns it to -31.
        assertTrue(delegate.setFirstPersonFollowing(1));
        idleFor(2000);
        assertEquals(-90f, map.getRotateAngle(), 0.01);
        assertTrue(delegate.setFirstPersonFollowing(0));
        idleFor(2000);
        assertEquals(-31f, map.getRotateAngle(), 0.01);

        // English switches labels to the ENAME field. change23D(false) leaves the map in 3D mode.
        delegate.setMapLanguage(MapLanguage.LANGUAGE_EN);
        assertEquals(FMLableField.ENAME, ReflectionHelpers.getField(map, "lableField"));
        assertTrue(delegate.change23D(false));
        assertEquals(FMViewMode.FMVIEW_MODE_3D, ReflectionHelpers.getField(map, "viewMode"));
    }

    @Test
    public void aTappedModelReachesTheClickListenerUnlessItsTypeIsFiltered() {
        List<Object[]> clicks = new ArrayList<>();
        delegate.setMapClickListener((model, location, json) -> clicks.add(new Object[]{model, location, json}));

        // Models 2004 and 2005 have filtered types, so tapping them reaches no listener.
        delegate.clickModulePosition(map.getFMLayerProxy().queryFMModelByFid("2004"));
        delegate.clickModulePosition(map.getFMLayerProxy().queryFMModelByFid("2005"));
        assertTrue(clicks.isEmpty());

        // Model 3001 passes the filter. The listener gets its key, name, floor 3, x 13502720, and
        // JSON in which typeid and groupid are strings. The model is then selected, focused and
        // centred.
        delegate.clickModulePosition(map.getFMLayerProxy().queryFMModelByFid("3001"));
        assertEquals(1, clicks.size());
        HtMapModelBean model = (HtMapModelBean) clicks.get(0)[0];
        HtMapLocationBean location = (HtMapLocationBean) clicks.get(0)[1];
        Map<?, ?> data = new Gson().fromJson((String) clicks.get(0)[2], Map.class);
        assertEquals("3001", model.getModel_key());
        assertEquals("B301 展台", model.getName());
        assertEquals(3, location.getGroupId());
        assertEquals(13502720, location.getPosition().getX(), 0.001);
        assertEquals("100202", data.get("typeid"));
        assertEquals("3", data.get("groupid"));
        assertTrue(map.getFMLayerProxy().queryFMModelByFid("3001").isSelected());
        assertEquals(3, map.getFocusGroupId());
        assertEquals(13502720, ReflectionHelpers.<FMMapCoord>getField(map, "center").x, 0.001);
    }

    private static HtMapLocationBean member(String unid, String name, double x, int groupId) {
        // Every member shares y 3657700, so only x and floor vary.
        HtMapLocationBean bean = at(x, 3657700, groupId);
        bean.setUnid(unid);
        bean.setName(name);
        return bean;
    }

    @Test
    public void pictureMarkersAreAddedMovedAndRemovedByTheirIds() {
        // Ann goes on floor 2 and Bob on floor 3, each marker stored under its unid.
        delegate.drawPicMark(Arrays.asList(member("a", "Ann", 13502700, 2), member("b", "Bob", 13502710, 3)));
        FMImageMarker ann = delegate.markerMap.get("a");
        FMImageMarker bob = delegate.markerMap.get("b");
        assertTrue(map.getFMLayerProxy().getFMImageLayer(2).contains(ann));
        assertEquals("Bob", bob.getText());

        // Ids absent from the new list are removed, so Ann's marker leaves its layer and the map.
        // Bob keeps the same marker object, moved to floor 2 at x 13502800, and Cy is added on
        // floor 4.
        delegate.drawPicMark(Arrays.asList(member("b", "Bob", 13502800, 2), member("c", "Cy", 13502720, 4)));
        assertFalse(map.getFMLayerProxy().getFMImageLayer(2).contains(ann));
        assertNull(delegate.markerMap.get("a"));
        assertFalse(map.getFMLayerProxy().getFMImageLayer(3).contains(bob));
        assertTrue(map.getFMLayerProxy().getFMImageLayer(2).contains(bob));
        assertEquals(13502800, bob.getPosition().x, 0.001);
        assertTrue(map.getFMLayerProxy().getFMImageLayer(4).contains(delegate.markerMap.get("c")));

        // A null list clears every marker and empties markerMap.
        delegate.drawPicMark((List<HtMapLocationBean>) null);
        assertTrue(delegate.markerMap.isEmpty());
        assertTrue(map.getFMLayerProxy().getFMImageLayer(2).getAll().isEmpty());
    }
}
