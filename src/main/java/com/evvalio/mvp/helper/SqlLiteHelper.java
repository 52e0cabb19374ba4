package com.evvalio.mvp.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: one table of beans, each stored as JSON under its class, id and type.
 */
public class SqlLiteHelper extends SQLiteOpenHelper {

    public static final String TABLE = "beans";

    public SqlLiteHelper(Context context) {
        super(context, "necc.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (cls TEXT NOT NULL, id TEXT NOT NULL, type TEXT,"
                + " json TEXT NOT NULL, time INTEGER NOT NULL, PRIMARY KEY (cls, id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
}
