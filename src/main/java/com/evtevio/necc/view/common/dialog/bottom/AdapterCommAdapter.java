/*
 * Shows each CommSelectEntity's label in a row inflated from adapter_common_adapter_layout. A tap
 * on a row sends the entity and its position to an OnClick callback. RecyclerBaseAdapter supplies
 * the context and data; this class only creates and binds rows, and isCenter chooses centred or
 * plain text.
 */
package com.evtevio.necc.view.common.dialog.bottom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naviguy.necc.R;
import com.evtevio.necc.view.common.recy.RecyclerBaseAdapter;
import com.evtevio.necc.view.common.recy.ViewHolder;

import java.util.List;

public class AdapterCommAdapter extends RecyclerBaseAdapter<CommSelectEntity> {
    /**
     * Stays false when the three-argument constructor is used; when true, binding uses
     * setTextCenter instead of setText.
     */
    boolean isCenter;
    OnClick onClick;

    public interface OnClick {
        void onClickItem(CommSelectEntity commSelectEntity, int i);
    }

    protected AdapterCommAdapter(Context context, List<CommSelectEntity> datas, OnClick click) {
        super(context, datas);
        this.onClick = click;
    }

    protected AdapterCommAdapter(Context context, List<CommSelectEntity> datas, OnClick click, boolean isCenter) {
        super(context, datas);
        this.onClick = click;
        this.isCenter = isCenter;
    }

    @Override
    protected void bindDataForView(ViewHolder holder, final CommSelectEntity obj, final int position) {
        if (this.isCenter) {
            holder.setTextCenter(R.id.idLabelFromAdapterCommon, obj.getLabel());
        } else {
            holder.setText(R.id.idLabelFromAdapterCommon, obj.getLabel());
        }
        // A new listener is set on every bind and replaces the one from the holder's previous
        // item, so the captured obj and position always match the row as last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback, taps do nothing.
                if (AdapterCommAdapter.this.onClick != null) {
                    AdapterCommAdapter.this.onClick.onClickItem(obj, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View msgView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_common_adapter_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(msgView);
        return viewHolder;
    }
}
