/*
 * Shows room members from the web socket as list rows, each with a nickname and a group name in
 * parentheses, and lets the owner replace the whole member list in one call.
 */
package com.evtevio.necc.view.activity.room;

import com.evtevio.necc.view.fragment.MapFragmentHelp;

import android.content.Context;

import com.naviguy.necc.R;
import com.evtevio.necc.net.socket.res.WebSocketResUploadEntity;
import com.evtevio.necc.view.common.recy.ViewHolder;
import com.evtevio.necc.view.common.recy.empty.RecyclerEmptyBaseAdapter;

import java.util.List;

public class AdapterRoomAdapter extends RecyclerEmptyBaseAdapter<WebSocketResUploadEntity> {
    public AdapterRoomAdapter(Context context, List<WebSocketResUploadEntity> list) {
        super(context, list);
    }

    @Override
    protected void bindDataForView(ViewHolder holder, WebSocketResUploadEntity entity, int position) {
        holder.setText(R.id.idNameFromAdapterRoom, entity.getNickname());
        // groupid is kept as a string and parsed with Integer.parseInt, so a null or non-numeric
        // value throws NumberFormatException while the row binds; the name looked up for group 5
        // would show as "(name)".
        holder.setText(R.id.idFloorFromAdapterRoom, String.format("(%s)", MapFragmentHelp.getGroupNameFromGroupId(Integer.parseInt(entity.getGroupid()), getContext())));
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_room_adapter_layout;
    }

    /**
     * Clears and refills the list from getDataList instead of replacing it, then calls
     * notifyDataSetChanged so every row rebinds; if data is that same list, clear empties it
     * before addAll copies it.
     */
    public void updateAll(List<WebSocketResUploadEntity> data) {
        getDataList().clear();
        getDataList().addAll(data);
        notifyDataSetChanged();
    }
}
