/*
 * Binds CollectionBean items to list rows, showing the name, the group name, a selection icon, and
 * share and navigation buttons. Taps on the row, the share button and the navigation button go to
 * the OnCollectionListener given at construction, and each tap first checks that the listener is
 * not null. Tapping the selection icon flips the bean's own select flag and redraws that row
 * before telling the listener. Selection state therefore lives in the beans of the caller's list,
 * not in the adapter.
 */
package com.evtevio.necc.view.activity.collection;

import android.content.Context;
import android.view.View;

import com.naviguy.necc.R;
import com.evtevio.necc.data.CollectionBean;
import com.evtevio.necc.view.common.recy.ViewHolder;
import com.evtevio.necc.view.common.recy.empty.RecyclerEmptyBaseAdapter;

import java.util.List;

class AdapterCollectionFragmentAdapter extends RecyclerEmptyBaseAdapter<CollectionBean> {
    OnCollectionListener listener;
    protected AdapterCollectionFragmentAdapter(Context context, List<CollectionBean> mDatas,OnCollectionListener listener) {
        super(context, mDatas);
        this.listener=listener;
    }

    /**
     * Flips the bean's flag in place and redraws only that row. The bean is the caller's own
     * object, so the caller's list sees the change with no copy to sync.
     */
    private void update(CollectionBean bean,int position) {
        bean.setSelect(!bean.isSelect());
        notifyItemChanged(position);
    }

    @Override
    protected void bindDataForView(ViewHolder holder, CollectionBean entity, int position) {
        holder.setText(R.id.idTitleFromAdapterCollection,entity.getName());
        holder.setText(R.id.idTitleTipFromAdapterCollection,entity.getGroupname());
        holder.getView(R.id.idShareFromAdapterCollection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onShare(entity);
                }
            }
        });
        holder.getView(R.id.idNavFromAdapterCollection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onNav(entity);
                }
            }
        });
        // The icon is chosen from isSelect on every bind, so any code that changes the flag must
        // trigger a rebind for the icon to follow.
        holder.setImageView(R.id.idSelectFromAdapterCollection,entity.isSelect()? R.drawable.ic_collection_select:R.drawable.ic_collection_un_select);
        holder.getView(R.id.idSelectFromAdapterCollection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when the row was bound. The flag is flipped
                // before onCheckBoxChange runs, so the listener sees the new state.
                AdapterCollectionFragmentAdapter.this.update(entity,position);
                if(listener!=null){
                    listener.onCheckBoxChange(entity,position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onClickModule(entity);
                }
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_collection_fragment_adapter_layout;
    }

    /**
     * Callbacks for the four row actions. onCheckBoxChange is the only one that also receives the
     * row position.
     */
    public interface OnCollectionListener{
        void onClickModule(CollectionBean entity);
        void onShare(CollectionBean entity);
        void onNav(CollectionBean entity);
        void onCheckBoxChange(CollectionBean entity, int position);
    }
}
