/*
 * Stores beans as JSON rows through SqlLiteHelper and reads them back with Gson. values() builds
 * each written row, and query() applies the class filter, one id or type, and the time cut. The
 * other methods either call these or issue their delete, insert or update directly on the same
 * table. Each Asy method runs its blocking twin on RxJava's io scheduler. The void ones return at
 * once and drop the result, while the Observable ones do the work only when subscribed.
 */
package com.evvalio.mvp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvalio.mvp.helper.SqlLiteHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * DbInterface over SqlLiteHelper: each bean is a row keyed by its class and getDb_Id(), holding its
 * getDb_Type() and its JSON. A time argument keeps only the rows saved at or after that time (ms).
 */
public class DbService implements DbInterface {

    private final SqlLiteHelper helper;
    private final Gson gson = new Gson();

    public DbService(SqlLiteHelper helper) {
        this.helper = helper;
    }

    @Override
    public <T extends DbBeanInterface> int deleteByType(String type, Class<T> classT) {
        // Returns the number of rows removed; only rows of that exact class and type are deleted.
        return helper.getWritableDatabase().delete(SqlLiteHelper.TABLE, "cls = ? AND type = ?",
                new String[]{classT.getName(), type});
    }

    @Override
    public <T extends DbBeanInterface> void deleteByTypeAsy(String type, Class<T> classT) {
        Schedulers.io().scheduleDirect(() -> deleteByType(type, classT));
    }

    @Override
    public <T extends DbBeanInterface> int deleteById(String id, Class<T> classT) {
        return helper.getWritableDatabase().delete(SqlLiteHelper.TABLE, "cls = ? AND id = ?",
                new String[]{classT.getName(), id});
    }

    @Override
    public <T extends DbBeanInterface> int insert(T bean) {
        // A conflicting row is replaced. Returns 1 when the row was written and 0 when SQLite
        // reports failure with -1.
        return helper.getWritableDatabase().insertWithOnConflict(SqlLiteHelper.TABLE, null, values(bean),
                SQLiteDatabase.CONFLICT_REPLACE) == -1 ? 0 : 1;
    }

    @Override
    public <T extends DbBeanInterface> void insertAsy(T bean) {
        Schedulers.io().scheduleDirect(() -> insert(bean));
    }

    @Override
    public <T extends DbBeanInterface> int insert(List<T> beans) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        // One transaction covers the whole list, so an exception rolls back all of its rows. The
        // count sums the 1s, so an empty list gives 0.
        db.beginTransaction();
        try {
            for (T bean : beans) {
                count += insert(bean);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    @Override
    public <T extends DbBeanInterface> void insertAsy(List<T> beans) {
        Schedulers.io().scheduleDirect(() -> insert(beans));
    }

    /**
     * Rewrites the stored row of the bean's id; returns 0 when there is none.
     */
    public <T extends DbBeanInterface> int updata(T bean) {
        // values() restamps time, so an updated row counts as newly saved for later time-filtered
        // reads.
        return helper.getWritableDatabase().update(SqlLiteHelper.TABLE, values(bean), "cls = ? AND id = ?",
                new String[]{bean.getClass().getName(), bean.getDb_Id()});
    }

    @Override
    public <T extends DbBeanInterface> List<T> queryByType(String type, Class<T> classT) {
        // Time 0 applies no practical cut, because each stored time is a current millisecond
        // count.
        return queryByType(type, classT, 0);
    }

    @Override
    public <T extends DbBeanInterface> List<T> queryByType(String type, Class<T> classT, long time) {
        return query("type = ?", type, classT, time);
    }

    @Override
    public <T extends DbBeanInterface> Observable<List<T>> queryByTypeAsy(String type, Class<T> classT, long time) {
        return Observable.fromCallable(() -> queryByType(type, classT, time)).subscribeOn(Schedulers.io());
    }

    @Override
    public <T extends DbBeanInterface> T queryById(String id, Class<T> classT) {
        return queryById(id, classT, 0);
    }

    @Override
    public <T extends DbBeanInterface> T queryById(String id, Class<T> classT, long time) {
        List<T> list = query("id = ?", id, classT, time);
        // Rows come back oldest first, so with several matches the earliest-saved one wins; no
        // match gives null.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public <T extends DbBeanInterface> Observable<T> queryByIdAsy(String id, Class<T> classT, long time) {
        // Completes empty when no row matches, since RxJava refuses a null item.
        return Observable.fromCallable(() -> query("id = ?", id, classT, time)).flatMapIterable(list -> list).take(1)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public <T extends DbBeanInterface> Observable<T> queryByIdAsy(String id, Class<T> classT) {
        return queryByIdAsy(id, classT, 0);
    }

    @Override
    public void clearTable() {
        helper.getWritableDatabase().delete(SqlLiteHelper.TABLE, null, null);
    }

    @Override
    public void clearTableAsy() {
        Schedulers.io().scheduleDirect(this::clearTable);
    }

    private ContentValues values(DbBeanInterface bean) {
        ContentValues values = new ContentValues();
        // The runtime class is stored, so a bean must be read back with its own class, not a
        // supertype.
        values.put("cls", bean.getClass().getName());
        values.put("id", bean.getDb_Id());
        values.put("type", bean.getDb_Type());
        values.put("json", gson.toJson(bean));
        // E.g. passing System.currentTimeMillis() - 60000 as the time later keeps only the rows
        // written in the last minute.
        values.put("time", System.currentTimeMillis());
        return values;
    }

    private <T> List<T> query(String where, String arg, Class<T> classT, long time) {
        List<T> list = new ArrayList<>();
        // try-with-resources closes the cursor even when Gson fails on a row.
        try (Cursor cursor = helper.getReadableDatabase().query(SqlLiteHelper.TABLE, new String[]{"json"},
                "cls = ? AND " + where + " AND time >= ?", new String[]{classT.getName(), arg, String.valueOf(time)},
                null, null, "time")) {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), classT));
            }
        }
        return list;
    }
}
