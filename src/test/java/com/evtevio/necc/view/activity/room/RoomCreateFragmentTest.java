package com.evtevio.necc.view.activity.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.evtevio.necc.Waits;
import com.evtevio.necc.net.DataManager;
import com.evtevio.necc.net.res.ResQueryRoomEntity;
import com.evtevio.necc.net.res.ResUserLoginEntity;
import com.evtevio.necc.view.activity.CommonManagerActivity;
import com.google.gson.Gson;
import com.naviguy.necc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.VenueBackend;

@RunWith(RobolectricTestRunner.class)
public class RoomCreateFragmentTest {

    static void logIn(VenueBackend backend, String phone) {
        ResUserLoginEntity user = new Gson().fromJson(backend.accounts.get(phone), ResUserLoginEntity.class);
        DataManager.getInstance().saveCurrentUser(user, RuntimeEnvironment.getApplication());
    }

    private static String roomIdReturnedBy(CommonManagerActivity activity) throws InterruptedException {
        Waits.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra(CommonManagerActivity.ARGUMENTS);
    }

    @Test
    public void oneCreatesARoomAndAnotherJoinsItByItsNumber() throws Exception {
        VenueBackend backend = VenueBackend.start();
        logIn(backend, "13800000001");
        CommonManagerActivity create = Waits.open(RoomCreateFragment.class, new ResQueryRoomEntity());
        create.findViewById(R.id.idCreateRoomFromRoomCreateFragment).performClick();
        String roomId = roomIdReturnedBy(create);
        assertEquals(6, roomId.length());

        logIn(backend, "13800000002");
        CommonManagerActivity join = Waits.open(RoomCreateFragment.class, new ResQueryRoomEntity());
        ((EditText) join.findViewById(R.id.idRoomIdFromRoom)).setText(" " + roomId + " ");
        join.findViewById(R.id.idJoinFromRoomCreateFragment).performClick();
        assertEquals(roomId, roomIdReturnedBy(join));
        assertEquals("[Visitor, Friend]", backend.members(roomId).toString());
    }
}
