package com.evvalio.mvp.db;

import io.reactivex.Observable;

import java.util.List;

/**
 * Storage contract for beans implementing DbBeanInterface, where classT picks the bean type to
 * read or write. Methods ending in Asy come in two kinds. Some return nothing, so their result and
 * any failure never reach the caller. The others hand the result back through an Observable.
 */
public interface DbInterface {

    /**
     * 根据类型删除
     * @param type
     * @param classT
     * @param <T>
     * @return
     */
    <T extends DbBeanInterface>  int deleteByType(String type,Class<T> classT);




    /**
     * 根据类型删除
     * @param type
     * @param classT
     * @param <T>
     */
    <T extends DbBeanInterface>  void deleteByTypeAsy(String type,Class<T> classT);

    /**
     * 根据ID和类型删除
     * @param id
     * @param classT
     * @param <T>
     * @return
     */
    <T extends DbBeanInterface>  int deleteById(String id,Class<T> classT);


    /**
     * 插入单个数据
     * @param bean
     * @param <T>
     * @return
     */
    <T extends DbBeanInterface> int insert(T bean);

    /**
     * 插入单个数据 异步
     * @param bean
     * @param <T>
     */
    <T extends DbBeanInterface> void insertAsy(T bean);


    /**
     * 插入多个数据
     * @param beans
     * @param <T>
     * @return
     */
    <T extends DbBeanInterface> int insert(List<T> beans);


    /**
     * 插入多个数据 异步
     * @param beans
     * @param <T>
     */
    <T extends DbBeanInterface> void insertAsy(List<T> beans);


    /**
     * 查询数据的分类
     * @param type 分类
     * @param classT class
     * @return
     */
    <T extends DbBeanInterface> List<T> queryByType(String type, Class<T> classT);

    <T extends DbBeanInterface> List<T> queryByType(String type, Class<T> classT,long time);


    <T extends DbBeanInterface> Observable<List<T>> queryByTypeAsy(final String type, final Class<T> classT, final long time);



    <T extends DbBeanInterface> T queryById(String id, Class<T> classT);

    <T extends DbBeanInterface> T queryById(String id, Class<T> classT,long time);

    <T extends DbBeanInterface> Observable<T> queryByIdAsy(final String id, final Class<T> classT, final long time);

    <T extends DbBeanInterface> Observable<T> queryByIdAsy(final String id, final Class<T> classT);

    /**
     * 删除所有的数据
     */
    void clearTable();


    /**
     * 删除所有的数据 异步
     */
    void clearTableAsy();

}
