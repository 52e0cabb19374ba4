package necc.app.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.evtevio.necc.net.res.ResPOIEncodeDataEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LocationCodeEncoderTest {

    @Test
    public void aCodeGivesBackItsPlaceToTheMetreAndAKnownCodeItsFid() {
        String code = LocationCodeEncoder.encode("13502800.4", "3657650.6", "2");
        assertEquals(7, code.length());
        LocationCodeEncoder.Parsed parsed = LocationCodeEncoder.parseCode(code);
        assertEquals(13502800.4, Double.parseDouble(parsed.getX()), 1);
        assertEquals(3657650.6, Double.parseDouble(parsed.getY()), 1);
        assertEquals("2", parsed.getGroupId());

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ResPOIEncodeDataEntity poi = new ResPOIEncodeDataEntity();
        poi.setFid("F-9");
        poi.setEncode(code);
        LocationCodeEncoder.saveTable(activity, "map", Collections.singletonList(poi));
        assertEquals("F-9", LocationCodeEncoder.decodeFid(code, activity, "map"));
        assertNull(LocationCodeEncoder.decodeFid(code, activity, "other map"));
    }
}
