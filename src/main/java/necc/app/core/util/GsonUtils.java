/*
 * Shares one Gson for all conversions; fromJson takes a Type so that generic lists can be read
 * through a TypeToken.
 */
package necc.app.core.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One Gson for the venue screens' JSON.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
