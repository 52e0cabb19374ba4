/*
 * Lets an adapter show one placeholder row in place of an empty or null data list. With
 * showEmptyView on and no items, the count is one and position 0 gets the empty type. View
 * creation and binding then branch on that type to the empty layout and hook, while item rows use
 * the subclass layout and binding.
 */
package com.evtevio.necc.view.common.recy;

import android.content.Context;
import android.view.ViewGroup;

import com.naviguy.necc.R;

import java.util.List;

/**
 * Recy基础适配器
 */
public abstract class LibRecyclerBaseAdapter<T> extends RecyclerBaseAdapter<T> {

    private final static int TYPE_ITEM = 1;
    private final static int TYPE_EMPTY = 2;
    /**
     * Off by default, so an empty list renders no rows at all.
     */
    private boolean showEmptyView = false;

    public LibRecyclerBaseAdapter(Context context, List<T> data) {
        super(context, data);
    }

    @Override
    public int getItemViewType(int position) {
        return isEmptyPosition(position) ? TYPE_EMPTY : TYPE_ITEM;
    }

    public boolean isEmptyPosition(int pos) {
        int count = getDataList() != null ? getDataList().size() : 0;
        // All three must hold, so any data at all disables the placeholder.
        return pos == 0 && showEmptyView && count == 0;
    }

    @Override
    protected void bindDataForView(ViewHolder holder, T data, int position) {
        if (holder.getItemViewType() == TYPE_ITEM) {
            onBindViewHolderItem(holder, data, position);
        } else {
            onBindViewHolderEmpty(holder, position);
        }
    }

    /**
     * 布局id
     */
    public abstract int getAdapterLayout();

    public int getEmptyLayout() {
        return R.layout.lib_recycler_base_adapter_empty_layout;
    }

    public abstract void onBindViewHolderItem(ViewHolder holder, T data, int position);

    public void onBindViewHolderEmpty(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        int count = getDataList() != null ? getDataList().size() : 0;
        if (count > 0) {
            return count;
        }
        return showEmptyView ? 1 : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return layoutInflater(viewGroup, i == TYPE_EMPTY ? getEmptyLayout() : getAdapterLayout());
    }

    public boolean isShowEmptyView() {
        return this.showEmptyView;
    }

    public void showEmptyView(boolean showEmptyView) {
        // Notifies only on a real change, and refreshes the whole set because the row count may
        // switch between zero and one.
        if (showEmptyView != this.showEmptyView) {
            this.showEmptyView = showEmptyView;
            notifyDataSetChanged();
        }
    }

}
