/*
 * Reaches WxShareActivity the way the collections screen does, through MapFragmentHelp.onShareWx.
 * It checks the location code and English name the screen shows, and that copying puts the code on
 * the clipboard. It also checks that two share clicks without WeChat still store HbShareBean rows.
 * It ends by building the screen again with no TrackProxy instance.
 */
package com.evtevio.necc.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtevio.necc.data.CollectionBean;
import com.evtevio.necc.data.HbShareBean;
import com.evtevio.necc.proxy.TrackProxy;
import com.evtevio.necc.view.fragment.MapFragmentHelp;
import com.evvalio.mvp.db.DbService;
import com.evvalio.mvp.helper.SqlLiteHelper;
import com.naviguy.necc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import necc.app.core.util.LocationCodeEncoder;

@RunWith(RobolectricTestRunner.class)
public class WxShareActivityTest {

    @Test
    @Config(qualifiers = "en")
    public void showsTheLocationCodeAndNameCopiesItAndKeepsTheShareWithoutWeChat() {
        Application app = RuntimeEnvironment.getApplication();
        // TrackProxy keeps its instance in its companion; clearing it first makes getInstance
        // build one for this application.
        TrackProxy.Companion.setInstance(null);
        TrackProxy.Companion.getInstance(app);
        CollectionBean place = new CollectionBean();
        place.setFid("1002");
        place.setName("A101 展台");
        place.setEname("Booth A101");
        place.setGroupid("1");
        place.setCenterX("13502700.0");
        place.setCenterY("3657660.0");
        Activity collections = Robolectric.buildActivity(Activity.class).setup().get();
        // onShareWx starts the share screen for a result; the shadow hands back that intent, so
        // the screen is built from exactly what the helper sent.
        MapFragmentHelp.onShareWx(collections, place);
        Intent intent = shadowOf(collections).getNextStartedActivityForResult().intent;
        WxShareActivity share = Robolectric.buildActivity(WxShareActivity.class, intent).setup().get();

        // The expected code comes from the same encoder fed the place's center X, center Y and
        // group id, so the test does not fix its text.
        String code = LocationCodeEncoder.encode("13502700.0", "3657660.0", "1");
        assertEquals(code, ((TextView) share.findViewById(R.id.idShareCode)).getText().toString());
        // Under the en qualifier the screen shows the English name, not the name.
        assertEquals("Booth A101", ((TextView) share.findViewById(R.id.activity_wx_share_name)).getText().toString());
        ViewGroup codeSection = share.findViewById(R.id.idShareAddressCode);
        // Child 1 of the code section is the copy control; the click must also reveal the
        // confirmation view.
        codeSection.getChildAt(1).performClick();
        assertEquals(code, ((ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(View.VISIBLE, share.findViewById(R.id.idShareCopySure).getVisibility());

        // This click and the one on the screen's last child leave the two HbShareBean rows checked
        // below; the first row holds the code and share mode 12.
        codeSection.getChildAt(3).performClick();
        ViewGroup screen = (ViewGroup) codeSection.getParent();
        screen.getChildAt(screen.getChildCount() - 1).performClick();
        List<HbShareBean> kept = new DbService(new SqlLiteHelper(app)).queryByType(new HbShareBean().getDb_Type(), HbShareBean.class);
        assertEquals(2, kept.size());
        assertEquals(code + " 12", kept.get(0).getKcode() + " " + kept.get(0).getSharemode());

        // restored alone after the process was killed, before any screen made the graph
        TrackProxy.Companion.setInstance(null);
        // Passes only if setup() completes without throwing while TrackProxy has no instance.
        Robolectric.buildActivity(WxShareActivity.class, intent).setup();
    }
}
