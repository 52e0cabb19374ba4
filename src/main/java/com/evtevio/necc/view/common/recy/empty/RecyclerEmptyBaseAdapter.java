/*
 * Extends the base adapter so an empty or null data list shows one placeholder row instead of
 * nothing. Item count, view type, holder creation and binding all branch on isEmpty: the
 * placeholder uses onEmptyLayout and onEmptyBindViewHolder, and real rows use onLayout and the
 * inherited binding.
 */
package com.evtevio.necc.view.common.recy.empty;

import android.content.Context;
import android.view.ViewGroup;

import com.naviguy.necc.R;
import com.evtevio.necc.view.common.recy.RecyclerBaseAdapter;
import com.evtevio.necc.view.common.recy.ViewHolder;

import java.util.List;

public abstract class RecyclerEmptyBaseAdapter<T> extends RecyclerBaseAdapter<T> {
    /*Default Empty Type*/
    public static int TYPE_EMPTY;
    /*Default Item Type*/
    public static int TYPE_ITEM = 1;

    protected RecyclerEmptyBaseAdapter(Context c, List<T> list) {
        super(c, list);
    }

    @Override
    public int getItemCount() {
        // Reports 1 when empty so the placeholder still gets a row; e.g. a null list gives 1,
        // three items give 3.
        return isEmpty() ? 1 : getDataList().size();
    }

    @Override
    public int getItemViewType(int position) {
        return isEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    public boolean isEmpty() {
        return null == getDataList() || getDataList().isEmpty();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_EMPTY) {
            onEmptyBindViewHolder(holder, position);
        }else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return layoutInflater(parent, viewType == TYPE_EMPTY ? onEmptyLayout() : onLayout());
    }

    public void onEmptyBindViewHolder(ViewHolder holder, int position) {

    }

    /**
     * @return Layout Source
     */
    public abstract int onLayout();

    /**
     * @return 空状态布局
     */
    public int onEmptyLayout() {
        return R.layout.recycler_empty_base_adapter_layout;
    }

}
