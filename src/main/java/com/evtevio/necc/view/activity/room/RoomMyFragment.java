/*
 * Shows the room the user already belongs to, from a ResQueryRoomEntity passed in the fragment
 * arguments, with one button to re-enter it and one to leave it. onCreate restores the entity,
 * initView wires the buttons and initData fills in the room id and current member count. Leaving
 * posts an exit request, and when the observer reaches onFinish it closes the shared web socket
 * and finishes the host activity.
 */
package com.evtevio.necc.view.activity.room;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.naviguy.necc.R;
import com.evtevio.necc.net.AbsObserver;
import com.evtevio.necc.net.DataManager;
import com.evtevio.necc.net.model.MainViewModel;
import com.evtevio.necc.net.req.ReqExitRoomEntity;
import com.evtevio.necc.net.res.BaseResponse;
import com.evtevio.necc.net.res.ResQueryRoomEntity;
import com.evtevio.necc.net.socket.WebSocketClient;
import com.evtevio.necc.view.base.SdkBaseFragment;

import java.io.Serializable;

public class RoomMyFragment extends SdkBaseFragment {
    public static final int request_code = 113;
    TextView idQuitFromMyRoom,idRoomNameFromMyRoom,idRoomNumber;
    TextView idJoinFromMyRoom;
    ResQueryRoomEntity entity;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_room_my;
    }

    @Override
    public void initData() {
        // With no entity the labels keep their layout text; with a current user count of 3, the
        // count label reads the prefix string followed by "3".
        if (entity != null){
            idRoomNameFromMyRoom.setText(getString(R.string.roomNameIdPrefix) + entity.getRoomId());
            idRoomNumber.setText(getString(R.string.roomCurrentSziePrefix) + String.format("%s",entity. getCurrentUserNum()));
        }
    }

    @Override
    public void initView() {
        super.initView();
        idRoomNameFromMyRoom = rootView.findViewById(R.id.idRoomNameFromMyRoom);
        idRoomNumber = rootView.findViewById(R.id.idRoomNumber);
        idQuitFromMyRoom = rootView.findViewById(R.id.idQuitFromMyRoom);
        idQuitFromMyRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit request carries the current user's uuid from DataManager and the
                // entity's room id, so entity must be non-null or the click throws.
                MainViewModel.getInstence(activity).postExitRoomInShareLocation(
                        new ReqExitRoomEntity( DataManager.getInstance().getUser(activity).getUserUuid(),entity.getRoomId())
                ).observe(activity, new AbsObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> stringBaseResponse) {

                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        WebSocketClient.getInstance().close();
                        activity.finish();
                    }
                });
            }
        });
        idJoinFromMyRoom = rootView.findViewById(R.id.idJoinFromMyRoom);
        idJoinFromMyRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-entering passes the existing room id to onBack without sending any request.
                onBack(entity.getRoomId());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps an entity already set on this instance; otherwise it is read from
        // the arguments, which must be set as newInstance does, or getArguments() returns null and
        // this line throws.
        if (entity == null) {
            entity = (ResQueryRoomEntity) getArguments().getSerializable(ARGUMENTS);
        }
    }

    /**
     * Stores data under ARGUMENTS so that onCreate can restore it; it must be a
     * ResQueryRoomEntity, or the cast in onCreate fails.
     */
    public static RoomMyFragment newInstance(Serializable data) {
        RoomMyFragment demoFragment = new RoomMyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGUMENTS, data);
        demoFragment.setArguments(bundle);
        return demoFragment;
    }

}
