/*
 * Covers the shared-room flow for two accounts on one stub backend. One user creates a room and a
 * second joins it by its id. A raw OkHttp socket plays the first user's phone, and the second
 * user's map screen opens the room dialog. The second user then quits from the my-room screen.
 * Accounts switch through the single stored user in DataManager, so each logIn changes the user
 * that later screens see. Backend membership is read by reflection, and the socket messages the
 * first phone receives show who is still in the room after the quit.
 */
package com.evtevio.necc.view.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtevio.necc.Waits;
import com.evtevio.necc.net.DataManager;
import com.evtevio.necc.net.res.ResQueryRoomEntity;
import com.evtevio.necc.net.res.ResUserLoginEntity;
import com.evtevio.necc.net.socket.WebSocketClient;
import com.evtevio.necc.view.activity.CommonManagerActivity;
import com.google.gson.Gson;
import com.evtevio.necc.proxy.TrackProxy;
import com.evtevio.necc.view.fragment.MapFragment;
import com.ht.location.data.LocationBean;
import com.ht.location.data.MercatorPositionBean;
import com.telvalix.ciie.ui.activity.MapActivity;
import com.naviguy.necc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import stubs.server.VenueBackend;

@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    /**
     * Replaces the stored current user with the backend's account for this phone number and
     * returns it for later uuid and nickname checks.
     */
    private static ResUserLoginEntity logIn(VenueBackend backend, String phone) {
        ResUserLoginEntity user = new Gson().fromJson(backend.accounts.get(phone), ResUserLoginEntity.class);
        DataManager.getInstance().saveCurrentUser(user, RuntimeEnvironment.getApplication());
        return user;
    }

    /**
     * The create and join screens report success by finishing with RESULT_OK and the room id in
     * the ARGUMENTS extra. Waiting for isFinishing covers the asynchronous backend request.
     */
    private static String roomIdReturnedBy(CommonManagerActivity activity) throws InterruptedException {
        Waits.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra(CommonManagerActivity.ARGUMENTS);
    }

    /** The user uuids of the room's members on the backend, in the order they came in. */
    private static String members(VenueBackend backend, String roomId) {
        // The backend's private rooms field maps a room id to a map keyed by member uuid. Printing
        // the key set gives text such as "[uuidA, uuidB]", which is the form the assertions build.
        Map<String, Map<String, ?>> rooms = ReflectionHelpers.getField(backend, "rooms");
        return String.valueOf(rooms.get(roomId).keySet());
    }

    private static String names(RecyclerView members, int position) {
        // Needs the list measured and laid out first, or there is no view holder at this position.
        View row = members.findViewHolderForAdapterPosition(position).itemView;
        // Name and floor label are joined by a space. The floor text carries its own parentheses,
        // giving rows like "nickname (group label)".
        return ((TextView) row.findViewById(R.id.idNameFromAdapterRoom)).getText() + " " + ((TextView) row.findViewById(R.id.idFloorFromAdapterRoom)).getText();
    }

    @Test
    public void aRoomIsCreatedJoinedSharedOverTheSocketAndQuit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VenueBackend backend = VenueBackend.start();
        ResUserLoginEntity visitor = logIn(backend, "13800000001");
        CommonManagerActivity create = Waits.open(RoomCreateFragment.class, new ResQueryRoomEntity());
        create.findViewById(R.id.idCreateRoomFromRoomCreateFragment).performClick();
        String roomId = roomIdReturnedBy(create);

        ResUserLoginEntity friend = logIn(backend, "13800000002");
        CommonManagerActivity join = Waits.open(RoomCreateFragment.class, new ResQueryRoomEntity());
        ((EditText) join.findViewById(R.id.idRoomIdFromRoom)).setText(" " + roomId + " ");
        join.findViewById(R.id.idJoinFromRoomCreateFragment).performClick();
        assertEquals(roomId, roomIdReturnedBy(join));
        // Members are listed creator first, then the joiner.
        assertEquals("[" + visitor.getUserUuid() + ", " + friend.getUserUuid() + "]", members(backend, roomId));

        // The visitor's phone, sharing its position in the room.
        List<String> visitorSees = new CopyOnWriteArrayList<>();
        WebSocket visitorPhone = new OkHttpClient().newWebSocket(new Request.Builder()
                .url(System.getProperty("necc.socket.base") + "/manage/websocket/RealTimeShareLocation").build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                visitorSees.add(text);
            }
        });
        // Reports the visitor on group 1. This is why the visitor's row in the dialog later shows
        // the group1_msg label.
        visitorPhone.send("{\"operationType\":\"UPDATE_LOCATION\",\"operationParams\":{\"unid\":\"" + visitor.getUserUuid()
                + "\",\"groupid\":\"1\",\"x\":\"13502700.0\",\"y\":\"3657660.0\",\"z\":\"0\"}}");

        // This phone: the map screen takes the room, shows its dialog, sends the friend's position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // The map screen is built only after these permissions are granted and external storage
        // reports mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TrackProxy.Companion.setInstance(null);
        ActivityController<MapActivity> mapScreen = Robolectric.buildActivity(MapActivity.class,
                new Intent(app, MapActivity.class).putExtra("local", "")).setup();
        // The map fragment is attached to fl_content asynchronously, so the test waits before
        // casting it.
        Waits.until(() -> mapScreen.get().getSupportFragmentManager().findFragmentById(com.telvalix.ciie.R.id.fl_content) != null);
        MapFragment map = (MapFragment) mapScreen.get().getSupportFragmentManager().findFragmentById(com.telvalix.ciie.R.id.fl_content);
        // The friend's own fix is on group 2, the fourth constructor argument. That gives the
        // friend's row the group2_msg label.
        map.mapPresenter.updateLocation(new LocationBean(new MercatorPositionBean(13502830.0, 3657680.8, 2.5, 2, 0)), 2);
        // The join screen's result intent is handed to the map fragment as if it came back from
        // the room screen under RoomCreateFragment.request_code.
        map.onActivityResult(RoomCreateFragment.request_code, Activity.RESULT_OK, shadowOf(join).getResultIntent());
        Dialog room = ShadowDialog.getLatestDialog();
        assertEquals(roomId, ((TextView) room.findViewById(R.id.idRoomIdFromRoomDialog)).getText().toString());
        // The member count only becomes "2" once both positions have arrived, so the test polls
        // the label.
        Waits.until(() -> "2".equals(((TextView) room.findViewById(R.id.idRoomNumberFromRoomDialog)).getText().toString()));
        RecyclerView members = room.findViewById(R.id.idRoomPeopleFromRoomDialog);
        // The dialog's list must be measured and laid out before names() can read its rows.
        members.measure(0, 0);
        members.layout(0, 0, 480, 800);
        assertEquals(visitor.getNickname() + " (" + app.getString(R.string.group1_msg) + ")", names(members, 0));
        assertEquals(friend.getNickname() + " (" + app.getString(R.string.group2_msg) + ")", names(members, 1));
        room.findViewById(R.id.icCopyFromRoomDialog).performClick();
        assertEquals(roomId, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        // Closing the dialog closes the socket, but both users stay members on the backend.
        room.findViewById(R.id.idCloseFromRoomDialog).performClick();
        Waits.until(() -> !WebSocketClient.getInstance().isWebsocketOpen);
        assertEquals("[" + visitor.getUserUuid() + ", " + friend.getUserUuid() + "]", members(backend, roomId));

        // This room entity is built by hand: the room exists and holds 2 users. The screen shows
        // the size prefix followed by "2".
        ResQueryRoomEntity mine = new ResQueryRoomEntity();
        mine.setRoomId(roomId);
        mine.setRoomExist(1);
        mine.setCurrentUserNum(2);
        CommonManagerActivity myRoom = Waits.open(RoomMyFragment.class, mine);
        assertEquals(myRoom.getString(R.string.roomCurrentSziePrefix) + "2", ((TextView) myRoom.findViewById(R.id.idRoomNumber)).getText().toString());
        myRoom.findViewById(R.id.idQuitFromMyRoom).performClick();
        Waits.until(myRoom::isFinishing);
        // Quitting removes only the friend, so the visitor remains the sole member.
        assertEquals("[" + visitor.getUserUuid() + "]", members(backend, roomId));
        // Waits for a broadcast after the quit. It needs more than one message, and the latest
        // must no longer name the friend. That message must still list the visitor.
        Waits.until(() -> visitorSees.size() > 1 && !visitorSees.get(visitorSees.size() - 1).contains(friend.getUserUuid()));
        assertTrue(visitorSees.get(visitorSees.size() - 1).contains(visitor.getUserUuid()));
        // Status 1000 is a normal close. The map activity is then taken down through its
        // lifecycle.
        visitorPhone.close(1000, null);
        mapScreen.pause().stop().destroy();
    }
}
