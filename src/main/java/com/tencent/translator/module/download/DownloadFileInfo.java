/*
 * Wraps one private SharedPreferences file so callers can save, read and remove boolean, long and
 * string values by key. The constructor picks the file once, and every later call works on that
 * file. Each write is committed synchronously and returns whether it was stored.
 */
package com.tencent.translator.module.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class DownloadFileInfo {
    private final String fileName = "download_file";

    private SharedPreferences sp;

    /**
     * Every instance built with this constructor shares the same fixed preference file.
     */
    public DownloadFileInfo(Context context) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * A null or empty objId is replaced by the current time in milliseconds, so that instance gets
     * a file of its own rather than a shared one.
     */
    public DownloadFileInfo(Context context, String objId) {
        if (TextUtils.isEmpty(objId)) {
            objId = String.valueOf(System.currentTimeMillis());
        }

        sp = context.getSharedPreferences(objId, Context.MODE_PRIVATE);
    }

    // 读取保存类容
    public boolean readBooleanValue(String key) {
        // A missing key reads as false here, as 0 in readLongValue and as an empty string in
        // readStringValue.
        return sp.getBoolean(key, false);
    }

    // 读取保存类容
    public long readLongValue(String key) {
        return sp.getLong(key, 0l);
    }

    public String readStringValue(String key) {
        return sp.getString(key, "");
    }

    // 删除保存类容
    public boolean removeValue(String key) {
        SharedPreferences.Editor ed = sp.edit();
        ed.remove(key);
        // commit writes synchronously and returns false if the write fails; the save methods below
        // behave the same way.
        return ed.commit();
    }

    // 保存类容
    public boolean saveBooleanValue(String key, boolean value) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(key, value);
        return ed.commit();
    }

    // 保存类容
    public boolean saveLongValue(String key, long value) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putLong(key, value);
        return ed.commit();
    }

    public boolean saveStringValue(String key, String value) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(key, value);
        return ed.commit();
    }
}
