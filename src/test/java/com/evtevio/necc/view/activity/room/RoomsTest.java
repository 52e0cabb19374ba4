package com.evtevio.necc.view.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.evtevio.necc.Waits;
import com.evtevio.necc.net.DataManager;
import com.evtevio.necc.net.res.ResQueryRoomEntity;
import com.evtevio.necc.net.res.ResUserLoginEntity;
import com.evtevio.necc.net.socket.OnWebSocketListener;
import com.evtevio.necc.net.socket.WebSocketClient;
import com.evtevio.necc.net.socket.res.WebSocketResUploadEntity;
import com.evtevio.necc.view.activity.CommonManagerActivity;
import com.google.gson.Gson;
import com.ht.map_display.data.HtMapLocationBean;
import com.naviguy.necc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import stubs.server.VenueBackend;

@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    private static ResUserLoginEntity logIn(VenueBackend backend, String phone) {
        ResUserLoginEntity user = new Gson().fromJson(backend.accounts.get(phone), ResUserLoginEntity.class);
        DataManager.getInstance().saveCurrentUser(user, RuntimeEnvironment.getApplication());
        return user;
    }

    private static String roomIdReturnedBy(CommonManagerActivity activity) throws InterruptedException {
        Waits.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra(CommonManagerActivity.ARGUMENTS);
    }

    private static String names(List<WebSocketResUploadEntity> members) {
        StringBuilder names = new StringBuilder();
        members.forEach(m -> names.append(m.getNickname()).append(' ').append(m.getX()).append(' ').append(m.getZ()).append(';'));
        return names.toString();
    }

    @Test
    public void aRoomIsCreatedJoinedSharedOverTheSocketAndQuit() throws Exception {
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
        assertEquals("[" + visitor.getNickname() + ", " + friend.getNickname() + "]", backend.members(roomId).toString());

        // The visitor's phone, sharing its position in the room.
        List<String> visitorSees = new CopyOnWriteArrayList<>();
        WebSocket visitorPhone = new OkHttpClient().newWebSocket(new Request.Builder()
                .url(System.getProperty("necc.socket.base") + "/manage/websocket/RealTimeShareLocation").build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                visitorSees.add(text);
            }
        });
        visitorPhone.send("{\"operationType\":\"UPDATE_LOCATION\",\"operationParams\":{\"unid\":\"" + visitor.getUserUuid()
                + "\",\"groupid\":\"1\",\"x\":\"12956010.5\",\"y\":\"4852000\",\"z\":\"0\"}}");

        // This phone: the friend's position goes out when the socket opens, the room's positions come in.
        AtomicReference<String> seen = new AtomicReference<>("");
        WebSocketClient.getInstance().crateSocket(new OnWebSocketListener() {
            @Override
            public void onSuccess() {
                HtMapLocationBean here = new HtMapLocationBean(new HtMapLocationBean.HtMapPosition(1.2956E7, 4852000.25, 2.5), 2, 0);
                WebSocketClient.getInstance().sendLocation(here, friend);
            }

            @Override
            public void onMessage(List<WebSocketResUploadEntity> entities) {
                seen.set(names(entities));
            }

            @Override
            public void onClose() {
            }
        });
        Waits.until(() -> seen.get().equals(visitor.getNickname() + " 12956010.5 0;" + friend.getNickname() + " 12956000 0;"));

        ResQueryRoomEntity mine = new ResQueryRoomEntity();
        mine.setRoomId(roomId);
        mine.setRoomExist(1);
        mine.setCurrentUserNum(2);
        CommonManagerActivity myRoom = Waits.open(RoomMyFragment.class, mine);
        assertEquals(myRoom.getString(R.string.roomCurrentSziePrefix) + "2", ((TextView) myRoom.findViewById(R.id.idRoomNumber)).getText().toString());
        myRoom.findViewById(R.id.idQuitFromMyRoom).performClick();
        Waits.until(myRoom::isFinishing);
        assertEquals("[" + visitor.getNickname() + "]", backend.members(roomId).toString());
        Waits.until(() -> visitorSees.size() > 1 && !visitorSees.get(visitorSees.size() - 1).contains(friend.getUserUuid()));
        assertTrue(visitorSees.get(visitorSees.size() - 1).contains(visitor.getUserUuid()));
        visitorPhone.close(1000, null);
    }
}
