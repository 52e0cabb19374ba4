/*
 * Callback receiving a clicked row's data item and its position.
 */
package com.evtevio.necc.view.common.recy;

/**
 * Recycle单击事件
 */
public interface OnRecycleListener<T> {

    void onClick(T data, int position);
}
