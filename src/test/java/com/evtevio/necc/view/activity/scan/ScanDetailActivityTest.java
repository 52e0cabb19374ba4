/*
 * Checks that the scan detail screen takes the intro HTML, video and chain page for the app's
 * language from one entity, and that it switches tabs. The screen is opened the way callers open
 * it: ScanDetailActivity.open starts an intent from a plain activity, and that captured intent
 * builds the real screen.
 */
package com.evtevio.necc.view.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evtevio.necc.net.res.ResARIntroductionInfoEntity;
import com.naviguy.necc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanDetailActivityTest {

    private ScanDetailActivity open(ResARIntroductionInfoEntity entity) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ScanDetailActivity.open(caller, entity);
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ScanDetailActivity.class, started).setup().get();
    }

    private static String intro(ScanDetailActivity activity) {
        WebView intro = activity.findViewById(R.id.idJJLayoutFromScanDetailActivity);
        // The intro WebView is filled through loadDataWithBaseURL, so the HTML is read from the
        // last such call, not from a loaded URL.
        return shadowOf(intro).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsTheIntroVideoAndPageOfTheAppLanguageAndSwitchesTabs() {
        ResARIntroductionInfoEntity entity = new ResARIntroductionInfoEntity();
        // Both intros are set, but the video and chain page only in English, which is the language
        // checked for them.
        entity.setIntroductionZh("<p>展台介绍</p>");
        entity.setIntroductionEn("<p>About the booth</p>");
        entity.setVideoEn("http://127.0.0.1/en.mp4");
        entity.setVideoDescriptionEn("The booth in one minute");
        entity.setBlockChainUrlEn("http://127.0.0.1/chain-en.html");

        // The qualifier has to be set before the screen is created, since language is picked when
        // it opens.
        RuntimeEnvironment.setQualifiers("en");
        ScanDetailActivity activity = open(entity);
        assertTrue(intro(activity).contains("<p>About the booth</p>"));
        assertEquals("http://127.0.0.1/en.mp4", activity.idVideoViewFromScanDetailActivity.jzDataSource.getCurrentUrl());
        assertEquals("The booth in one minute", ((TextView) activity.findViewById(R.id.idVideoViewMsgFromScanDetailActivity)).getText().toString());
        WebView page = activity.findViewById(R.id.idQKLLayoutFromScanDetailActivity);
        assertEquals("http://127.0.0.1/chain-en.html", shadowOf(page).getLastLoadedUrl());

        // Tapping the video tab shows child 1 of the flipper and marks that tab as selected.
        activity.findViewById(R.id.idVideoFromScanDetailActivity).performClick();
        ViewFlipper tabs = activity.findViewById(R.id.idViewFlipperFromScanDetailActivity);
        assertEquals(1, tabs.getDisplayedChild());
        assertTrue(activity.findViewById(R.id.idVideoFromScanDetailActivity).isSelected());

        // The screen already open keeps English, so a new one is opened after switching to
        // Chinese.
        RuntimeEnvironment.setQualifiers("zh");
        assertTrue(intro(open(entity)).contains("<p>展台介绍</p>"));
    }
}
