/*
 * Opens MsgActivityFragment with two MsgEntity items as its argument and checks the second row's
 * title. It then taps that row and checks the article page loaded into MsgWebFragment's WebView
 * through loadDataWithBaseURL.
 */
package com.evtevio.necc.view.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtevio.necc.Waits;
import com.evtevio.necc.view.activity.CommonManagerActivity;
import com.naviguy.necc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import stubs.server.VenueBackend;

@RunWith(RobolectricTestRunner.class)
public class MsgActivityFragmentTest {

    @Test
    @Config(qualifiers = "en")
    public void listsTheMessagesPassedInAndLoadsTheTappedArticle() throws Exception {
        VenueBackend.start();
        ArrayList<MsgEntity> messages = new ArrayList<>();
        messages.add(new MsgEntity("2026-05-01 09:00", "The halls are open today", "n1"));
        messages.add(new MsgEntity("2026-05-01 10:00", "Restaurant in hall 2", "n2"));
        // The ArrayList goes into the host as its Serializable argument.
        CommonManagerActivity activity = Waits.open(MsgActivityFragment.class, messages);
        RecyclerView list = activity.findViewById(R.id.idRcyFromMsgActivityFragment);
        // Layout must run before findViewHolderForAdapterPosition can return the row at position
        // 1.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("Restaurant in hall 2", ((TextView) second.itemView.findViewById(R.id.idTitleFromAdapterMsg)).getText().toString());

        second.itemView.performClick();
        // The article is fetched asynchronously; wait for both the web fragment's WebView and its
        // first loaded data.
        Waits.until(() -> activity.findViewById(R.id.idWebViewFromMsgWebFragment) != null
                && shadowOf((WebView) activity.findViewById(R.id.idWebViewFromMsgWebFragment)).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf((WebView) activity.findViewById(R.id.idWebViewFromMsgWebFragment)).getLastLoadDataWithBaseURL().data;
        // The page carries the title as a centered heading followed by the body paragraph; passing
        // page as the message prints the HTML if this fails.
        assertTrue(page, page.contains("<h2 align=\"center\">Restaurant in hall 2</h2><p>Restaurant in hall 2</p>"));
        // The page also includes a style rule that wraps long words.
        assertTrue(page.contains("body{word-wrap:break-word;}img{"));
    }
}
