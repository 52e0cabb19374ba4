/*
 * Opens the default map, which FileMapUtils prepares, in an FMMapView and feeds its map info to an
 * FMSwitchFloorComponent. It then checks the floor list, a pick from the popup, and the listener's
 * veto. Floors are listed top-down: four entries, F4 at position 0 and F1 at position 3. Group 2
 * given as the start shows F2. A pick reports group id and floor name to the listener, and a
 * listener returning false leaves the label and selection as they were. action with a map whose
 * focus group changed moves the label to that floor.
 */
package com.norbetor.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ht.map_display.imp.fenmap.util.FileMapUtils;
import com.norbetor.android.FMMapSDK;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.FMMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FMSwitchFloorComponentTest {

    @Test
    public void listsTheMapsFloorsAndReportsTheChosenOne() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Initialised with the application before any FMMapView is built.
        FMMapSDK.init(RuntimeEnvironment.getApplication(), null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FMMap map = new FMMapView(activity).getFMMap();
        map.openMapByPath(FileMapUtils.getDefaultMapPath(activity));
        // Runs whatever openMapByPath left queued on the main looper before the map info is read.
        shadowOf(Looper.getMainLooper()).idle();
        FMSwitchFloorComponent floors = new FMSwitchFloorComponent(activity);
        activity.setContentView(floors);

        floors.setFloorDataFromFMMapInfo(map.getFMMapInfo(), 2);
        assertEquals("F2", floors.getText().toString());
        assertEquals(4, floors.getFloorDatas().length);
        assertEquals("F4", floors.getFloorData(0).getName());
        List<String> chosen = new ArrayList<>();
        // The lambda returns the result of List.add, which is true, so the pick is accepted.
        // Compare the listener returning false below.
        floors.setOnFMSwitchFloorComponentListener((groupId, floor) -> chosen.add(groupId + " " + floor));

        floors.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        assertEquals(4, list.getAdapter().getCount());
        // Position 0 is the top floor F4, whose group id is 4, so the listener records "4 F4".
        list.performItemClick(null, 0, 0);
        assertEquals("[4 F4]", chosen.toString());
        assertEquals("F4", floors.getText().toString());
        assertEquals(0, floors.getSelectedPosition());

        // Focus moves to group 1 on the map. action with code 1 makes the component follow it: F1
        // at position 3, since the list runs F4 down to F1.
        map.setFocusByGroupId(1, null);
        floors.action((byte) 1, map);
        assertEquals("F1", floors.getText().toString());
        assertEquals(3, floors.getSelectedPosition());

        // The second pick goes to the same ListView taken from the first popup. The listener
        // refuses it, so the text and position stay at F1 and 3.
        floors.setOnFMSwitchFloorComponentListener((groupId, floor) -> false);
        floors.performClick();
        list.performItemClick(null, 0, 0);
        assertEquals("F1", floors.getText().toString());
        assertEquals(3, floors.getSelectedPosition());
    }
}
