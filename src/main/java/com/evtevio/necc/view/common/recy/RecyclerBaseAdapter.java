/*
 * Base RecyclerView adapter that keeps the caller's List by reference and edits it directly, so
 * the caller sees every insert and removal. Subclasses create holders with layoutInflater and fill
 * them in bindDataForView. That method receives getItem(position), which is null for any position
 * outside the list.
 */
package com.evtevio.necc.view.common.recy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base adapter over a list that the adapter changes in place. A position with no item, such as an
 * empty-state row, is bound with null data.
 */
public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> implements IRecyclerAdapter<T> {

    private final Context context;
    private List<T> dataList;

    public RecyclerBaseAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    protected abstract void bindDataForView(ViewHolder holder, T data, int position);

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindDataForView(holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public ViewHolder layoutInflater(ViewGroup parent, int layoutId) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void updateAll() {
        notifyDataSetChanged();
    }

    @Override
    public T getItem(int position) {
        // Returns null instead of throwing, both for a null list and for an out-of-range position,
        // e.g. position 3 of a 3-item list.
        return dataList != null && position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public void replaceData(List<T> data) {
        // Swaps in the new list object itself, so later edits go to it and not to the old one.
        dataList = data;
        notifyDataSetChanged();
    }

    @Override
    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public void updateItems(int startPosition, int itemCount) {
        // Only redraws the range; the data must already have been changed.
        notifyItemRangeChanged(startPosition, itemCount);
    }

    @Override
    public void insertItem(T data) {
        // Appending uses the current size as the position. These editing methods need a non-null,
        // modifiable list.
        insertItem(data, dataList.size());
    }

    @Override
    public void insertItem(T data, int position) {
        dataList.add(position, data);
        // Each edit redraws the whole list rather than the changed rows, so rows do not animate.
        notifyDataSetChanged();
    }

    @Override
    public void insertItems(List<T> datas) {
        insertItems(datas, dataList.size());
    }

    @Override
    public void insertItems(List<T> datas, int position) {
        dataList.addAll(position, datas);
        notifyDataSetChanged();
    }

    @Override
    public void removeItem(int position) {
        dataList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void removeAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public Context getContext() {
        return context;
    }
}
