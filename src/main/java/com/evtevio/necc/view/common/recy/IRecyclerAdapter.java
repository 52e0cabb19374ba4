package com.evtevio.necc.view.common.recy;

import android.content.Context;

import java.util.List;

/*
 * 通用适配器
 */

public interface IRecyclerAdapter<T> {


    /**
     * 更新所有Item
     */
    void updateAll();

    /**
     * 取得Item数据
     *
     * @param position 位置
     * @return 数据
     */
    T getItem(int position);

    /**
     * 替换所有数据项
     *
     * @param data 数据
     */
    void replaceData(List<T> data);

    /**
     * 获取所有数据项
     *
     * @return 数据
     */
    List<T> getDataList();

    /**
     * 更新Item
     *
     * @param startPosition 开始位置
     * @param itemCount     更新数量
     */
    void updateItems(int startPosition, int itemCount);

    /**
     * 插入子项
     *
     * @param data 子项数据
     */
    void insertItem(T data);

    /**
     * 插入子项到指定的位置
     *
     * @param data     子项数据
     * @param position 位置
     */
    void insertItem(T data, int position);

    /**
     * 插入子项
     *
     * @param datas 子项数据
     */
    void insertItems(List<T> datas);

    /**
     * 插入子项到指定的位置
     *
     * @param datas    子项数据
     * @param position 位置
     */
    void insertItems(List<T> datas, int position);

    /**
     * 删除子项
     *
     * @param position 子项在列表中的位置
     */
    void removeItem(int position);

    /**
     * 删除所有子项
     */
    void removeAll();

    /**
     * 获取上下文实例
     *
     * @return 上下文实例
     */
    Context getContext();

}
