/*
 * Lets the user create a new shared-location room or join one by typing its id, sending either
 * request through MainViewModel with the logged-in user's uuid. initView loads the user, and both
 * button handlers depend on it. On a successful response the room id is passed to onBack: after a
 * create it is the response's data, after a join it is the id the user typed.
 */
package com.evtevio.necc.view.activity.room;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.naviguy.necc.R;
import com.evtevio.necc.net.AbsObserver;
import com.evtevio.necc.net.DataManager;
import com.evtevio.necc.net.model.MainViewModel;
import com.evtevio.necc.net.req.ReqCreateRoomEntity;
import com.evtevio.necc.net.req.ReqJoinRoomEntity;
import com.evtevio.necc.net.res.BaseResponse;
import com.evtevio.necc.net.res.ResUserLoginEntity;
import com.evtevio.necc.view.base.SdkBaseFragment;
import com.evtevio.necc.view.common.view.LibViewRoundView;

import java.io.Serializable;

public class RoomCreateFragment extends SdkBaseFragment {
    EditText idRoomIdFromRoom;
  public   static final int request_code=112;
    TextView idJoinFromRoomCreateFragment;
    LibViewRoundView idCreateRoomFromRoomCreateFragment;
     ResUserLoginEntity user;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_room;
    }

    @Override
    public void initView() {
        // The user is read once, when the view is built; if getUser returned null, the
        // user.getUserUuid() calls in create and join would throw on click.
        user = DataManager.getInstance().getUser(activity);
        idRoomIdFromRoom = rootView.findViewById(R.id.idRoomIdFromRoom);
        idCreateRoomFromRoomCreateFragment = rootView.findViewById(R.id.idCreateRoomFromRoomCreateFragment);
        idCreateRoomFromRoomCreateFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create();
            }
        });
        idJoinFromRoomCreateFragment = rootView.findViewById(R.id.idJoinFromRoomCreateFragment);
        idJoinFromRoomCreateFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                join();
            }
        });
    }

    private void create() {
        ReqCreateRoomEntity entity = new ReqCreateRoomEntity();
        entity.setUnid(user.getUserUuid());
       // Observed with this fragment as the lifecycle owner, and only onSuccess is overridden, so
       // a failure is handled however AbsObserver handles it by default; the new room id comes
       // from getData().
       MainViewModel.getInstence(this).postCreateRoomInShareLocation(entity).observe(this, new AbsObserver<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> stringBaseResponse) {
                 onBack(stringBaseResponse.getData());
            }
        });
    }

    private void join() {
        // The trimmed text is captured once, so the id passed to onBack on success is exactly the
        // one that was sent, even if the field changes while the request is pending.
        String trim = idRoomIdFromRoom.getText().toString().trim();
        ReqJoinRoomEntity req = new ReqJoinRoomEntity();
        req.setRoomId(trim);
        req.setUnid(user.getUserUuid());
       MainViewModel.getInstence(this).postJoinRoomInShareLocation(req).observe(this, new AbsObserver<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> stringBaseResponse) {
               onBack(trim);
            }
        });
    }

    /**
     * Factory that puts the given Serializable into a new arguments bundle under the ARGUMENTS
     * key.
     */
    public static RoomCreateFragment newInstance(Serializable data) {
        RoomCreateFragment demoFragment = new RoomCreateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGUMENTS, data);
        demoFragment.setArguments(bundle);
        return demoFragment;
    }

}
