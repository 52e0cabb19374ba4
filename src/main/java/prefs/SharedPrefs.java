/*
 * Reads and writes one private preferences file shared by the whole app, either typed through
 * getString and putString or loosely through put and get.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置：整个应用共用一个文件（语言等）。
 */
public class SharedPrefs {

    private static final String NAME = "ciie";

    private static SharedPreferences prefs(Context context) {
        // Every method goes through this, so all keys share the one file.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but reads see the new value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Stores a text or a yes/no value.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Only Boolean keeps its type; any other value is stored as its text, so an Integer 5
        // becomes "5" and null becomes "null".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * @return the stored value of any type, or defaultValue when there is none
     */
    public static Object get(Context context, String key, Object defaultValue) {
        // getAll hands back each value in the type it was written, so something put as text comes
        // back as a String.
        Object value = prefs(context).getAll().get(key);
        return value != null ? value : defaultValue;
    }
}
