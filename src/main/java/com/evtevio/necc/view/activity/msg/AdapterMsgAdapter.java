/*
 * Binds each MsgEntity to a list row that shows its title and creation time, and passes a row tap,
 * with the tapped entity and its position, to the listener given at construction.
 */
package com.evtevio.necc.view.activity.msg;

import android.content.Context;
import android.view.View;

import com.naviguy.necc.R;
import com.evtevio.necc.view.common.recy.LibRecyclerBaseAdapter;
import com.evtevio.necc.view.common.recy.OnRecycleListener;
import com.evtevio.necc.view.common.recy.ViewHolder;

import java.util.List;

/**
 * 消息适配器
 */
public class AdapterMsgAdapter extends LibRecyclerBaseAdapter<MsgEntity> {

    /**
     * Tap callback, set once in the constructor and read on every row tap.
     */
    OnRecycleListener<MsgEntity> onRecycleListener;

    public AdapterMsgAdapter(Context context, List<MsgEntity> mDatas, OnRecycleListener onRecycleListener) {
        super(context, mDatas);
        this.onRecycleListener = onRecycleListener;
    }

    @Override
    public int getAdapterLayout() {
        return R.layout.adapte_msg_adapter_layout;
    }

    @Override
    public void onBindViewHolderItem(ViewHolder holder, final MsgEntity mInfo, final int position) {
        holder.setText(R.id.idTitleFromAdapterMsg,mInfo.getTitle());
        holder.setText(R.id.idCreateTimeFromAdapterMsg, mInfo.getCreateTime());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be null, in which case taps do nothing; position is the index
                // captured when this row was last bound.
                if (onRecycleListener!=null){
                    onRecycleListener.onClick(mInfo,position);
                }
            }
        });
    }


}
