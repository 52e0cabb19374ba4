/*
 * Shows the messages passed in as the fragment argument as a vertical list with dividers, and
 * opens a detail web page for the tapped one. initView creates the adapter over entityList and
 * attaches it to the RecyclerView. initData then copies the argument list into that same list and
 * calls notifyDataSetChanged, so initView has to run before initData. A tap pushes MsgWebFragment
 * with the tapped MsgEntity.
 */
package com.evtevio.necc.view.activity.msg;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.naviguy.necc.R;
import com.evtevio.necc.view.base.SdkBaseFragment;
import com.evtevio.necc.view.common.dialog.bottom.RecycleDividerItemDecoration;
import com.evtevio.necc.view.common.recy.OnRecycleListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述 ：消息中心
 */
public class MsgActivityFragment extends SdkBaseFragment {
    RecyclerView idRcyFromMsgActivityFragment;


    /**
     * The adapter holds this same list by reference, so rows change only by editing this list and
     * then notifying the adapter.
     */
    List<MsgEntity> entityList = new ArrayList<>();
    AdapterMsgAdapter adapter;

    public static MsgActivityFragment newInstance(Serializable obj) {
        MsgActivityFragment fragment = new MsgActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGUMENTS, obj);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getMainLayout() {
        return R.layout.fragment_msg_activity;
    }

    @Override
    public void initData() {
        Object object = getArguments().get(ARGUMENTS);
        if (object != null) {
            // Unchecked cast: the argument must be a List of MsgEntity, or reading its elements
            // fails.
            List<MsgEntity> list = (List<MsgEntity>) object;
            if (list.size() > 0) {
                entityList.addAll(list);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {

        idRcyFromMsgActivityFragment = (RecyclerView) rootView.findViewById(R.id.idRcyFromMsgActivityFragment);

        adapter = new AdapterMsgAdapter(getContext(), entityList, new OnRecycleListener<MsgEntity>() {
            @Override
            public void onClick(MsgEntity mEntity, int position) {
                pushFragment(MsgWebFragment.newInstance(mEntity));
            }
        });

        idRcyFromMsgActivityFragment.setLayoutManager(new LinearLayoutManager(getContext()));
        idRcyFromMsgActivityFragment.addItemDecoration(new RecycleDividerItemDecoration(getContext()));
        idRcyFromMsgActivityFragment.setAdapter(adapter);

    }
}
