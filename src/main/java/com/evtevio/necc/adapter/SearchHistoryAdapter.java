/*
 * Binds search history entries into rows built from rv_history_item_layout through the
 * RecyclerEmptyBaseAdapter base, showing each name and floor. Three kinds of tap go to an optional
 * OnHistoryClickListener: the whole row, the route button and the delete button. The route button
 * is hidden when PermissionUtils.checkAuth fails for the context. replaceData, clearAll and
 * removeItem change the base adapter's list in place and then rebind.
 */
package com.evtevio.necc.adapter;

import necc.app.core.util.PermissionUtils;

import android.content.Context;
import android.view.View;

import com.naviguy.necc.R;
import com.evtevio.necc.data.bean.SearchHistoryItemBean;
import com.evtevio.necc.view.common.recy.ViewHolder;
import com.evtevio.necc.view.common.recy.empty.RecyclerEmptyBaseAdapter;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerEmptyBaseAdapter<SearchHistoryItemBean> {

    private Context context;

    public SearchHistoryAdapter(Context context, List<SearchHistoryItemBean> dataList) {
        super(context, dataList);
        this.context = context;
    }

    @Override
    public int onLayout() {
        return R.layout.rv_history_item_layout;
    }

    @Override
    protected void bindDataForView(final ViewHolder holder, final SearchHistoryItemBean item, final int position) {
        holder.setText(R.id.s_t_title_tv, item.getName());
        holder.setText(R.id.s_t_value_tv, item.getFloor());
        if (!PermissionUtils.checkAuth(context)) {
            holder.getView(R.id.idSearchRouteItem).setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickBig(item);
                }
            }
        });

        // The current position is stored as a tag on every bind, while the delete listener below
        // is attached only once per view. That listener reads the tag at click time, so a recycled
        // row deletes the position it shows now rather than the one it first showed.
        holder.getView(R.id.idSearchRouteDelete).setTag(position);

        // The delete and route buttons are wired only if a listener was set before the bind. Rows
        // bound earlier get no button handlers until they are bound again.
        if (listener != null) {
            if (!holder.getView(R.id.idSearchRouteDelete).hasOnClickListeners()) {
                holder.getView(R.id.idSearchRouteDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) holder.getView(R.id.idSearchRouteDelete).getTag();
                        listener.deleteItem(pos);
                    }
                });
            }

            holder.getView(R.id.idSearchRouteItem).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.click(item);
                    }
                }
            });
        }
    }

    public void replaceData(List<SearchHistoryItemBean> list) {
        getDataList().clear();
        getDataList().addAll(list);
        notifyDataSetChanged();
    }

    public void clearAll() {
        getDataList().clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Negative positions are ignored, and nothing is removed or rebound when the list is
        // empty.
        if (position < 0) {
            return;
        }
        if (getDataList() != null && getDataList().size() > 0) {
            getDataList().remove(position);
            notifyDataSetChanged();
        }
    }

    public interface OnHistoryClickListener {
        void click(SearchHistoryItemBean item);

        void clickBig(SearchHistoryItemBean item);

        void deleteItem(int position);

        void clickShare(SearchHistoryItemBean item);
    }

    private OnHistoryClickListener listener;

    public void setListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }
}
