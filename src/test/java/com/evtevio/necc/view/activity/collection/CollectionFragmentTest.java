/*
 * Stores three collected places of different type ids for a saved user, opens CollectionFragment
 * in its host and checks the all list and each type list. It then deletes from the last tab,
 * shares from the booths list, and taps a food row to send that place back as the activity result.
 */
package com.evtevio.necc.view.activity.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.evtevio.necc.Waits;
import com.evtevio.necc.data.CollectionBean;
import com.evtevio.necc.net.DataManager;
import com.evtevio.necc.net.res.ResUserLoginEntity;
import com.evtevio.necc.view.activity.CommonManagerActivity;
import com.evtevio.necc.view.activity.WxShareActivity;
import com.evvalio.mvp.db.DbService;
import com.evvalio.mvp.helper.SqlLiteHelper;
import com.google.android.material.tabs.TabLayout;
import com.naviguy.necc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CollectionFragmentTest {

    /**
     * Returns every row's title, sorted and joined with ';' plus a trailing ';', so assertions do
     * not depend on adapter order; a row without a title view adds '-', and equal titles collapse
     * into one in the TreeSet.
     */
    private static String names(RecyclerView list) {
        list.measure(0, 0);
        // findViewHolderForAdapterPosition returns null for rows not laid out; measuring with 0
        // (unspecified) and laying out 1600 pixels tall binds every row of these short lists.
        list.layout(0, 0, 480, 1600);
        java.util.TreeSet<String> names = new java.util.TreeSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.idTitleFromAdapterCollection);
            names.add(name == null ? "-" : name.getText().toString());
        }
        return String.join(";", names) + ";";
    }

    @Test
    @Config(qualifiers = "en")
    public void theFourTabsShowTheCollectionsByTypeToDeleteShareAndTakeBackToTheMap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResUserLoginEntity user = new ResUserLoginEntity();
        user.setUserUuid("u-collector");
        // The saved user's uuid is the unid given to each bean below.
        DataManager.getInstance().saveCurrentUser(user, app);
        DbService db = new DbService(new SqlLiteHelper(app));
        // Each row is fid, name and type id; the assertions below show 100201 lands in the booths
        // list, 170100 in the food list and 150100 in the Other list.
        String[][] places = {{"F100201", "展位A101", "100201"}, {"F170100", "餐厅", "170100"}, {"F150100", "服务台", "150100"}};
        for (String[] place : places) {
            CollectionBean bean = new CollectionBean();
            bean.setFid(place[0]);
            bean.setName(place[1]);
            bean.setTypeid(place[2]);
            bean.setGroupid("1");
            bean.setCenterX("12956000");
            bean.setCenterY("4852000");
            bean.setUnid("u-collector");
            bean.setIsCollection("1");
            db.insert(bean);
        }
        CommonManagerActivity activity = Waits.open(CollectionFragment.class, "");
        RecyclerView all = activity.findViewById(R.id.idRcyAllFromCollectionFragment);
        // The lists fill asynchronously, so wait until all three rows are present.
        Waits.until(() -> all.getAdapter().getItemCount() == 3);
        assertEquals("展位A101;服务台;餐厅;", names(all));
        assertEquals("展位A101;", names(activity.findViewById(R.id.idRcyZwFromCollectionFragment)));
        assertEquals("餐厅;", names(activity.findViewById(R.id.idRcyCyFromCollectionFragment)));
        assertEquals("服务台;", names(activity.findViewById(R.id.idRcyOtherFromCollectionFragment)));

        TabLayout tabs = activity.findViewById(R.id.idTabLayoutCollectionFragment);
        // Tab 3 shows ViewFlipper child 3, the page holding the Other list with its check box and
        // delete button.
        tabs.getTabAt(3).select();
        assertEquals(3, ((ViewFlipper) activity.findViewById(R.id.idViewFlipperFromCollectionFragment)).getDisplayedChild());
        ((CheckBox) activity.findViewById(R.id.idCheckBoxOtherFromCollection)).setChecked(true);
        // Deleting removes the row from the database, where its id is "collection" followed by the
        // fid.
        activity.findViewById(R.id.idDeleteOtherFromCollection).performClick();
        assertNull(db.queryById("collectionF150100", CollectionBean.class));
        // The async query must finish without error and without emitting a value.
        db.queryByIdAsy("collectionF150100", CollectionBean.class).test().await().assertNoErrors().assertNoValues();
        tabs.getTabAt(1).select();
        // After tab 1 is selected, the all list refreshes to the two remaining places.
        Waits.until(() -> "展位A101;餐厅;".equals(names(all)));

        RecyclerView booths = activity.findViewById(R.id.idRcyZwFromCollectionFragment);
        assertEquals("展位A101;", names(booths));
        booths.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.idShareFromAdapterCollection).performClick();
        // The row's share control starts WxShareActivity for a result.
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WxShareActivity.class.getName(), share.getComponent().getClassName());

        RecyclerView food = activity.findViewById(R.id.idRcyCyFromCollectionFragment);
        assertEquals("餐厅;", names(food));
        // Tapping a food row sets RESULT_OK with argument_type 1 and the tapped bean under
        // ARGUMENTS.
        food.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent back = shadowOf(activity).getResultIntent();
        assertEquals(1, back.getIntExtra(CollectionFragment.argument_type, 0));
        assertEquals("F170100", ((CollectionBean) back.getSerializableExtra(CommonManagerActivity.ARGUMENTS)).getFid());
    }
}
